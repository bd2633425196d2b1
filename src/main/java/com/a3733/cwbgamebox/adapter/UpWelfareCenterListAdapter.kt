/*
 * Renders welfare-center rows for a RecyclerView. One adapter instance shows only one row layout,
 * because every position reports the constructor's type as its view type. onCreate maps that type
 * to one of four view-binding holders, or to an empty placeholder view for any other value. Each
 * holder checks the item's class before binding, so a row whose item has another class is left
 * unbound. All clickable views are wired through setItemViewClick, which forwards the action code,
 * title, URL and click id.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanWelfareCenter
import com.a3733.gamebox.databinding.ItemUpWelfareCenterActionListBinding
import com.a3733.gamebox.databinding.ItemUpWelfareCenterJbjyzListBinding
import com.a3733.gamebox.databinding.ItemUpWelfareCenterPtflListBinding
import com.a3733.gamebox.databinding.ItemUpWelfareCenterRmhdListBinding
import com.blankj.utilcode.util.ScreenUtils

/**
 * 福利中心 热门活动 平台福利
 */
class UpWelfareCenterListAdapter(activity: Activity, val type: Int) :
    BaseVBAdapter<Any>(activity) {

    /**
     * Position and item are ignored, so the type fixed at construction picks the layout for every
     * row, and different kinds of rows need separate adapter instances.
     */
    override fun getItemViewType(position: Int, item: Any?): Int {
        return type
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return when (viewType) {
            37 -> {
                // Type 37 binds an icon, title, description and button row; only the button view
                // is clickable, not the whole row.
                JbjyzHolder(
                    getBinding(
                        parent,
                        R.layout.item_up_welfare_center_jbjyz_list
                    ) as ItemUpWelfareCenterJbjyzListBinding
                )
            }

            //平台福利
            36 -> {
                // Only an image is bound for this type, and the whole itemView takes the tap.
                PtflHolder(
                    getBinding(
                        parent,
                        R.layout.item_up_welfare_center_ptfl_list
                    ) as ItemUpWelfareCenterPtflListBinding
                )
            }
            //活动列表
            39 -> {
                RmhdHolder(
                    getBinding(
                        parent,
                        R.layout.item_up_welfare_center_rmhd_list
                    ) as ItemUpWelfareCenterRmhdListBinding
                )
            }

            //活动入口列表
            24 -> {
                ActionHolder(
                    getBinding(
                        parent,
                        R.layout.item_up_welfare_center_action_list
                    ) as ItemUpWelfareCenterActionListBinding
                )
            }

            else -> {
                //未知类型，显示空白视图
                object : HMBaseViewHolder(View(mActivity)) {
                    /**
                     * The placeholder has nothing to bind, so an unknown type yields a blank row
                     * instead of an exception.
                     */
                    override fun onBind(position: Int) {}
                }
            }
        }
    }

    inner class JbjyzHolder(val binding: ItemUpWelfareCenterJbjyzListBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean = getItem(position)
            if (bean is BeanAction) {
                // The divider is hidden on the first row only, so lines appear only between rows;
                // it is set on every bind because holders are recycled.
                binding.line.visibility = if (position == 0) View.GONE else View.VISIBLE
                GlideUtils.displayImage(mActivity, bean.iconUrl, binding.ivIcon)
                binding.tvTitle.text = bean.text1
                binding.tvDescribe.text = bean.text2
                setItemViewClick(
                    binding.tvBtn,
                    bean.actionCode,
                    bean.text1,
                    bean.webUrl,
                    bean.click_id
                )
            }
        }
    }

    inner class PtflHolder(val binding: ItemUpWelfareCenterPtflListBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean = getItem(position)
            if (bean is BeanAction) {

                // The item's scale is converted to Float and given to setRatio before the image is
                // loaded into the same view.
                binding.ivImage.setRatio(bean.scale.toFloat())
                GlideUtils.displayImage(mActivity, bean.iconUrl, binding.ivImage)
                setItemViewClick(
                    itemView,
                    bean.actionCode,
                    bean.text1,
                    bean.webUrl,
                    bean.click_id
                )
            }
        }
    }

    inner class ActionHolder(val binding: ItemUpWelfareCenterActionListBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val bean = getItem(position)
            if (bean is BeanAction) {
                GlideUtils.displayImage(
                    mActivity,
                    bean.iconUrl,
                    binding.ivIcon
                )

                binding.tvTitle.text = bean.text1
                // The root view handles taps, so the icon and title area both open the action.
                setItemViewClick(
                    binding.root,
                    bean.actionCode, bean.text1, bean.webUrl, bean.click_id
                )
            }
        }
    }

    inner class RmhdHolder(val binding: ItemUpWelfareCenterRmhdListBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val bean = getItem(position)
            // Unlike the other holders, this one expects the hot-activity bean and passes title
            // and act_url where the others pass text1 and webUrl.
            if (bean is BeanWelfareCenter.HoTActBean) {
                GlideUtils.loadRoundImage(
                    mActivity,
                    bean.img,
                    binding.ivImage,
                    10f,
                    0
                )
                // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT and is used when there is no
                // image. Otherwise the height is the screen width divided by proportion, e.g. 1080
                // px / 2.0 gives 540 px, so the image keeps the same aspect on any screen width.
                binding.ivImage.layoutParams.height = if (bean.img.isNullOrEmpty()) -2
                else (ScreenUtils.getScreenWidth() / bean.proportion).toInt()

                // The sign overlay shows only with an image and the date only with a non-empty
                // date, and both are reset on every bind so recycled rows lose stale state.
                binding.ivSign.visibility = if (bean.img.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.tvDate.visibility = if (bean.date.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.tvDate.text = bean.date
                binding.tvTitle.text = bean.title

                setItemViewClick(
                    binding.root,
                    bean.actionCode, bean.title, bean.act_url, bean.click_id
                )
            }
        }
    }

    /**
     * All four holders share this path, so each click gets the same four values; the click id goes
     * to clickEventWithContext, and the action lambda calls setItemViewClickAction with this
     * adapter as the last argument.
     */
    private fun setItemViewClick(
        view: View,
        actionCode: Int,
        title: String,
        url: String,
        clickId: String
    ) {
        clickEventWithContext(
            view,
            clickId,
            action = { setItemViewClickAction(actionCode, title, url, this@UpWelfareCenterListAdapter) }
        )
    }

}
