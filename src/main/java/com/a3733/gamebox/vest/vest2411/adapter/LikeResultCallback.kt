package com.a3733.gamebox.vest.vest2411.adapter

import android.annotation.SuppressLint
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanNews
import com.a3733.gamebox.bean.JBeanBase

/** Answer of a like (action 1) or its withdrawal (action -1) from a strategy list. */
class LikeResultCallback(val adapter: Strategy2411Adapter, val item: BeanNews, val action: Int) : ResponseListener<JBeanBase>() {

    @SuppressLint("NotifyDataSetChanged")
    override fun onOk(bean: JBeanBase?) {
        // State changes only once the server accepts. The count is floored at 0, so a withdrawal
        // at 0 stays at 0.
        item.isLike = if (action > 0) 1 else 0
        item.likeCount = maxOf(0, item.likeCount + action)
        adapter.notifyDataSetChanged()
    }

    override fun onNg(errCode: Int, errMsg: String?) {
        // On failure the item keeps its old state.
        ToastUtils.show(adapter.mActivity, errMsg)
    }
}
