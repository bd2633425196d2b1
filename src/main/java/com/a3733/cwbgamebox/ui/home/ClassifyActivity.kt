/*
 * Browses games by category. A filter header is built from a category request made once in init,
 * and the filtered game list is paged below it. The header's inflate and select callbacks replace
 * the params map, add the category ids to it and call onRefresh. loadGames then sends params with
 * the current mPage and grows the adapter. Loading therefore depends on the header being built,
 * since those callbacks are what start it. The companion offers several entry points that fill
 * different sets of extras.
 */
package com.a3733.cwbgamebox.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.cwbgamebox.bean.BeanClassifyCateGames
import com.a3733.cwbgamebox.exts.handleResponse
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.widget.MultiFilterView
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.ActivityUpClassifyBinding
import kotlin.jvm.JvmStatic

class ClassifyActivity : BaseVBRecyclerActivity<ActivityUpClassifyBinding>() {

    /**
     * Holds the filter arguments sent with every game request. Each filter callback replaces it
     * with the map that filter produced, so it is empty until a callback fires.
     */
    var params: HashMap<String, String> = HashMap()
    var typeId: String? = null
    var cateId: String? = null
    var from: String? = null
    var value: String? = null
    var key: String? = null
    lateinit var adapter: UpGameListAdapter
    var title: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_up_classify
    }

    override fun isImmersive(): Boolean {
        return false
    }

    override fun initIntentData() {
        key = intent.getStringExtra("key")
        value = intent.getStringExtra("value")
        // The "extraId" extra is stored as from and also goes into the category request.
        from = intent.getStringExtra("extraId")
        cateId = intent.getStringExtra("cateId")
        title = intent.getStringExtra("title")
        typeId = intent.getStringExtra("typeId")
    }

    override fun init() {
        super.init()
        // Fetches the filter categories for the header. If this fails nothing is added, so the
        // header callbacks that start loading never run.
        HttpApi.getInstance().getClassifyCateAll(this, from, cateId, object: ResponseListener<BeanClassifyCateAll>() {
            override fun onOk(all: BeanClassifyCateAll?) {
                if (all != null) {
                    all.handleResponse()
                }
                addHeader(all)
            }

            override fun onNg(errCode: Int, errMsg: String?) {

            }
        })

    }

    override fun initToolbar() {
        super.initToolbar()
        // The passed title is used only when it is non-null and from is non-empty. For example,
        // start() sends no extraId, so that screen shows the default classify title.
        mToolbar?.setTextTitle(
            if (title != null && !from.isNullOrEmpty())
                title
            else getString(R.string.classify)
        )
        initToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        useViewBinding = true
        super.onCreate(savedInstanceState)

        recyclerView?.layoutManager = LinearLayoutManager(this)
        adapter = UpGameListAdapter(this)
        recyclerView?.adapter = adapter
        swipeRefreshLayout?.setBackgroundColor(Color.WHITE)

    }

    override fun onRefresh() {
        mPage = 1
        loadGames()
    }

    override fun onLoadMore() {
        loadGames()
    }

    fun addHeader(all: BeanClassifyCateAll?) {

        val multiFilterView = MultiFilterView(this)
        multiFilterView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        multiFilterView.key = key
        multiFilterView.value = value
        // Fires with the filter's initial selection and triggers the first load. ids is set to
        // cateId, and when a key is also present the value is appended, e.g. cateId "5" and value
        // "9" give "5,9".
        multiFilterView.setOnFinishInflateListener { map ->
            swipeRefreshLayout.isRefreshing = true
            params = map
            if (cateId != null)
                params["ids"] = cateId!!
            // with both a key and a category, the key's value is appended to the ids
            if (key != null && cateId != null)
                params["ids"]  = params["ids"].toString() + "," +  value.toString()
            onRefresh()
        }
        multiFilterView.dataBean = all
        multiFilterView.setPadding(DisplayUtils.dp2px(18f), 0, DisplayUtils.dp2px(18f), 0)
        // On each user selection cateId is appended to the selected ids: "3" becomes "3,5" for
        // cateId "5", and empty ids become "5". Unlike the initial callback, value is not added
        // here.
        multiFilterView.setOnSelectListener {
            swipeRefreshLayout.isRefreshing = true
            params = it
            if (cateId != null)
                params["ids"]  = if (params["ids"].isNullOrEmpty())
                    cateId.toString() else params["ids"] + "," + cateId
            onRefresh()
        }
        // The filter view is fully set up above, so binding does nothing.
        adapter.setHeaderViewHolder(object : HMBaseViewHolder(multiFilterView) {
            override fun onBind(position: Int) {}
        })
    }

    fun loadGames() {
        HttpApi.getInstance().getClassifyCateGames(this, params, mPage, object: ResponseListener<BeanClassifyCateGames>() {
            override fun onOk(games: BeanClassifyCateGames?) {
                if (games != null) {
                    games.handleResponse()
                }
                adapter.setNoMoreTip(getString(if (mPage == 1) R.string.no_data else R.string.no_more_data))
                // On page 1 the second argument is true, which replaces the existing items; later
                // pages are appended.
                adapter.addItems(games?.data?.list, mPage == 1)
                recyclerView.onOk(!games?.data?.list.isNullOrEmpty(), null)
                // Advances only on success, so a failed page is requested again on the next load.
                mPage++
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView.onNg(errCode, errMsg)
            }

        })
    }

    companion object {

        /**
         * Exposed as a static method for Java callers. It passes key, value and title but no
         * category ids.
         */
        @JvmStatic
        fun start(activity: Activity, key: String?, value: String?, title: String?) {
            val intent = Intent(activity, ClassifyActivity::class.java)
            intent.putExtra("key", key)
            intent.putExtra("value", value)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }

        fun startWithCateId(activity: Activity, extraId: String?, cateId: String?, title: String?,
            position: Int) {
            val intent = Intent(activity, ClassifyActivity::class.java)
            // Only extraId, cateId and title are sent; key and value stay null, so ids holds just
            // cateId.
            intent.putExtra("extraId", extraId)
            intent.putExtra("cateId", cateId)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }

        //from, cate_id, type_id, title
        fun startWithExtra(activity: Activity,
                           from: String?,
                           cateId: String?,
                           typeId: String?,
                           title: String?,
                           position: Int) {
            val intent = Intent(activity, ClassifyActivity::class.java)
            intent.putExtra("extraId", from)
            intent.putExtra("cateId", cateId)
            intent.putExtra("title", title)
            // A non-null typeId also becomes the key, with from as the value. With a cateId
            // present, the initial filter callback then builds ids as cateId followed by from,
            // e.g. "5,9".
            typeId?.let {
                intent.putExtra("typeId", typeId)
                intent.putExtra("key", typeId)
                intent.putExtra("value", from)
            }
            activity.startActivity(intent)
        }

        /**
         * Starts with no extras, so the default title is shown and params comes from the filter
         * alone.
         */
        fun launch(context: Context) {
            val intent = Intent(context, ClassifyActivity::class.java)
            context.startActivity(intent)
        }
    }


}
