/*
 * Provides a gift search screen with a hint keyword, an optional hint image, a stored search
 * history and a result area. A query comes from the keyboard action, the search button or a
 * history tag and flows into doSearch. doSearch resolves the keyword, saves it to history, redraws
 * the history tags and shows a YsGiftSearchResultFragment in resultContainer. History is kept in
 * ZuHaoSharedPreferMagic and is read back on every refresh. The hint text and image come from the
 * defaultSearch extra that initIntentData reads.
 */
package com.a3733.gamebox.vest.giftvest.ui.activity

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
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.FastClickUtils
import cn.luhaoming.libraries.util.IMUtils
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.util.ViewUtil
import cn.luhaoming.libraries.widget.TagGroup
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.DefaultSearchBean
import com.a3733.gamebox.databinding.ActivityYsGiftVestSearchBinding
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.util.jk.MyTextWatcher
import com.a3733.gamebox.vest.giftvest.ui.fragment.YsGiftSearchResultFragment
import com.a3733.gamebox.vest.zuhao.magic.ZuHaoSharedPreferMagic
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables", "SetTextI18n")
class YsGiftVestSearchActivity : BaseVBActivity<ActivityYsGiftVestSearchBinding>() {

    /**
     * Optional suggestion passed to start; its keyword fills the hint, and a non-empty img is
     * shown beside the input.
     */
    private var defaultSearch: DefaultSearchBean? = null
    /**
     * Keyword of the last completed search; showSearchResult compares against it to decide whether
     * the current fragment can be reused.
     */
    private var keyword: String = ""


    /**
     * Assigned only when showSearchResult builds a new fragment; because it is lateinit, reading
     * it before the first search would throw.
     */
    lateinit var resultFragment: YsGiftSearchResultFragment

    override fun isImmersive(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ys_gift_vest_search
    }


