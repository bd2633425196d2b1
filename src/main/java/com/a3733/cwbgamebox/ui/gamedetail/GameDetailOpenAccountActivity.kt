/*
 * Shows a paged list of opening accounts for one game, with two dropdown filters above it: one for
 * server and one for category. When the screen starts it fetches the filter metadata, and
 * bindFilterData turns it into the server list and the grouped category list. Picking an entry in
 * either dropdown updates selectedServer or sortPid and sortId, then calls onRefresh. onRefresh
 * resets mPage, and loadOpenAccounts sends those values with each page request. The
 * serverFilterOpen and sortFilterOpen flags track which dropdown is showing; opening one closes
 * the other.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.luhaoming.libraries.magic.RxBus
import com.a3733.cwbgamebox.adapter.GameDetailOpenAccountAdapter
import com.a3733.cwbgamebox.bean.OpenAccountClassicBean
import com.a3733.cwbgamebox.bean.OpenAccountClassicFilterData
import com.a3733.cwbgamebox.bean.OpenAccountClassicInfo
import com.a3733.cwbgamebox.bean.OpenAccountClassicServerBean
import com.a3733.cwbgamebox.bean.OpenAccountInfo
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.widget.dialog.OpenAccountMoreDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.ActivityGameDetailOpenAccountBinding
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class GameDetailOpenAccountActivity :
    BaseVBRecyclerActivity<ActivityGameDetailOpenAccountBinding>() {
    /**
     * Created in onCreate; loadOpenAccounts fills it and loadClassicInfo sets its rule document.
     */
    lateinit var mAdapter: GameDetailOpenAccountAdapter
    /**
     * Stays null until the metadata request succeeds, so the rule dialog can receive a null
     * description before then.
     */
    var classicInfo: OpenAccountClassicInfo? = null
    lateinit var gameId: String
    var rxSubscription: Disposable? = null

    /**
     * Each button handler resets the other flag before showing its own dropdown, so at most one
     * flag is true at a time.
     */
    var serverFilterOpen = false
    var sortFilterOpen = false

    /**
     * Empty until a server is picked; the synthetic "全部区服" entry is sent as an empty string.
     */
    var selectedServer: String = ""
    /**
     * Empty when no category is chosen; otherwise copied from the chosen sub-category's pid.
     */
    var sortPid: String = ""
    var sortId: String = ""
    var selectedSort: OpenAccountClassicBean? = null

    /**
     * Remembers the previous server choice so that picking the same server again does not reload
     * the list.
     */
    var lastServer = ""

    override fun getLayoutId() = R.layout.activity_game_detail_open_account

    override fun initIntentData() {
        // Reads the "id" extra that start() puts on the intent.
        gameId = intent?.getStringExtra("id").toString()
    }

    override fun init() {
        //导航栏全部数据
        loadClassicInfo()
        initListener()
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // throttleFirst drops taps within 500 ms of the last accepted one, so a double tap cannot
        // open and close a dropdown at once.
        RxView.clicks(binding.llServers)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? -> onServerButtonClicked(o) }
        RxView.clicks(binding.llSort)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? -> onSortButtonClicked(o) }
    }

    private fun onRuleButtonClicked(view: View) {
        val ruleDescription = classicInfo?.data?.rule_document?.rule_description
        OpenAccountMoreDialog(mActivity, ruleDescription, gameId).show()
    }

    override fun initToolbar() {
        super.initToolbar()
        mToolbar?.setTextTitle("开局号")
        setToolbarLineViewVisibility(View.GONE)
        mToolbar.setTextRightTitle(getString(R.string.more_library))
            .setRightTitleColor(com.mobile.auth.R.color.colorPrimary)
        mToolbar.setRightTitleClickListener { view: View -> onRuleButtonClicked(view) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRxBus()
        initRecyclerView()

        mAdapter = GameDetailOpenAccountAdapter(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the bus subscription made in initRxBus so events stop reaching a destroyed screen.
        RxBus.unsubscribe(rxSubscription)
    }

    override fun onRefresh() {
        // Starting again from page 1 makes addItems receive true, which marks this batch as the
        // first page.
        mPage = 1
        loadOpenAccounts()
    }

    override fun onLoadMore() {
        // Uses mPage as already advanced by the last successful load.
        loadOpenAccounts()
    }

    fun loadOpenAccounts() {
        HttpApi.getInstance()
                .getOpenAccountList(
                        mActivity, mPage, gameId, sortPid, sortId,
                        if (selectedServer == "全部区服") "" else selectedServer,
                        object : ResponseListener<OpenAccountInfo>() {
                            override fun onOk(openAccountInfo: OpenAccountInfo?) {
                                // A null body is reported to the list as error code 0 with an
                                // empty message.
                                if (openAccountInfo == null) {
                                    recyclerView.onNg(0, "")
                                    return
                                }
                                val canLoadMore: Boolean
                                mAdapter.addItems(openAccountInfo.data, mPage == 1)
                                // A null or empty page stops paging; for example, if page 3
                                // returns 0 items, canLoadMore is false.
                                canLoadMore = !(openAccountInfo.data == null || openAccountInfo.data!!
                                        .isEmpty())
                                recyclerView.onOk(canLoadMore, null)
                                // The page number only advances on success, so after a failure the
                                // same page is requested again.
                                mPage++;
                            }

                            override fun onNg(errCode: Int, errMsg: String?) {
                                recyclerView.onNg(errCode, errMsg);
                            }
                        })
    }

    private fun onServerButtonClicked(o: Any?) {
        if (serverFilterOpen) {
            binding.serverFilter.hide()
        } else {
            sortFilterOpen = false
            updateFilterArrow(binding.tvSortName, false)
            // Closes the sort dropdown before the server one is shown.
            binding.sortFilter.hide2()

            binding.serverFilter.show()
        }
        serverFilterOpen = !serverFilterOpen
        updateFilterArrow(binding.tvServerName, serverFilterOpen)
    }

    private fun onSortButtonClicked(o: Any?) {
        if (sortFilterOpen) {
            binding.sortFilter.hide()
        } else {
            serverFilterOpen = false
            updateFilterArrow(binding.tvServerName, false)
            binding.serverFilter.hide2()

            // Passes the current choice so the dropdown can show it.
            binding.sortFilter.show(selectedSort)
        }
        sortFilterOpen = !sortFilterOpen
        updateFilterArrow(binding.tvSortName, sortFilterOpen)
    }

    fun loadClassicInfo() {
        HttpApi.getInstance()
                .getOpenAccountClassicInfo(mActivity, gameId, object : ResponseListener<OpenAccountClassicInfo>() {
                    override fun onOk(data: OpenAccountClassicInfo?) {
                        classicInfo = data
                        bindFilterData(classicInfo?.data)

                        //规则
                        mAdapter.ruleDocument = classicInfo?.data?.rule_document
                    }

                    // On failure the filters stay unbound and classicInfo stays null.
                    override fun onNg(errCode: Int, errMsg: String?) {

                    }
                })
    }

    fun bindFilterData(data: OpenAccountClassicInfo.Data?) {
        val cateList = data?.cate
        val subCateList = data?.sub_cate
        // The server list always starts with a "全部区服" entry marked selected, followed by whatever
        // servers the response lists.
        val areaList = ArrayList<OpenAccountClassicServerBean>()
        val all = OpenAccountClassicServerBean()
        all.area_text = "全部区服"
        all.selected = true
        areaList.add(all)
        data?.area_text?.let { areaList.addAll(it) }
        //获取区服数据并绑定
        binding.serverFilter.init(areaList, { server: String? -> onServerSelected(server) },
        { onServerFilterDismissed() })
        //获取分类数据和对应分类子分类  OpenAccountClassicFilterData{cate, subCate}
        val sortFilterList = ArrayList<OpenAccountClassicFilterData>()
        // The category dropdown is only set up when both categories and sub-categories are
        // present.
        if (cateList != null && subCateList != null) {
            for (cate in cateList) {
                val all = OpenAccountClassicFilterData()
                all.title = cate.title
                val subCateListCp = ArrayList<OpenAccountClassicBean>()
                // Groups by parent: a category with id 3 collects every sub-category whose pid is
                // 3. A sub-category with no matching parent appears in no group.
                for (subCate in subCateList) {
                    //根据给的数据 拼装成对应的过滤数据
                    if (cate.id == subCate.pid) {
                        subCateListCp.add(subCate)
                    }
                }
                // The group is added before its dataList is set; the list holds the same object,
                // so the assignment still shows up.
                sortFilterList.add(all)
                all.dataList = subCateListCp
            }
            binding.sortFilter.init(sortFilterList, { subCate: OpenAccountClassicBean? -> onSortSelected(subCate) },
            { onSortFilterDismissed() })
        }
    }

    private fun onServerSelected(server: String?) {
        binding.serverFilter.hide()
        //区服选择
        binding.tvServerName.text = server
        serverFilterOpen = false
        updateFilterArrow(binding.tvServerName, false)

        //调用刷新数据
        selectedServer = server!!
        // For example, picking "S1" twice reloads only the first time.
        if (lastServer != server) {
            onRefresh()
        }
        lastServer = selectedServer
    }

    private fun onServerFilterDismissed() {
        serverFilterOpen = false
        updateFilterArrow(binding.tvServerName, false)
    }

    private fun onSortSelected(bean: OpenAccountClassicBean?) {
        // A null bean stands for "all categories" and clears both ids, so the request sends no
        // category filter.
        if (bean == null) {
            binding.tvSortName.text = "分类：全部"
            selectedSort = null
            sortPid = ""
            sortId = ""
        } else {
            selectedSort = bean
            //根据选择的返回绑定值
            binding.tvSortName.text = bean.title
            sortPid = selectedSort?.pid.toString()
            sortId = selectedSort?.id.toString()
        }
        // Unlike a server choice, a category choice always reloads, even when it is unchanged.
        onRefresh()

        binding.sortFilter.hide()
        sortFilterOpen = false
        updateFilterArrow(binding.tvSortName, false)
    }

    private fun onSortFilterDismissed() {
        sortFilterOpen = false
        updateFilterArrow(binding.tvSortName, false)
        binding.sortFilter.hide()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateFilterArrow(view: TextView, isOpen: Boolean) {
        view.setCompoundDrawablesWithIntrinsicBounds(
            null, null, resources.getDrawable(if (isOpen) R.mipmap.open_account_filter_arrow_up
            else R.mipmap.open_account_filter_arrow_down), null
        )
        if (view.text.toString() != "全部区服" || view.text.toString() != "分类：全部") {
            view.isSelected = isOpen
        }
    }

    companion object {
        /**
         * Opens this screen for the given game id.
         */
        fun start(context: Context, id: String?) {
            val starter = Intent(context, GameDetailOpenAccountActivity::class.java)
                    .putExtra("id", id)
            context.startActivity(starter)
        }
    }

    fun initRxBus() {
        // Drops any earlier subscription first, so calling this twice leaves only one listener.
        cn.luhaoming.libraries.magic.RxBus.unsubscribe(rxSubscription)
        rxSubscription = cn.luhaoming.libraries.magic.RxBus.getDefault().toObservable(
                RxBusBaseMessage::class.java).subscribe { rxBusBaseMessage: RxBusBaseMessage ->
            if (rxBusBaseMessage.code == 10005) {
                onRefresh()
            }
        }
    }

}
