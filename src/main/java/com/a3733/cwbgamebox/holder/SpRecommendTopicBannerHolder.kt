/*
 * Shows a DataBean's tab actions as an auto-rotating banner with a custom indicator and a
 * rotate-and-fade page transformer. A page-change listener reports a banner exposure for the
 * selected page. When the bean's background switch is "1" and the adapter is an
 * UpIndexItemAdapter, the listener also repaints the item background from that page's colour.
 * After binding the listener is called once for page 0, so the first page goes through the same
 * steps.
 */
package com.a3733.cwbgamebox.holder

import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import cn.luhaoming.libraries.base.HMBaseFragment
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.adapter.RecommendTopicBannerGameAdapter
import com.a3733.cwbgamebox.adapter.UpIndexItemAdapter
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.cwbgamebox.widget.transformer.RotateAlphaPageTransformer
import com.a3733.gamebox.bean.UpHomeSelectIndex.DataBean
import com.a3733.gamebox.cyan.util.CollectionUtil
import com.a3733.gamebox.databinding.ItemTopicGameBannerBinding
import com.blankj.utilcode.util.SizeUtils
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils

class SpRecommendTopicBannerHolder(
	val binding: ItemTopicGameBannerBinding,
	val fragment: Fragment?,
	val mAdapter: HMBaseAdapter<*>?
) : HMBaseDataViewHolder<DataBean>(binding.root, mAdapter) {

	override fun onBindData(bean: DataBean?, position: Int) {
		// Top padding is 5dp for the first row and 10dp otherwise, but an UpIndexItemAdapter
		// overrides it below.
		itemView.setPadding(0, SizeUtils.dp2px(if (position == 0) 5f else 10f), 0, 0)

		bean?.tabActionList?.let { tabActionList ->
			if (tabActionList.size > 0) {
				binding.banner.addBannerLifecycleObserver(activity as LifecycleOwner)
				binding.banner.setIntercept(false)
				binding.banner.setAdapter(
					RecommendTopicBannerGameAdapter(
						activity,
						tabActionList
					)
				)
				// Height follows the first action's scale, with width the screen width less 24dp,
				// so every page shares that ratio.
				binding.banner.setHeight(
					DisplayUtils.getScreenSize(activity)[0] - SizeUtils.dp2px(24f),
					tabActionList[0].getScale().toFloat()
				)
				binding.banner.setLoopTime(5000)
				binding.banner.setIndicator(binding.indicator, false)
				binding.banner.setIndicatorSelectedColor(Color.WHITE)
				binding.banner.setIndicatorNormalColor(Color.parseColor("#99FFFFFF"))
				// Unselected dots are 4dp wide and the selected one 10dp; pages change every
				// 5000ms.
				binding.banner.setIndicatorWidth(
					BannerUtils.dp2px(4f),
					BannerUtils.dp2px(10f)
				)
				binding.banner.setIndicatorHeight(BannerUtils.dp2px(4f))
				binding.banner.setIndicatorSpace(BannerUtils.dp2px(4f))
				binding.banner.setIndicatorGravity(2)
				binding.banner.addPageTransformer(RotateAlphaPageTransformer())
				val listener: OnPageChangeListener = object : OnPageChangeListener {
					override fun onPageScrolled(
						position: Int,
						positionOffset: Float,
						positionOffsetPixels: Int
					) {
					}

					override fun onPageSelected(position: Int) {
						if (CollectionUtil.isValidIndex(tabActionList, position)) {
							val action = tabActionList[position]
							// Exposure is sent only while the hosting fragment, if any, and the
							// banner are visible; a non-null fragment must be an HMBaseFragment.
							if (fragment == null || (fragment as HMBaseFragment).isShown) {
								if (binding.banner.isShown) {
									if (action != null && !action.isAddedExposure()) {
										var subtitle = action.getGame()?.getSubtitle()
										// The fallback label is the game title, or "main - sub"
										// when a subtitle exists, for example "Alpha - Beta"; the
										// action's own title wins when set.
										val title = if (subtitle.isNullOrEmpty()) {
											action.getGame()?.getTitle()
										} else {
											subtitle =
												action.getGame()?.getMainTitle() + " - " + action.getGame()
													?.getSubtitle()
											subtitle
										}
										SensorsDataMagic.trackEventWithProperties(
											"banner_exposure",
											SensorsDataMagic.BannerProperties(
												activity, action.getTitle() ?: title, position
											)
										)
									}
								}
							}
							if ("1" == bean.getBgColorOpen()) {
								if (mAdapter is UpIndexItemAdapter) {
									mAdapter.setBannerBg(
										itemView,
										tabActionList[position].getBgColor()
									)
								}
							}
						}
					}

					override fun onPageScrollStateChanged(state: Int) {}
				}
				binding.banner.addOnPageChangeListener(listener)
				// Posting defers the manual page-0 selection until the banner's queued work runs.
				binding.banner.post {
					selectFirstPage(listener)
				}
				if (mAdapter is UpIndexItemAdapter) {
					if ("1" == bean.getBgColorOpen()) {
						// With the background switch on, top padding becomes the adapter's top
						// height; off, it is zero and the background is cleared.
						itemView.setPadding(0, mAdapter.getTopHeight(), 0, 0)
					} else {
						itemView.setPadding(0, 0, 0, 0)
						mAdapter.setBannerBg(itemView, null)
					}
				}
			}
		}
	}

	companion object {
		fun selectFirstPage(listener: OnPageChangeListener) {
			listener.onPageSelected(0)
		}
	}
}