    override fun initIntentData() {
        val intent = intent
        if (intent != null) {
            // The cast is nullable, so a missing "item" extra leaves defaultSearch null and the
            // default hint is used.
            defaultSearch = intent.getSerializableExtra("item") as DefaultSearchBean?
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.setStatusBarLightMode(mActivity, true)

        // Moves the title bar down by the status bar height, since the screen is immersive.
        ViewUtil.setPaddingTop(binding.titleLayout, DisplayUtils.getStatusBarHeight(resources))
        updateSearchHint()

        initListener()
        refreshHistoryUI()
    }

    private fun initListener() {
        // Each click stream drops repeat clicks within one second of the first one, so a double
        // tap does not run a search or a clear twice.
        RxView.clicks(binding.ivBack).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe { o: Any? -> onBackClick(o) }
        RxView.clicks(binding.inSearchClose).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { o: Any? ->
                onClearInputClick(
                    o
                )
            }
        RxView.clicks(binding.btnSearch).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe { o: Any? ->
            onSearchClick(
                o
            )
        }
        RxView.clicks(binding.tvClearHist).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { o: Any? ->
                onClearHistoryClick(
                    o
                )
            }
        // Shows the clear button only while the trimmed text is non-empty, and shows the hint text
        // and hint image only while isEmpty(content) holds.
        binding.mEditText.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                val content = editable.toString().trim()
                if (TextUtils.isEmpty(content)) {
                   binding. inSearchClose.visibility = View.GONE
                } else {
                    binding. inSearchClose.visibility = View.VISIBLE
                }
                if (isEmpty(content)) {
                    binding.tvEditHint.visibility = View.VISIBLE
                    // The hint image comes back only when the hint holds a real suggestion rather
                    // than the generic search_for_it text and that suggestion has an image; the
                    // early return skips the line at the end that would hide it again.
                    if (mActivity.resources.getString(R.string.search_for_it) != binding.tvEditHint.text.toString()) {
                        if (defaultSearch != null && !TextUtils.isEmpty(defaultSearch?.img)) {
                           binding. editIvTag.visibility = View.VISIBLE
                            return
                        }
                    }
                } else {
                    binding.tvEditHint.visibility = View.GONE
                }
                binding.editIvTag.visibility = View.GONE
            }
        })
        binding.mEditText.setOnEditorActionListener { view: TextView, actionId: Int, event: KeyEvent? ->
            onEditorAction(
                view,
                actionId,
                event
            )
        }
    }

    override fun finish() {
        IMUtils.hideSoftInput(mActivity, binding.mEditText)
        super.finish()
    }

    override fun onDestroy() {
        IMUtils.fixInputMethodLeak(mActivity)
        super.onDestroy()
    }


    /**
     * Returns false on every path, so the editor's default handling still runs after a search; any
     * call that FastClickUtils counts as a fast click is ignored.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (FastClickUtils.isFastClick()) {
            return false
        }
        when (actionId) {
            // actionId 0 comes with a hardware key event
            0 -> {
                if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    doSearch(true, "")
                }
            }

            EditorInfo.IME_ACTION_SEARCH -> {
                doSearch(true, "")
            }

            else -> {}
        }
        return false
    }

    private fun onClearHistoryClick(o: Any?) {
        // Stores an empty list rather than removing anything, then redraws, which hides
        // beforeLayout.
        ZuHaoSharedPreferMagic.getInstance().setSearchHistory(ArrayList())
        refreshHistoryUI()
    }

    private fun onSearchClick(o: Any?) {
        doSearch(true, "")
    }

    private fun onClearInputClick(o: Any?) {
        // Hides the results without removing the fragment, so searching the same keyword again
        // only makes it visible again.
        binding.resultContainer.visibility = View.GONE
        binding.mEditText.setText("")
    }

    private fun onBackClick(o: Any?) {
        onBackPressed()
    }

    /**
     * While results are showing, the first back press only closes them and clears the input; a
     * later press leaves the screen.
     */
    override fun onBackPressed() {
        if (binding.resultContainer.visibility == View.VISIBLE) {
            binding.resultContainer.visibility = View.GONE
            binding.mEditText.setText("")
            return
        }
        super.onBackPressed()
    }

    /**
     * Uses kw if it is given, otherwise the field text. With searchOrClickHint true and
     * isEmpty(kw) holding, the hint text becomes the query: a suggestion keyword is copied into
     * the field and searched, while the generic search_for_it hint only shows a toast. History
     * tags pass false, so their content skips these checks.
     */
    private fun doSearch(searchOrClickHint: Boolean, kw: String) {
        var kw = kw
        if (TextUtils.isEmpty(kw)) {
            kw = binding.mEditText.text.toString()
        }
        if (TextUtils.isEmpty(kw)) {
            kw = ""
        }
        if (searchOrClickHint) {
            if (isEmpty(kw)) {
                kw = binding.tvEditHint.text.toString()
                if (kw == resources.getString(R.string.search_for_it)) {
                    ToastUtils.show(mActivity, resources.getString(R.string.toast_search_empty))
                    return
                }
                binding.mEditText.setText(kw)
                binding.mEditText.setSelection(kw.length)
            } else if (TextUtils.isEmpty(kw)) {
                ToastUtils.show(mActivity, mActivity.resources.getString(R.string.zh_input_game_name))
                return
            }
        }
        IMUtils.hideSoftInput(mActivity, binding.mEditText)
        // saveHistory ignores an empty kw; refreshHistoryUI then redraws the tags in their new
        // order.
        saveHistory(kw)
        refreshHistoryUI()
        // Must run before keyword is updated. It compares the new term with the previous one, so
        // assigning first would make every search reuse the old fragment.
        showSearchResult(kw)
        keyword = kw
    }

    fun showSearchResult(keyword: String) {
        // The same non-empty keyword as last time, e.g. "abc" after "abc", only makes the
        // container visible again; any other keyword builds a new fragment that replaces the old
        // one.
        if (!TextUtils.isEmpty(this.keyword) &&
            !TextUtils.isEmpty(keyword) &&
            this.keyword == keyword
        ) {
            binding.resultContainer.visibility = View.VISIBLE
        } else {
            binding.resultContainer.visibility = View.VISIBLE
            resultFragment = YsGiftSearchResultFragment()
            resultFragment.keyword = keyword
            FragmentUtils.replace(
                supportFragmentManager,
                resultFragment, R.id.resultContainer
            )
        }
    }

    private fun refreshHistoryUI() {
        // The adapter captures this list, so the tags reflect the history as it stood when this
        // method was called.
        val list = ZuHaoSharedPreferMagic.getInstance().getSearchHistory()
        if (CollectionUtils.isEmpty(list)) {
            binding.beforeLayout.visibility = View.GONE
        } else {
            binding.beforeLayout.visibility = View.VISIBLE
            binding.historyTagGroup.setTagAdapter(object : TagGroup.TagAdapter() {
                override fun getCount(): Int {
                    return list.size
                }

                override fun getView(tag: String?, position: Int): View {
                    val history = list[position]
                    return createHistoryTag(history)
                }
            })
        }
    }

    /**
     * A new term goes to the front. An existing term is swapped with the first entry, so [a, b, c]
     * becomes [c, b, a] after searching c, not [c, a, b]. The list is not trimmed here, so it
     * grows with each distinct term.
     */
    private fun saveHistory(kw: String) {
        if (TextUtils.isEmpty(kw)) {
            return
        }
        var list = ZuHaoSharedPreferMagic.getInstance().getSearchHistory()
        if (CollectionUtils.isEmpty(list)) {
            list = ArrayList()
            list.add(kw)
        } else {
            if (!list.contains(kw)) {
                list.add(0, kw)
            } else {
                Collections.swap(list, 0, list.indexOf(kw))
            }
        }
        ZuHaoSharedPreferMagic.getInstance().setSearchHistory(list)
    }


    private fun hideKeyboard() {
        // Skipped once the activity is finishing, because the call posted from updateSearchHint
        // runs 500 ms later and may arrive after that.
        if (!ActivityUtils.isFinishing(mActivity)) {
            KeyboardUtils.hideSoftInput(binding.mEditText)
        }
    }

    private fun updateSearchHint() {
        binding. tvEditHint.text =
            if (defaultSearch != null && !TextUtils.isEmpty(defaultSearch?.keyword)) defaultSearch?.keyword else resources.getString(
                R.string.search_for_it
            )
        if (defaultSearch != null && !TextUtils.isEmpty(
                defaultSearch?.img
            )
        ) {
            binding.editIvTag.visibility = View.VISIBLE
            val img = defaultSearch?.img
            if (img != null) {
                GlideUtils.displayImage(mActivity, img, binding.editIvTag)
            }
        } else {
           binding. editIvTag.visibility = View.GONE
        }
        binding.mEditText.postDelayed({ hideKeyboard() }, 500)
    }

    private fun createHistoryTag(content: String): View {
        val tagView = View.inflate(mActivity, R.layout.item_tag_zh_search_hist, null)
        (tagView.findViewById<View>(R.id.tvName) as TextView).text = content
        // Each tag gets its own throttled click subscription, created again whenever the tags are
        // redrawn.
        RxView.clicks(tagView).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { o: Any? -> onHistoryTagClick(content, o) }
        return tagView
    }

    private fun onHistoryTagClick(content: String, o: Any?) {
       // The field is filled before the search so that the text watcher updates the hint and clear
       // button to match the tag.
       binding. mEditText.setText(content)
       binding. mEditText.setSelection(content.length)
        // Passing false skips the hint substitution and the empty-input toast, since the tag
        // already supplies the text.
        doSearch(false, content)
    }

    companion object {
        fun start(context: Context, defaultSearch: DefaultSearchBean?) {
            val intent = Intent(context, YsGiftVestSearchActivity::class.java)
            if (defaultSearch != null) {
                // The extra is added only for a non-null defaultSearch; when it is absent,
                // initIntentData reads back null.
                intent.putExtra("item", defaultSearch)
            }
            context.startActivity(intent)
        }
    }
}
