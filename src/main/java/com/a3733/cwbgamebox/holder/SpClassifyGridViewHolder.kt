/*
 * Binds a paged grid of icon shortcuts from the bean's tabActionList. The builder chain sets the
 * item count and layout. The loader callback then fills each cell by index: it plays a Lottie
 * animation from iconLottieZip, or shows the iconUrl image through Glide when there is none or the
 * animation fails, sets the label and tracks an exposure. The click listener runs the item's
 * action and reports click statistics. After that, the divider is hidden and a 10dp top margin is
 * applied, also when the bean is null.
 */
package com.a3733.cwbgamebox.holder

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemUpGridViewpageBinding
import com.a3733.gamebox.magic.StatisticsMagic
import com.a3733.gamebox.util.ActionUtils
import com.blankj.utilcode.util.SizeUtils

class SpClassifyGridViewHolder(val binding: ItemUpGridViewpageBinding, adapter: HMBaseAdapter<*>?)
    : HMBaseDataViewHolder<UpHomeSelectIndex.DataBean>(binding.root, adapter) {

    override fun onBindData(bean: UpHomeSelectIndex.DataBean?, position: Int) {
        if (bean != null) {
            val tabActionList = bean.tabActionList
            // Only the row at adapter position 0 gets a pager top margin of 5.
            binding.gridViewpager
                    .setDataAllCount(tabActionList.size)
                    .setPointIsShow(false)
                    .setRowCount(2)
                    .setColumnCount(5)
                    .setImageHeight(48)
                    .setImageWidth(48)
                    .setPagerMarginTop(if (position == 0) 5 else 0)
                    .setTextImgMargin(5)
                    .setVerticalSpacing(6)
                    .setImageTextLoaderInterface { view, lottieView, textView, index ->
                        // static icon when no Lottie animation is set, otherwise the animation
                        if (TextUtils.isEmpty(tabActionList[index]?.iconLottieZip)) {
                            GlideUtils.displayImage(context as Activity, tabActionList[index].iconUrl, lottieView)
                        } else {
                            try {
                                // The listener is set before loading starts, so a failed animation
                                // falls back to the static iconUrl image and logs the error
                                // message.
                                lottieView.setFailureListener { e ->
                                    GlideUtils.displayImage(context as Activity, tabActionList[index].iconUrl, lottieView)
                                    e?.message?.let { Log.e("LottieView", it) }
                                }
                                // An exception while setting up the animation is caught and
                                // printed, and the label below is still applied.
                                lottieView.setAnimationFromUrl(tabActionList[index]?.iconLottieZip)
                                lottieView.playAnimation()
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                        // The label style is reapplied on every bind: 11 is in sp, and bold comes
                        // from the paint's fake-bold flag.
                        textView?.text = tabActionList[index].text1
                        textView?.textSize = 11f
                        textView?.paint?.isFakeBoldText = true
                        textView?.setTextColor(context.getColor(R.color.color_191b1f))

                        if (!tabActionList[index].isAddedExposure) {
                            // The id joins the adapter position, cell index and extraId, so
                            // position 0, index 3 and extraId 42 give "0_3_42".
                            val exposureId = "${position}_${index}_${tabActionList[index].extraId}"
                            val properties = SensorsDataMagic.IconProperties(context, tabActionList[index].text1, index)
                            SensorsDataMagic.trackExposure(view!!, "icon_exposure", exposureId, properties)
                        }
                    }
                    .setGridItemClickListener { index ->
                        if (!ViewUtil.isFastClick()) {
                            ActionUtils.handleAction(context as Activity, tabActionList[index])
                            StatisticsMagic.getInstance().reportEvent(context as Activity, tabActionList[index]?.click_id)

                            val properties = SensorsDataMagic.IconProperties(context, tabActionList[index].text1, index)
                            SensorsDataMagic.trackEventWithProperties("icon_click", properties)
                        }
                    }
                    .show()
        }

        // This runs for every bind, including a null bean.
        binding.line.setVisibility(View.GONE)
        ViewUtil.setMarginTop(binding.ll, SizeUtils.dp2px(10F))
    }
}
