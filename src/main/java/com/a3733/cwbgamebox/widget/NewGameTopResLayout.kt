/*
 * Shows one or two recommended game groups in rounded cards. With more than one BeanAction it
 * fills a two-column layout from the first and last entries; otherwise it fills a single
 * horizontal strip from the first entry. Every constructor inflates the same binding and hands its
 * root to setContentView before any data arrives, so setDataAndUI can run later. For each group,
 * setDataAndUI sets the title, count label, background, game adapter and throttled click handler
 * in turn, and bindCountView decides whether the count label keeps its text.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.cwbgamebox.adapter.NewGameTopResOneAdapter
import com.a3733.cwbgamebox.adapter.NewGameTopResTwoAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.LayoutNewGameTopResBinding
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.DrawableUtil
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class NewGameTopResLayout : BaseView {

    /**
     * Inflated without a parent in each constructor and passed to BaseView.setContentView; every
     * view that setDataAndUI touches is reached through it.
     */
    val binding: LayoutNewGameTopResBinding

    /**
     * All three constructors follow the same order: inflate, then setContentView, then initViews,
     * then initData. The views therefore exist before the init hooks run.
     */
    constructor(context: Context) : super(context) {
        binding = LayoutNewGameTopResBinding.inflate(LayoutInflater.from(getContext()))
        setContentView(binding.root)
        initViews()
        initData()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = LayoutNewGameTopResBinding.inflate(LayoutInflater.from(getContext()))
        setContentView(binding.root)
        initViews()
        initData()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        binding = LayoutNewGameTopResBinding.inflate(LayoutInflater.from(getContext()))
        setContentView(binding.root)
        initViews()
        initData()
    }

    fun initData() {

    }

    fun initViews() {

    }

    /**
     * Runs after the caller has already written the count text, so it can only keep, blank or hide
     * it. Example: code 53 with count 12 keeps 共12款; code 53 with count 0 leaves a visible empty
     * label; code 0 hides the label; code 7 leaves it visible but blank.
     */
    @SuppressLint("SetTextI18n")
    fun bindCountView(actionCode: Int, view: TextView) {
        // 只有 53 保留数量文字，其他非 0 的清空
        when (actionCode) {
            53 -> {
                view.visibility = VISIBLE
            }

            0 -> {
                view.visibility = GONE
            }

            else -> {
                view.visibility = VISIBLE
                view.text = ""
            }
        }
        // A zero-count label is blanked whatever the action code, so code 53 never shows 共0款.
        if (!TextUtils.isEmpty(view.text.toString())) {
            if (view.text.toString() == "共0款") {
                view.text = ""
            }
        }
    }

    /**
     * Entries between the first and last are never shown, so a list of three uses items 0 and 2.
     * Any exception inside is caught and only printed, including first() on an empty list. The
     * views then keep whatever state they had reached.
     */
    @SuppressLint("CheckResult")
    fun setDataAndUI(mActivity: Activity, topList: List<BeanAction>) {
        // Returns before touching any view when ActivityUtils.isInvalid reports the activity,
        // since the adapters and click handlers are built on it.
        if (ActivityUtils.isInvalid(mActivity)) return
        try {
            //左边的模块
            if (topList.size > 1) {
                //左右都存在的情况
                binding.oneLayout.visibility = GONE
                binding.twoLayout.visibility = VISIBLE
                //左边
                binding.tv2LeftTitle.text = topList.first().text1.toString()
                binding.tv2LeftCount.text = "共${topList.first().count}款"
                // The left and single cards take color_ECF9FB from resources, while the right card
                // uses a literal colour; all use a 12 dp corner radius.
                binding.twoLeftLayout.background = DrawableUtil.createRoundRectDrawable(
                    context.resources.getColor(R.color.color_ECF9FB),
                    DisplayUtils.dp2px(12f)
                )
                // Each side passes its own colour to the adapter's constructor (left #678EB5,
                // right #D08E65), and each side's games are laid out in a 3-column grid.
                val twoLeftAdapter =
                    NewGameTopResTwoAdapter(mActivity, Color.parseColor("#678EB5"))
                binding.twoLeftRecyclerView.layoutManager = GridLayoutManager(context, 3)
                binding.twoLeftRecyclerView.adapter = twoLeftAdapter
                twoLeftAdapter.setEnableFooter(false)
                twoLeftAdapter.addItems(topList.first().gameList, true)
                // Must come after the count text is written, because bindCountView reads that text
                // to decide whether to clear it.
                bindCountView(topList.first().actionCode, binding.tv2LeftCount)
                // throttleFirst lets through only the first tap in each 500 ms window, so a quick
                // double tap runs handleAction once.
                RxView.clicks(binding.tv2LeftCount)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        ActionUtils.handleAction(mActivity, topList.first())
                    }
                //右边
                binding.tv2RightTitle.text = topList.last().text1.toString()
                binding.tv2RightCount.text = "共${topList.last().count}款"
                binding.twoRightLayout.background = DrawableUtil.createRoundRectDrawable(
                    Color.parseColor("#FFF7EE"),
                    DisplayUtils.dp2px(12f)
                )
                val twoRightAdapter =
                    NewGameTopResTwoAdapter(mActivity, Color.parseColor("#D08E65"))
                binding.twoRightRecyclerView.layoutManager = GridLayoutManager(context, 3)
                binding.twoRightRecyclerView.adapter = twoRightAdapter
                twoRightAdapter.setEnableFooter(false)
                twoRightAdapter.addItems(topList.last().gameList, true)
                bindCountView(topList.last().actionCode, binding.tv2RightCount)
                RxView.clicks(binding.tv2RightCount)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        ActionUtils.handleAction(mActivity, topList.last())
                    }
            } else {
                //只有一个的情况
                binding.oneLayout.visibility = VISIBLE
                binding.twoLayout.visibility = GONE
                binding.tvOneTitle.text = topList.first().text1.toString()
                binding.tvOneCount.text = "共${topList.first().count}款"
                binding.oneLayout.background = DrawableUtil.createRoundRectDrawable(
                    context.resources.getColor(R.color.color_ECF9FB),
                    DisplayUtils.dp2px(12f)
                )
                // The single group scrolls horizontally in one row instead of using the 3-column
                // grid of the two-group case.
                val oneAdapter = NewGameTopResOneAdapter(mActivity)
                binding.oneRecyclerView.layoutManager = LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                binding.oneRecyclerView.adapter = oneAdapter
                oneAdapter.setEnableFooter(false)//没有尾部
                oneAdapter.addItems(topList.first().gameList, true)
                bindCountView(topList.first().actionCode, binding.tvOneCount)
                RxView.clicks(binding.tvOneCount)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        ActionUtils.handleAction(mActivity, topList.first())
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
