/*
 * Lays out simulator tags in a scattered, danmu-style list. Each tag starts invisible, then gets a
 * random left margin once its text width is known, and that margin is stored on the bean.
 * loadCount counts finished measurements; when it reaches itemCount, isShow turns true and
 * loadFinish runs. Only later binds with a stored margin make tags visible with the enter
 * animation.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.bean.SimulatorConfigBean
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.ItemSimulatorTagBinding
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import kotlin.random.Random

class SimulatorTagAdapter(val activity: Activity,
    val loadFinish: () -> Unit) :
    SelectAdapter<SimulatorConfigBean.SimulatorTagBean>(activity) {

    var loadCount = 0
    var isShow = false
    override fun addItems(
        result: List<SimulatorConfigBean.SimulatorTagBean>?,
        clear: Boolean
    ) {
        // Resetting both counters makes a new batch wait until all of its items are measured
        // before it counts as shown.
        loadCount = 0
        isShow = false
        super.addItems(result, clear)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            activity.layoutInflater,
            R.layout.item_simulator_tag, parent, false
        ) as ItemSimulatorTagBinding
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemSimulatorTagBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // Assumes every position has an item; a null item throws here.
            val bean = getItem(position)!!
            binding.tvContent.text = bean.content
            binding.tvContent.isSelected = bean.isSelected
            binding.tvContent.visibility = View.INVISIBLE
            if (bean.margin == 0) {
                //等布局完成后再读取 tvContent 的宽度
                binding.tvContent.post {
                    // The margin keeps the tag inside the screen width less 40 dp. For example, a
                    // width of 1080 with 40 dp as 120 px and a 300 px tag gives max 660 and a
                    // margin in 0..659, while a tag at least that wide gets 0.
                    val max = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40f) - binding.tvContent.width
                    val margin = if (max > 0) Random.Default.nextInt(max) else 0
                    // A drawn margin of 0 is stored as 0, so the next bind of this item measures
                    // it again and adds to loadCount again.
                    bean.margin = margin
                    ViewUtil.setMarginLeft(binding.tvContent, margin)
                    loadCount++
                    if (loadCount >= itemCount) {
                        isShow = true
                        loadFinish()
                    }
                }
            } else {
                if (isShow) {
                    ViewUtil.setMarginLeft(binding.tvContent, bean.margin)
                    playEnterAnimation(binding.tvContent)
                } else binding.tvContent.visibility = View.INVISIBLE
            }
        }
    }

    fun playEnterAnimation(view: TextView) {
        view.animation =
            AnimationUtils.loadAnimation(activity, R.anim.dialog_simulator_danmu_show)
        view.visibility = View.VISIBLE
    }
}
