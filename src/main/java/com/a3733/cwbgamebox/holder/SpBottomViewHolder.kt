/*
 * Footer holder for the home index list: it ignores the bean and position and passes 12dp, 0,
 * 12dp, 0 to ViewUtil.setMargins for llBottom on each bind. The class is open and can be
 * subclassed.
 */
package com.a3733.cwbgamebox.holder

import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.LayoutUpIndexBottomBinding
import com.blankj.utilcode.util.SizeUtils

open class SpBottomViewHolder(val binding: LayoutUpIndexBottomBinding, adapter: HMBaseAdapter<*>?)
    : HMBaseDataViewHolder<UpHomeSelectIndex.DataBean>(binding.root, adapter) {

    override fun onBindData(bean: UpHomeSelectIndex.DataBean?, position: Int) {
        ViewUtil.setMargins(binding.llBottom, SizeUtils.dp2px(12F), 0, SizeUtils.dp2px(12F), 0)
    }
}
