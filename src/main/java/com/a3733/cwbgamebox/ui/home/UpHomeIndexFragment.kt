/*
 * Adds a floating icon on top of the home index list. The adapter supplies a BeanAction through
 * setGetFloatData, and the icon appears unless the user has closed it. List scrolling slides the
 * icon off to the right (event 8), and the idle state slides it back (event 0). edgeState makes
 * each change of direction start only one animation. Closing the icon hides it, reports the close,
 * stores a time for the pop-up and removes the list items of view type 70. While the fragment is
 * shown, changes in back-to-top visibility are posted on RxBus under code 10008.
 */
package com.a3733.cwbgamebox.ui.home

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.NewIndexDialogController
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class UpHomeIndexFragment : UpIndexFragment() {
    
    /**
     * Once true, this flag blocks setFloatVisibility from showing the icon until setGetFloatData
     * delivers a new non-null action and resets it.
     */
    var closedByUser = false
    var floatAction: BeanAction? = null
    var animator: ValueAnimator? = null
    var screenWidth = 0f
    var floatWidth = 0
    /**
     * The icon's right margin at the time float data arrived; the return animation brings the icon
     * back to this margin.
     */
    var initialRightMargin = 0
    var currentRightMargin = 0
    /**
     * The last value produced by the animator, in pixels; updateFloatMargin subtracts it from
     * currentRightMargin.
     */
    var translationX = 0
    /**
     * Starts at -1, so the first event, whether 0 or 8, always animates.
     */
    var edgeState = -1
    /**
     * Stays null until the first float data arrives, and animateFloatToEdge does nothing while it
     * is null.
     */
    var floatParams: RelativeLayout.LayoutParams? = null
    
    companion object {
        fun newInstance(
            type: String,
            value: String?,
            isFullScreen: Boolean,
            iconWidth: Int
        ): UpHomeIndexFragment {
            val args = Bundle()
            args.putString("type", type)
            args.putString("extra_id", value)
            args.putBoolean("is_full_screen", isFullScreen)
            args.putInt("height", iconWidth)
            val fragment = UpHomeIndexFragment()
            fragment.arguments = args
            return fragment
        }
    }
    
    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        
        screenWidth = ScreenUtils.getScreenWidth().toFloat()
        // The 67 dp width sets how far the icon slides when it hides, and it also scales the
        // animation time.
        floatWidth = SizeUtils.dp2px(67f)
        
        initListener()
        
        recyclerView.setAutoScrollToTop(false)
        recyclerView.setMyScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // When scrolling stops, event 0 slides the icon back into view.
                        animateFloatToEdge(0)
                    }
                    else -> {} // do nothing
                }
            }
            
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any vertical movement sends event 8 to hide the icon. The many onScrolled calls
                // that follow do nothing because edgeState already equals 8.
                if (dy != 0) {
                    animateFloatToEdge(8)
                }
            }
        })
        recyclerView.setOnScrollToTopVisibleListener { isVisible: Boolean ->
            onBackToTopVisibleChanged(
                isVisible
            )
        }
        
        // The adapter calls this with an action, or with null to hide the icon. Each call takes
        // the layout's current right margin as the new baseline.
        mAdapter?.setGetFloatData { action: BeanAction? ->
            if (floatParams == null) {
                floatParams = binding.clFloat.layoutParams as RelativeLayout.LayoutParams
            }
            initialRightMargin = floatParams?.rightMargin ?: 0
            currentRightMargin = initialRightMargin
            updateFloatMargin()
            if (action != null) {
                floatAction = action
                closedByUser = false
                GlideUtils.displayImage(activity, action.iconUrl, binding.ivFloatIcon, 0)
                setFloatVisibility(View.VISIBLE)
            } else {
                setFloatVisibility(View.GONE)
            }
        }
    }
    
    fun initListener() {
        val ivFloatIcon = binding.ivFloatIcon
        // The click handler reads floatAction when the click happens, so it opens the action
        // supplied most recently and does nothing if there is none.
        ivFloatIcon.clickEventWithContext(floatAction?.click_id) {
            floatAction?.let { action ->
                ActionUtils.handleAction(activity, action)
            }
        }
        RxView.clicks(binding.ivFloatClose)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(Consumer<Any> { onCloseClick(it) })
    }
    
    private fun onCloseClick(o: Any) {
        closedByUser = true
        setFloatVisibility(View.GONE)
        floatAction?.let { action ->
            val time: Long = if (action.popType == 3) action.updateTime
            else System.currentTimeMillis() / 1000
            NewIndexDialogController.getInstance().reportStatistics(activity, action.type,
                action.id.toString(), action.popType)
            SharedPreferMagic.getInstance().setPopShowTime(
                String.format("_%d_%d", action.type, action.id), time
            )
            removeItemByViewType(70)
        }
    }
    
    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // When the fragment is shown again after the first time, it re-posts the current
        // back-to-top state so the receiver catches up after a tab switch.
        if (isShown && !isFirstShown) {
            RxBus.getDefault().post(
                RxBusBaseMessage(
                    10008,
                    recyclerView?.isBackToTopVisible == true
                )
            )
        }
    }
    
    private fun onBackToTopVisibleChanged(isVisible: Boolean) {
        // Posting only while the fragment is shown stops a hidden fragment from overwriting the
        // state of the visible one.
        if (isShown) {
            RxBus.getDefault().post(RxBusBaseMessage(10008, isVisible))
        }
    }
    
    fun updateFloatMargin() {
        if (floatParams != null) {
            // This moves the animated offset into the right margin, with the bottom margin fixed
            // at 80 dp. For example, a margin of 20 and a translation of 221 give a right margin
            // of -201.
            floatParams!!.setMargins(0, 0, currentRightMargin - translationX, SizeUtils.dp2px(80f))
            binding.clFloat.layoutParams = floatParams
        }
    }
    
    fun createAnimator(target: Int, duration: Long): ValueAnimator {
        // The animator counts from 0 to target, and each update sets the icon's translationX to
        // the current value.
        val animator = ValueAnimator.ofInt(0, target)
        animator.setDuration(duration)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            // When an animation is cancelled partway, the margin is recomputed from the last
            // translation it reached.
            override fun onAnimationCancel(animation: Animator) {
                updateFloatMargin()
            }
            
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.addUpdateListener { animation: ValueAnimator ->
            onAnimationUpdate(
                animation
            )
        }
        return animator
    }
    
    private fun onAnimationUpdate(animation: ValueAnimator) {
        translationX = animation.animatedValue as Int
        binding.clFloat.translationX = translationX.toFloat()
    }
    
    fun setFloatVisibility(visibility: Int) {
        // The call does nothing if the visibility is unchanged, and a request to show the icon is
        // refused after a user close or when no action is set.
        if (binding.clFloat.visibility == visibility) return
        if (visibility == View.VISIBLE) {
            if (closedByUser || floatAction == null) return
        }
        binding.clFloat.visibility = visibility
    }
    
    fun animateFloatToEdge(event: Int) {
        // The animation runs only when the event differs from the last one, the layout params are
        // known and the icon is not GONE.
        if (edgeState != event && floatParams != null && binding.clFloat.visibility != View.GONE) {
            updateFloatMargin()
            edgeState = event
            if (animator != null) {
                animator!!.cancel()
            }
            floatParams = binding.clFloat.layoutParams as RelativeLayout.LayoutParams
            currentRightMargin = floatParams!!.rightMargin
            // For example, with initialRightMargin 20 and floatWidth 201, hiding from a margin of
            // 20 targets 221. Returning from a margin of -201 targets -221.
            val targetTranslationX =
                if (event == 0) floatParams!!.rightMargin - initialRightMargin else floatParams!!.rightMargin + floatWidth
            // The time scales with distance, so a full floatWidth plus initialRightMargin takes
            // 500 ms. A return gives a negative value, which abs turns positive, so 221 or -221
            // both take 500 ms.
            val duration =
                (targetTranslationX * 1f / (floatWidth + initialRightMargin) * 500).toLong()
            animator = null
            animator = createAnimator(targetTranslationX, abs(duration))
            animator?.start()
        }
    }
}
