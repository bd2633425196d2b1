/*
 * Runs a search screen with a text box, back, clear and search controls, a tag list of past
 * keywords, and a container that hosts a result fragment. Each way of searching ends in search:
 * the search button, the keyboard's search or enter key, and tapping a history tag. search hides
 * the keyboard, stores the keyword in the saved history, redraws the tags and shows results. The
 * keyword field holds the last search shown, so repeating that search only reveals the existing
 * fragment. Back and the clear icon hide the results and empty the box.
 */
package com.a3733.gamebox.vest.zuhao.ui.activity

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
import com.a3733.gamebox.databinding.ActivityZhSearchBinding
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.util.jk.MyTextWatcher
import com.a3733.gamebox.vest.zuhao.magic.ZuHaoSharedPreferMagic
import com.a3733.gamebox.vest.zuhao.ui.fragment.ZhSearchResultFragment
import com.blankj.utilcode.util.FragmentUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.Collections
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables", "SetTextI18n")
class ZhSearchActivity : BaseVBActivity<ActivityZhSearchBinding>() {

    /**
     * Last keyword handed to showResult. search sets it only after showResult, so showResult
     * compares the new keyword against the previous one.
     */
    var keyword = ""
    /**
     * Assigned only in showResult, so reading it before the first search throws.
     */
    lateinit var resultFragment: ZhSearchResultFragment

    override fun isImmersive(): Boolean {
        return true
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zh_search
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ZhSearchActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.setTranslucentStatus(mActivity, true)

        // Translucent status lets content draw under the status bar, so the title bar is padded
        // down by the bar's height.
        ViewUtil.setPaddingTop(binding.titleLayout, DisplayUtils.getStatusBarHeight(resources))

        initListener()

        refreshHistoryUI()
    }

    fun initListener() {
        // throttleFirst ignores repeat clicks within 1000 ms of the first one.
        RxView.clicks(binding.ivBack).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onBackPressed() }

        RxView.clicks(binding.inSearchClose).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                binding.resultContainer.visibility = View.GONE
                binding.mEditText.setText("")
            }

        RxView.clicks(binding.btnSearch).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { search(true) }

        binding.mEditText.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                binding.inSearchClose.visibility =
                    if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
            }
        })

        // Goes on only for a key event or the IME search action; other IME actions without an
        // event are ignored. Every path returns false, so the action is never reported as
        // consumed.
        binding.mEditText.setOnEditorActionListener { v, actionId, event ->
            if (event == null && actionId != EditorInfo.IME_ACTION_SEARCH) {
                return@setOnEditorActionListener false
            }
            // When FastClickUtils reports a fast repeat, no search runs.
            if (FastClickUtils.isFastClick()) {
                false
            } else {
                when (actionId) {
                    EditorInfo.IME_NULL -> {
                        if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                            search(true)
                        }
                    }
                    EditorInfo.IME_ACTION_SEARCH -> {
                        search(true)
                    }
                }
                false
            }
        }
    }

    /**
     * Rebuilds the tag adapter from the stored list on each call. An empty list only hides the
     * section and leaves any earlier adapter in place.
     */
    fun refreshHistoryUI() {
        val list: List<String> = ZuHaoSharedPreferMagic.getInstance().getSearchHistory()
        if (CollectionUtils.isEmpty(list)) {
            binding.beforeLayout.visibility = View.GONE
        } else {
            binding.beforeLayout.visibility = View.VISIBLE
            binding.historyTagGroup.tagAdapter = object : TagGroup.TagAdapter() {
                override fun getCount(): Int {
                    return list.size
                }

                override fun getView(tag: String?, position: Int): View {
                    // Reads the captured list by position and ignores the tag argument.
                    return createHistoryTag(list[position])
                }
            }
        }
    }

    /**
     * Tapping a tag fills the box with its text, moves the cursor to the end and searches without
     * the empty-input toast.
     */
    fun createHistoryTag(keyword: String): View {
        val tagItem = View.inflate(mActivity, R.layout.item_tag_zh_search_hist, null)
        val tvName = tagItem.findViewById<TextView>(R.id.tvName)
        tvName.text = keyword
        RxView.clicks(tagItem).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            binding.mEditText.setText(keyword)
            binding.mEditText.setSelection(keyword.length)// 光标位置
            search(false, keyword)
        }
        return tagItem
    }

    /**
     * An explicit keyword wins; otherwise the box text is used. With showToast false and an empty
     * box, the search still runs with "": nothing is saved, and a fragment is built for "".
     */
    fun search(showToast: Boolean, _keyword: String = "") {
        var keyword = _keyword

        if (TextUtils.isEmpty(keyword)) {
            keyword = binding.mEditText.text.toString()
        }
        if (TextUtils.isEmpty(keyword)) {
            keyword = ""
        }

        // Only the button and keyboard paths pass true, so only they stop with a toast on empty
        // input.
        if (showToast && TextUtils.isEmpty(keyword)) {
            ToastUtils.show(mActivity, mActivity.resources.getString(R.string.zh_input_game_name))
            return
        }
        IMUtils.hideSoftInput(mActivity, binding.mEditText)
        saveHistory(keyword)
        refreshHistoryUI()
        showResult(keyword)
        // Stored last so that showResult above still sees the previous keyword.
        this.keyword = keyword
    }

    fun showResult(keyword: String) {
        // The keyword stays set after back or clear hides the container, so searching the same
        // word again reuses the old fragment.
        if (this.keyword.isNotEmpty() && keyword.isNotEmpty() && this.keyword == keyword) {
            binding.resultContainer.visibility = View.VISIBLE
            return
        }

        binding.resultContainer.visibility = View.VISIBLE
        resultFragment = ZhSearchResultFragment().apply {
            this.keyword = keyword
        }

        // replace removes any earlier result fragment from the container.
        FragmentUtils.replace(supportFragmentManager, resultFragment, R.id.resultContainer)
    }

    /**
     * New keywords go to the front, e.g. [a, b] plus d gives [d, a, b]. A repeat is swapped with
     * the first entry, so [a, b, c] plus c gives [c, b, a]. The list is not trimmed here.
     */
    fun saveHistory(keyword: String) {
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        var list: MutableList<String> = ZuHaoSharedPreferMagic.getInstance().getSearchHistory()
        if (CollectionUtils.isEmpty(list)) {
            list = ArrayList()
            list.add(keyword)
        } else if (!list.contains(keyword)) {
            list.add(0, keyword)
        } else {
            val index = list.indexOf(keyword)
            Collections.swap(list, 0, index)
        }
        ZuHaoSharedPreferMagic.getInstance().setSearchHistory(list)
    }

    /**
     * The first back hides the results and clears the box; the next back closes the screen.
     */
    override fun onBackPressed() {
        if (binding.resultContainer.visibility == View.VISIBLE) {
            binding.resultContainer.visibility = View.GONE
            binding.mEditText.setText("")
            return
        }
        super.onBackPressed()
    }

}
