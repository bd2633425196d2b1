/*
 * Runs a search screen where the user types a keyword or taps a saved history tag, and shows
 * results in an embedded fragment. Every search path ends in search(), which hides the keyboard,
 * saves the keyword to the stored history, rebuilds the history tags and shows the result fragment
 * in resultContainer. The field keyword keeps the last searched term, so repeating the same term
 * only shows the existing results again. The back arrow, system back and the clear button all hide
 * the result container and empty the input before the screen can close.
 */
package com.a3733.gamebox.vest.vest2411.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.FastClickUtils
import cn.luhaoming.libraries.util.IMUtils
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.util.ViewUtil
import cn.luhaoming.libraries.widget.TagGroup

import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityVest2411SearchBinding
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.util.jk.MyTextWatcher
import com.a3733.gamebox.vest.vest2411.ui.fragment.Vest2411SearchResultFragment
import com.a3733.gamebox.vest.zuhao.magic.ZuHaoSharedPreferMagic
import com.blankj.utilcode.util.FragmentUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.Collections
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables", "SetTextI18n")
class Vest2411SearchActivity : BaseVBActivity<ActivityVest2411SearchBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, Vest2411SearchActivity::class.java))
        }
    }

    /**
     * Assigned only when showResultFragment builds a new fragment, so it is never read before the
     * first search.
     */
    private lateinit var resultFragment: Vest2411SearchResultFragment
    /**
     * Last searched term, empty until the first search; showResultFragment compares the new term
     * against it.
     */
    private var keyword: String = ""

    override fun isImmersive(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vest2411_search
    }

    override fun initData() {
    }

    private fun initListener() {
        // throttleFirst lets through only the first click in each 1000 ms window, so a double tap
        // triggers one action.
        RxView.clicks(binding.ivBack).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe { o: Any ->
            onBackClick(
                o
            )
        }

        RxView.clicks(binding.inSearchClose).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { o: Any ->
                onSearchCloseClick(o)
            }

        RxView.clicks(binding.btnSearch).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe { o: Any ->
            onSearchClick(
                o
            )
        }

        binding.mEditText.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // The clear button shows only while the input holds text.
                binding.inSearchClose.visibility =
                    if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
            }
        })
        binding.mEditText.setOnEditorActionListener(TextView.OnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            onEditorAction(
                v,
                actionId,
                event
            )
        })
    }

    private fun onBackClick(o: Any) {
        onBackPressed()
    }

    private fun onSearchCloseClick(o: Any) {
        binding.resultContainer.visibility = View.GONE
        binding.mEditText.setText("")
    }

    private fun onSearchClick(o: Any) {
        search(true, "")
    }

    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Keyboard Enter arrives with a KeyEvent, while the soft keyboard's search key arrives as
        // IME_ACTION_SEARCH with a null event; all other null-event actions are ignored.
        if (event == null && actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false
        }

        // Returning false in every case leaves the event to the default handling.
        if (FastClickUtils.isFastClick()) {
            return false
        }
        when (actionId) {
            EditorInfo.IME_ACTION_UNSPECIFIED -> {
                // A hardware Enter key reports IME_ACTION_UNSPECIFIED, so the key code decides
                // whether to search.
                if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                    search(true, "")
                }
            }

            EditorInfo.IME_ACTION_SEARCH -> search(true, "")
        }
        return false
    }

    override fun onBackPressed() {
        // The first back press closes open results and clears the input; only a press with no
        // results showing leaves the screen.
        if (binding.resultContainer.visibility == View.VISIBLE) {
            binding.resultContainer.visibility = View.GONE
            binding.mEditText.setText("")
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityUtils.setStatusBarLightMode(mActivity, true)
        ViewUtil.setPaddingTop(binding.titleLayout, DisplayUtils.getStatusBarHeight(resources))
        initListener()
        // Shows the stored history as soon as the screen opens, before any search.
        refreshHistoryUI()
    }

    /**
     * Puts the keyword at the front of the stored history; empty keywords are never stored, and
     * the list length is not capped here.
     */
    private fun saveSearchHistory(keyword: String?) {
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        var histories = ZuHaoSharedPreferMagic.getInstance().getSearchHistory()
        if (CollectionUtils.isEmpty(histories)) {
            histories = ArrayList()
            histories.add(keyword)
        } else {
            if (!histories.contains(keyword)) {
                histories.add(0, keyword)
            } else {
                val index = histories.indexOf(keyword)
                // This is a swap, not a move: with history [a, b, c] and keyword c, the result is
                // [c, b, a], so the former first entry takes c's old slot.
                Collections.swap(histories, 0, index)
            }
        }
        ZuHaoSharedPreferMagic.getInstance().setSearchHistory(histories)
    }

    private fun createHistoryTagView(hint: String): View {
        val tagView = View.inflate(mActivity, R.layout.item_tag_zh_search_hist, null)
        val tvName = tagView.findViewById<TextView>(R.id.tvName)
        tvName.text = hint
        RxView.clicks(tagView).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { o: Any ->
                setKeywordAndSearch(
                    hint, o
                )
            }
        return tagView!!
    }

    private fun setKeywordAndSearch(keyword: String, o: Any) {
        binding.mEditText.setText(keyword)
        binding.mEditText.setSelection(keyword.length)
        // Passes false so the empty-input toast is skipped; the tag text is passed directly
        // instead of being read from the input.
        search(false, keyword)
    }

    private fun search(isBtnClick: Boolean, keyword: String) {
        var keyword = keyword
        // Button and keyboard searches pass an empty keyword, so the term is read from the input
        // here.
        if (TextUtils.isEmpty(keyword)) {
            keyword = binding.mEditText.text.toString()
        }
        if (TextUtils.isEmpty(keyword)) {
            keyword = ""
        }
        // Only button and keyboard searches warn about an empty term and stop.
        if (isBtnClick) {
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.show(mActivity, mActivity.resources.getString(R.string.input_gjc_search))
                return
            }
        }

        IMUtils.hideSoftInput(mActivity, binding.mEditText)
        saveSearchHistory(keyword)
        refreshHistoryUI()
        // Must run before this.keyword is updated, because showResultFragment compares the new
        // term with the previous one.
        showResultFragment(keyword)
        this.keyword = keyword
    }

    private fun refreshHistoryUI() {
        val histories = ZuHaoSharedPreferMagic.getInstance().getSearchHistory()
        if (CollectionUtils.isEmpty(histories)) {
            binding.beforeLayout.visibility = View.GONE
        } else {
            binding.beforeLayout.visibility = View.VISIBLE
            // A new adapter is set on each refresh, so the tags are rebuilt from the freshly read
            // history in its stored order.
            binding.historyTagGroup.setTagAdapter(object : TagGroup.TagAdapter() {
                override fun getCount(): Int {
                    return histories.size
                }

                override fun getView(tag: String?, position: Int): View {
                    return createHistoryTagView(histories[position])
                }
            })
        }
    }

    private fun showResultFragment(keyword: String) {
        // Same keyword as the last search: only show the existing result again
        if (!TextUtils.isEmpty(this.keyword) && !TextUtils.isEmpty(keyword)
            && this.keyword == keyword
        ) {
            binding.resultContainer.visibility = View.VISIBLE
        } else {
            binding.resultContainer.visibility = View.VISIBLE
            // A new fragment replaces whatever fragment the container held, so results for the
            // previous term are discarded.
            resultFragment = Vest2411SearchResultFragment()
            resultFragment.setKeyword(keyword)
            FragmentUtils.replace(
                getSupportFragmentManager(),
                resultFragment,
                R.id.resultContainer
            )
        }
    }
}
