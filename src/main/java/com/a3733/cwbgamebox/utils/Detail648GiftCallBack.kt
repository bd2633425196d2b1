/*
 * Adapts a GetGiftCallBack to an OnListener2. Success forwards the card and message to listener,
 * and onFail only defers to the interface's own onFail.
 */
package com.a3733.cwbgamebox.utils

import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.util.jk.OnListener2

class Detail648GiftCallBack(
    private val listener: OnListener2<BeanCard, String>?
) : CommonUtils.GetGiftCallBack {
    override fun onFail(errCode: Int, errMsg: String?) {
        super.onFail(errCode, errMsg)
    }

    override fun onSuccess(data: BeanCard?, msg: String?) {
        listener?.onResult(data, msg)
    }
}
