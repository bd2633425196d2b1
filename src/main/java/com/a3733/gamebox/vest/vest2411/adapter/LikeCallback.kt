package com.a3733.gamebox.vest.vest2411.adapter

import android.annotation.SuppressLint
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanNews
import com.a3733.gamebox.bean.JBeanBase

/** Answer of a like (num 1) or its withdrawal (num -1) from the home page's strategy list. */
class LikeCallback(val adapter: HomeStrategy2411Adapter, val item: BeanNews, val num: Int) : ResponseListener<JBeanBase>() {

    @SuppressLint("NotifyDataSetChanged")
    override fun onOk(bean: JBeanBase?) {
        // State changes only once the server accepts. The count is floored at 0, so a withdrawal
        // at 0 stays at 0.
        item.isLike = if (num > 0) 1 else 0
        item.likeCount = maxOf(0, item.likeCount + num)
        adapter.notifyDataSetChanged()
    }

    override fun onNg(errCode: Int, errMsg: String?) {
        // On failure the item keeps its old state.
        ToastUtils.show(adapter.mActivity, errMsg)
    }
}
