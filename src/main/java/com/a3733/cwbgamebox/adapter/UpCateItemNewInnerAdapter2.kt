/*
 * Fills the nested two-column grid that UpCateItemNewAdapter builds for each group, showing an
 * icon and a title for each subclass item. A tap picks where to go from big_id: a non-zero value
 * opens SecondClassifyActivity for the item's id. Both routes go through clickEventWithContext
 * with the item's click_id.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.bean.BeanClassifyCate
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemUpCateNewInner2Binding

class UpCateItemNewInnerAdapter2(activity: Activity) : BaseVBAdapter<BeanClassifyCate.Item>(activity) {

    var onItemClickListener: ((String) -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemUpCateNewInner2Binding = getBinding(parent, R.layout.item_up_cate_new_inner2)
        return GameHolder(binding)
    }

    inner class GameHolder(val binding: ItemUpCateNewInner2Binding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)
            // A null img skips the image load entirely.
            item.img?.let {
                GlideUtils.displayImage(mActivity, it, binding.ivIcon)
            }
            binding.tvTitle.text=item.title
            binding.root.clickEventWithContext(item.click_id){
                // Items with a big_id of 0 open the collection details page
                if(item.big_id!=0){
                    // For example, an item with big_id 3 comes here. Its id is passed as is, along
                    // with an empty string, 0 and its title.
                    SecondClassifyActivity.startNewClassify(mActivity,"",item.id,0,item.title)
                }else{
                    UpCollectionDetailsActivity.launch(mActivity,item.id,null)
                }
            }
        }
    }
}
