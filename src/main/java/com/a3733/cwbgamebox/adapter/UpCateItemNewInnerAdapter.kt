/*
 * Shows category items as title chips that open SecondClassifyActivity for that category when
 * tapped. The chip style depends on isSpecial, which is set at construction and so applies to
 * every row alike. Each tap goes through clickEventWithContext, which also receives the item's
 * click_id.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemUpCateNewInnerBinding

class UpCateItemNewInnerAdapter(activity: Activity,val isSpecial:Boolean) : BaseVBAdapter<BeanClassifyCateAll.CategoryItem>(activity) {

    var onItemClickListener: ((String) -> Unit)? = null

    var bigId=0

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemUpCateNewInnerBinding = getBinding(parent, R.layout.item_up_cate_new_inner)
        return GameHolder(binding)
    }

    inner class GameHolder(val binding: ItemUpCateNewInnerBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.tvTitle.text=item.title
            // Both branches set the text colour and the background together, so each row gets a
            // full style pair from one of the two sets.
            if (isSpecial){
                binding.tvTitle.setTextColor(mActivity.resources.getColor(R.color.color_21b98a))
                binding.root.setBackgroundResource(R.drawable.shape_8021b98a_frame_co4)
            }else{
                binding.tvTitle.setTextColor(mActivity.resources.getColor(R.color.color_5a))
                binding.root.setBackgroundResource(R.drawable.shape_f9f9f9_co4)
            }
            binding.root.clickEventWithContext(item.click_id){
                // Only the id and the title change from item to item. The id is turned into a
                // string, and the second and fourth arguments are always an empty string and 0.
                SecondClassifyActivity.startNewClassify(mActivity,"",item.id.toString(),0,item.title)
            }
        }
    }
}
