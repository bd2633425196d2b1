/*
 * Opens a page that hosts an UpIndexFragment, chosen by the extras passed through the two start
 * helpers. initIntentData reads "id", "extra_id" and "title" back into fields. init and the
 * analytics overrides then branch on them. An id of "30" selects the fragment built with the extra
 * id. A non-empty extraId switches both the activity name and the page name.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityCommonSpBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.blankj.utilcode.util.FragmentUtils
import com.jakewharton.rxbinding2.view.RxView
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class CommonSpActivity : BaseVBActivity<ActivityCommonSpBinding>() {

    var id: String? = null
    private var extraId: String? = null
    var title: String? = null
    lateinit var fragment: UpIndexFragment

    companion object {
        fun start(context: Context, id: String?, title: String?) {
            val intent = Intent(context, CommonSpActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        /**
         * The id is fixed to "30", so init takes the createWithArguments branch and the extra id
         * reaches the fragment. A caller cannot pass its own id here.
         */
        fun startWithExtraId(context: Context, extraId: String?, title: String?) {
            val intent = Intent(context, CommonSpActivity::class.java)
            intent.putExtra("id", "30")
            intent.putExtra("extra_id", extraId)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_sp
    }

    override fun getActName(): String {
        // A null or empty extraId picks the first prefix. A null title is rendered as "null" by
        // the string template.
        return if (extraId.isNullOrEmpty()) "二级插卡页-$title" else "专题页-$title"
    }

    /**
     * getStringExtra gives null for a missing extra, so a page started through start leaves
     * extraId null.
     */
    override fun initIntentData() {
        id = intent.getStringExtra("id")
        extraId = intent.getStringExtra("extra_id")
        title = intent.getStringExtra("title")
    }

    @SuppressLint("CheckResult")
    override fun init() {
        // Pushes the title bar down by the status bar height, so it is not drawn under the status
        // bar.
        ViewUtil.setMarginTop(binding.clTitle, DisplayUtils.getStatusBarHeight(resources))
        // throttleFirst passes the first tap and drops any further taps for the next 1000 ms, so a
        // quick double tap opens only one search page.
        RxView.clicks(binding.ivSearch).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
            SearchActivity.start(mActivity, null)
        }
        RxView.clicks(binding.ivMyGame).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
            AppManagerActivity.start(mActivity, 0)
        }
        // Pages opened with id "30" also show the search and my-games buttons
        fragment = if ("30" == id) {
            binding.ivSearch.visibility = View.VISIBLE
            binding.ivMyGame.visibility = View.VISIBLE
            UpIndexFragment.createWithArguments(id, extraId, false, 0)
        } else {
            UpIndexFragment.newInstance(id)
        }
        // Adds the chosen fragment into the container with id fl. The fragment field is assigned
        // just above, so it is initialised before this call uses it.
        FragmentUtils.add(supportFragmentManager, fragment, R.id.fl)
    }

    override fun initToolbar() {
        super.initToolbar()
        initBackButton()
        setToolbarLineViewVisibility(View.GONE)
        setTitleText(title)
    }

    override fun getSensorsProperties(): JSONObject {
        return SensorsDataMagic.SenorsDataProperties()
            .putString("special_topic_page_name", title)
            .putString("referrer_page_name", sourceName)
    }

    override fun getPageName(): String {
        // Pages without an extra id report an empty page name. Pages with one report the special
        // topic view name.
        return if (extraId.isNullOrEmpty()) "" else "special_topic_page_view"
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }
}
