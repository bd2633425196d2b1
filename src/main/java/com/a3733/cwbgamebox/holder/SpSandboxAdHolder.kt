/*
 * Lays out at most two image ads side by side, each inflated from item_sandbox_ad, shaped by its
 * action's scale and radius and opening its action through ActionUtils when tapped.
 */
package com.a3733.cwbgamebox.holder

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.exts.clickEventThrottled
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.UpHomeSelectIndex.DataBean
import com.a3733.gamebox.databinding.ItemSandboxAdBinding
import com.a3733.gamebox.databinding.ItemSpSandboxAdBinding
import com.a3733.gamebox.util.ActionUtils
import com.blankj.utilcode.util.SizeUtils

class SpSandboxAdHolder(
	val binding: ItemSpSandboxAdBinding,
	adapter: HMBaseAdapter<*>?
) : HMBaseDataViewHolder<DataBean>(binding.root, adapter) {

	@SuppressLint("CheckResult")
	override fun onBindData(bean: DataBean?, position: Int) {
		// ll is emptied each bind so recycled rows do not collect duplicate ads.
		binding.ll.removeAllViews()
		bean?.tabActionList?.forEachIndexed { index, action ->
			if (index < 2) {
				val child: ViewDataBinding =
					adapter.getBinding(binding.ll, R.layout.item_sandbox_ad)
				// The cast holds only because item_sandbox_ad is the layout requested.
				val childBinding = child as ItemSandboxAdBinding
				val childView = childBinding.root
				childBinding.ivAd.setRatio(action.getScale().toFloat())

				GlideUtils.loadRoundImage(
					activity,
					action.bgImgUrl, childBinding.ivAd, action.getRadius(), R.drawable.shape_white_r8
				)

				childBinding.tvTitle.text = action.text1
				// A null or empty text1 hides the title, so no blank line is left under the image.
				childBinding.tvTitle.visibility =
					if (TextUtils.isEmpty(action.text1)) View.GONE else View.VISIBLE

				// Zero width with weight 1 splits the row equally; a single ad fills it alone.
				val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
				lp.weight = 1f
				binding.ll.addView(childView, lp)
				childView.clickEventThrottled(action.click_id, onClick = {
					ActionUtils.handleAction(activity, action)
				})
				// Only the second ad gets the 11dp left margin, giving one gap between the two.
				if (index != 0) {
					ViewUtil.setMarginLeft(childView, SizeUtils.dp2px(11f))
				}
			}
		}
	}
}
