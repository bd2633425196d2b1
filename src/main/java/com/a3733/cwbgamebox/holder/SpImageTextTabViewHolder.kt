/*
 * Builds a row of icon-and-title entries, one per tab action of a DataBean, inside a horizontal
 * scroll view. onBindData inflates each child through getItemBinding and lets the LoadStyleRender
 * set up the container, spacing, fallback width and title style. It then wires each child to
 * ActionUtils and to click and exposure tracking. With one to four actions every item gets a
 * computed width and the scroll view swallows touches, so the row cannot scroll.
 */
package com.a3733.cwbgamebox.holder

import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.exts.clickEventThrottled
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.cwbgamebox.widget.RatioImageView
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.UpHomeSelectIndex.DataBean
import com.a3733.gamebox.databinding.ItemUpTransverseListBinding
import com.a3733.gamebox.util.ActionUtils
import com.blankj.utilcode.util.ScreenUtils

open class SpImageTextTabViewHolder(
	val binding: ItemUpTransverseListBinding,
	private val render: LoadStyleRender,
	adapter: HMBaseAdapter<*>?
) : HMBaseDataViewHolder<DataBean>(binding.root, adapter) {

	@SuppressLint("ClickableViewAccessibility")
	override fun onBindData(bean: DataBean?, position: Int) {
		// Each bind hides the top and bottom sections and empties ll first, so children from an
		// earlier bind do not pile up.
		binding.layoutTop.root.visibility = View.GONE
		binding.llBottom.visibility = View.GONE
		binding.ll.removeAllViews()

		// 当Size小于X时，可以使用动态宽度来取消滚动布局
		val actionList: List<BeanAction>? = bean?.getTabActionList()
		val size: Int = actionList?.size ?: 0
		// Only one to four actions count as fitting on one screen; zero or five and more keep
		// scrolling.
		var isShowInOneScreen = size < 5
		// Width is the screen width minus the dp padding, split into equal columns; on a 1080px
		// screen at density 3, four items get (1080-153)/4 = 231px.
		var width: Int = (ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(51f)) / 4
		when (size) {
			0 -> {
				isShowInOneScreen = false
			}

			1 -> {
				// A single item still gets a quarter-width column rather than the full row.
				width = (ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(51f)) / 4
			}

			2 -> {
				width = (ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(33f)) / 2
			}

			3 -> {
				width = (ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(42f)) / 3
			}

			4 -> {
				width = (ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(51f)) / 4
			}

			else -> isShowInOneScreen = false
		}
		// Returning true from a touch listener stops the scroll view from handling the gesture, so
		// a row that fits is not draggable.
		binding.hsv.setOnTouchListener(
			if (isShowInOneScreen) View.OnTouchListener { v, event ->
				consumeTouch(
					v,
					event
				)
			} else View.OnTouchListener { v, event -> ignoreTouch(v, event) }
		)

		bean?.getTabActionList()?.forEachIndexed { index, action ->
			render.setupContainer(binding.ll, position)
			val child = getItemBinding()
			val rootView = child.root
			val flContent = rootView.findViewById<View>(R.id.flContent)
			val ivIcon: RatioImageView? = rootView.findViewById(R.id.ivIcon)
			val tvTitle = rootView.findViewById<TextView>(R.id.tvTitle)

			// When scrolling, width comes from the renderer only if it returns non-null; otherwise
			// the layout's own width stays.
			if (isShowInOneScreen) {
				flContent?.layoutParams?.width = width
			} else render.getItemWidth()?.let {
				flContent?.layoutParams?.width = render.getItemWidth()!!
			}
			render.styleTitle(tvTitle)
			ivIcon?.setRatio(action.getScale().toFloat())
			// The icon loads only when iconUrl is set and the layout has an ivIcon; context must
			// be an Activity.
			action.iconUrl?.let {
				if (ivIcon != null) {
					GlideUtils.displayImage(
						context as Activity,
						action.getIconUrl(),
						ivIcon,
						R.drawable.shape_place_holder
					)
				}
			}
			tvTitle?.text = action.text1

			// Clicks are throttled per click_id; the event records the title and the item's index
			// in the row.
			rootView.clickEventThrottled(action.click_id, onClick = {
				ActionUtils.handleAction(context as Activity, action)
				SensorsDataMagic.trackEventWithProperties(
					"icon_click",
					SensorsDataMagic.IconProperties(activity, action.text1, index)
				)
			})

			binding.ll.addView(rootView)

			// The first item has no left margin and later ones use the renderer's margin, so the
			// gap falls only between items.
			ViewUtil.setMarginLeft(rootView, if (index > 0) render.getMargin() else 0)
			// The exposure key joins row position, item index and action code, for example
			// "3_1_code".
			if (!action.isAddedExposure) {
				flContent?.let {
					SensorsDataMagic.trackExposure(
						it, "icon_exposure",
						"${position}_${index}_${action.getActionCode()}",
						SensorsDataMagic.IconProperties(
							activity, action.text1, index
						)
					)
				}
			}
		}

		binding.llContent.setBackgroundResource(0)
		ViewUtil.setMarginTop(binding.llContent, 0)
	}

	/**
	 * Subclasses may swap in another item layout; children are looked up by flContent, ivIcon and
	 * tvTitle ids, and a null binding throws.
	 */
	open fun getItemBinding(): ViewDataBinding {
		return adapter.getBinding(binding.ll, R.layout.item_image_text_tab_action)!!
	}

	companion object {
		fun consumeTouch(v: View, event: MotionEvent): Boolean {
			return true
		}

		fun ignoreTouch(v: View, event: MotionEvent): Boolean {
			return false
		}
	}

	/**
	 * Item width from getItemWidth applies only when the row scrolls; null means keep the layout's
	 * width.
	 */
	interface LoadStyleRender {
		fun setupContainer(container: LinearLayout?, position: Int)

		fun getMargin(): Int

		fun getItemWidth(): Int?

		fun styleTitle(textView: TextView?)

	}
}
