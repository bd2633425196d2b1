/*
 * Runs a search screen with two result tabs (game and information), a row of search-history tags
 * and a search box. Each search entry point goes through search, which takes the keyword from its
 * argument or from the box, hides the keyboard, saves the keyword to history, rebuilds the history
 * tags, shows the result container and then records the keyword as searchedKeyword. History is
 * kept in ZuHaoSharedPreferMagic and is read again on every refresh. The back button and the close
 * icon both hide the results and clear the box instead of leaving the screen.
 */
package com.a3733.gamebox.vest.vest24112.ui.activity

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
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.FastClickUtils
import cn.luhaoming.libraries.util.IMUtils
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.util.ViewUtil
import cn.luhaoming.libraries.widget.TagGroup
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityVest24112SearchBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.util.jk.MyTextWatcher
import com.a3733.gamebox.vest.vest24112.ui.fragment.Vest24112SearchResultFragment
import com.a3733.gamebox.vest.zuhao.magic.ZuHaoSharedPreferMagic
import com.jakewharton.rxbinding2.view.RxView
import java.util.Collections
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables", "SetTextI18n")
class Vest24112SearchActivity : BaseVBTabActivity<ActivityVest24112SearchBinding>() {

    /**
     * Holds the previous search's keyword while showResults runs, because it is only updated after
     * showResults returns.
     */
    var searchedKeyword : String = ""

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, Vest24112SearchActivity::class.java))
        }
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vest24112_search
    }

    override fun initData() {

    }

    fun saveSearchHistory(text: String) {
        if(TextUtils.isEmpty(text)) {
            return
        }
        var history = ZuHaoSharedPreferMagic.getInstance().getSearchHistory()
        if (CollectionUtils.isEmpty(history)) {
            history = ArrayList()
            history.add(text)
        } else {
            // A new keyword is inserted at the front. An existing one is swapped with the first
            // entry rather than moved, so [a, b, c] becomes [c, b, a] when c is searched again.
            // There is no size limit here.
            if (!history.contains(text)) {
                history.add(0, text)
            } else {
                // 交换位置，使新搜索的内容移动到最前面
                Collections.swap(history, 0, history.indexOf(text))
            }
        }
        ZuHaoSharedPreferMagic.getInstance().setSearchHistory(history)
    }

    /**
     * 搜索历史
     */
    fun createHistoryTagView(text: String): View {
        // Inflated with a null parent, so the root's layout_* attributes are not applied until
        // TagGroup adds the view.
        val tagView = View.inflate(mActivity, R.layout.item_tag_zh_search_hist, null)
        tagView.findViewById<TextView>(R.id.tvName).text = text

        // throttleFirst handles only the first tap in each 1000 ms window. A tap puts the tag text
        // into the box with the cursor at the end, then searches without the empty-input toast.
        RxView.clicks(tagView)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                binding.mEditText.setText(text)
                binding.mEditText.setSelection(text.length)
                search(false, text)
            }

        return tagView
    }

    override fun onBackPressed() {
        // While results are shown, back only hides them and clears the box; a second back finishes
        // the activity.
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
        // Pushes the title bar down by the status-bar height, because the activity draws
        // immersively beneath the status bar.
        ViewUtil.setMarginTop(binding.titleLayout, DisplayUtils.getStatusBarHeight(resources))

        setupTabs()
        initListener()
        refreshHistoryUI()
    }

    fun setupTabs() {
        val infoFragment = Vest24112SearchResultFragment.newInstance(0)
        // Tab position 0 is the game results and position 1 is the information results.
        // setupViewPager is called only after both tabs are added.
        mPagerAdapter.addItem(infoFragment, getString(R.string.tab_game))
        val bokeFragment = Vest24112SearchResultFragment.newInstance(1)
        mPagerAdapter.addItem(bokeFragment, getString(R.string.tab_infomation))
        setupViewPager()
    }

    fun initListener() {
        RxView.clicks(binding.ivBack)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                onBackPressed()
            }

        RxView.clicks(binding.inSearchClose)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                binding.resultContainer.visibility = View.GONE
                // Clearing the text also hides the close icon, through the text watcher below.
                binding.mEditText.setText("")
            }

        RxView.clicks(binding.btnSearch)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                search(true, "")
            }

        binding.mEditText.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                binding.inSearchClose.visibility = if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
            }
        })

        binding.mEditText.setOnEditorActionListener { v, actionId, event ->
            if (event == null && actionId != EditorInfo.IME_ACTION_SEARCH) {
                return@setOnEditorActionListener false
            }

            if (FastClickUtils.isFastClick()) {
                return@setOnEditorActionListener false
            }

            when (actionId) {
                EditorInfo.IME_NULL -> {
                    if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                        search(true, "")
                    }
                }
                EditorInfo.IME_ACTION_SEARCH -> {
                    search(true, "")
                    return@setOnEditorActionListener false
                }
            }
            false
        }

    }

    fun search(submitWhenEmptyNotify: Boolean, keyword: String) {
        // A non-empty argument wins over the box's text, which is used untrimmed. When
        // submitWhenEmptyNotify is false and both are empty, history is left unchanged but the
        // results are still shown for "".
        var value = keyword
        if (TextUtils.isEmpty(value)) {
            value = binding.mEditText.text.toString()
        }
        if (TextUtils.isEmpty(value)) {
            value = ""
        }
        if (submitWhenEmptyNotify && TextUtils.isEmpty(value)) {
            ToastUtils.show(mActivity, mActivity.resources.getString(R.string.input_gjc_search))
            return
        }
        IMUtils.hideSoftInput(mActivity, binding.mEditText)
        // 保存已搜的记录
        saveSearchHistory(value)
        refreshHistoryUI()
        // 显示结果
        showResults(value)
        searchedKeyword = value
    }

    fun refreshHistoryUI() {
        val history = ZuHaoSharedPreferMagic.getInstance().getSearchHistory()
        if (CollectionUtils.isEmpty(history)) {
            binding.beforeLayout.visibility = View.GONE
        } else {
            binding.beforeLayout.visibility = View.VISIBLE
            // A new adapter is built on each refresh. getView looks tags up by position in this
            // snapshot and ignores the tag argument.
            binding.historyTagGroup.setTagAdapter(object : TagGroup.TagAdapter() {
                override fun getCount(): Int {
                    return history.size
                }
                override fun getView(tag: String?, position: Int): View {
                    return createHistoryTagView(history[position])
                }
            })
        }
    }

    fun showResults(text: String) {
        // The first search, an empty keyword or a changed keyword shows the results and posts an
        // empty SearchEvent. Repeating the last keyword only shows the container. For example,
        // searching "abc" twice posts the event only once.
        if(TextUtils.isEmpty(searchedKeyword) || TextUtils.isEmpty(text) || searchedKeyword != text) {
            binding.resultContainer.visibility = View.VISIBLE
            RxBus.getDefault().post(SearchActivity.SearchEvent(""))
        } else {
            binding.resultContainer.visibility = View.VISIBLE
        }
    }

    fun getKeyword(): String {
        // Trims leading and trailing whitespace, which search does not do when it reads the box.
        return binding.mEditText.text.trim().toString()
    }

}
