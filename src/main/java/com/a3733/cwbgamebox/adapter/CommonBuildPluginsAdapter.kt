/*
 * Shows a game's build plugins as rows with an icon, a title and a description, plus a divider
 * whose background is drawn in code. onCreate inflates item_common_build_plugins into an
 * AnnouncementHolder, and onBind fills it from the plugin at that position.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemCommonBuildPluginsBinding
import com.a3733.gamebox.util.DrawableUtil

@SuppressLint("CheckResult")
class CommonBuildPluginsAdapter(activity: Activity) :
    BaseVBAdapter<JBeanGameDetail.BuildPluginsBean>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding =
            getBinding(parent, R.layout.item_common_build_plugins) as ItemCommonBuildPluginsBinding
        return AnnouncementHolder(binding)
    }

    inner class AnnouncementHolder(val binding: ItemCommonBuildPluginsBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            // A null item ends binding at once, so the row keeps whatever content its views
            // already had.
            val item = getItem(position) as JBeanGameDetail.BuildPluginsBean? ?: return

            binding.tvTitle.text = item.title
            binding.tvDesc.text = item.desc
            // An empty or null icon skips the image load, and the ImageView keeps its current
            // image.
            if (!TextUtils.isEmpty(item.icon)) {
                GlideUtils.displayImage(mActivity, item.icon, binding.ivIcon)
            }
            // The divider drawable is rebuilt on every bind from color_E3E5E8 and a 1 dp value
            // that is converted to pixels before being passed as a float.
            binding.line.background = DrawableUtil.createRoundRectDrawable(
                mActivity.resources.getColor(R.color.color_E3E5E8),
                DisplayUtils.dp2px(1f).toFloat()
            )
        }
    }
}
