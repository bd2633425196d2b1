/*
 * Shows the user's subscribed-game list through the PlayListFragment base and adds an edit panel
 * with its own list of the games gathered into preGameList. getData fills preGameList from
 * response sections whose viewType is 75; the main adapter and editAdapter both read that list. An
 * edit button supplied by the main adapter holds the edit state in its text, and back presses and
 * hiding use that text to leave edit mode. In the edit panel, a bottom button either saves WiFi
 * auto-download flags for the selected games or unsubscribes them in one request, depending on
 * isWifiAuto. A check-all box and per-item checks keep selectedCount current through
 * countSelectedGames.
 */
package com.a3733.cwbgamebox.ui.play

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.widget.HMRecyclerView
import com.a3733.cwbgamebox.adapter.MyGameSubscribeEditAdapter
import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.cwbgamebox.widget.dialog.MyGamePreEditDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.cyan.util.CollectionUtil
import com.a3733.gamebox.download.DownloadButton
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.util.SubscribeAutoDownManager
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "NotifyDataSetChanged")
class MyGameSubscribeFragment : PlayListFragment() {

    companion object {
        /**
         * The tab ids are stored on the instance, and getData sends them as strings; secondTabId
         * defaults to 0.
         */
        fun newInstance(firstTabId: Int, secondTabId: Int = 0): MyGameSubscribeFragment {
            val fragment = MyGameSubscribeFragment()
            fragment.firstTabId = firstTabId
            fragment.secondTabId = secondTabId
            return fragment
        }
    }

    /**
     * Captured from the main adapter's edit listener and null until that listener first runs;
     * exitEditMode treats its text equal to R.string.complete as being in edit mode.
     */
    var editButton: TextView? = null
    /**
     * Assigned in initView and disposed in onDestroyView, so initView must run before the view is
     * destroyed.
     */
    lateinit var subscribeDisposable: Disposable
    var editAdapter: MyGameSubscribeEditAdapter? = null
    /**
     * Cached by refreshSelectionUi so the bottom button can check for an empty selection without
     * counting again.
     */
    var selectedCount = 0
    /**
     * Picks the bottom button's action and the check-all rules, and initEdit copies it into
     * editAdapter, so the adapter only sees a change when initEdit runs again.
     */
    var isWifiAuto = true

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)

        // Any SubscribeState event posted on the bus reloads the whole list.
        subscribeDisposable = RxBus.getDefault()
            .toObservable(DownloadButton.SubscribeState::class.java)
            .subscribe {
                onRefresh()
            }

        adapter?.setEditListener { tv: TextView ->
            editButton = tv
            // The dialog opens only when preGameList has games; any other button text means edit
            // mode is on, so this branch resets the text and hides the edit layout.
            if (tv.text.toString() == getString(R.string.edit)) {
                if (!CollectionUtil.isEmpty(preGameList)) {
                    val dlg =
                        MyGamePreEditDialog(mActivity, preGameList, MyGameSubscribeFragmentInitViewClosure2x1(tv, this))
                    dlg.show()
                }
            } else {
                tv.text = getString(R.string.edit)
                binding.llEditLayout.visibility = View.GONE
            }
        }

        // The edit list only pages forward because refresh is disabled; load-more calls
        // getData(false), which appends to preGameList and passes it to editAdapter again.
        binding.editRecyclerView.attach(binding.editSwipeRefreshLayout, null, null)
        binding.editRecyclerView.setRefreshEnabled(false)
        binding.editRecyclerView.setOnLoadingListener(object : HMRecyclerView.OnLoadingListener {
            override fun onLoadMore() {
                getData(false)
            }

            override fun onRefresh() {}
        })

        // throttleFirst drops repeat taps within one second, here and on the bottom button.
        RxView.clicks(binding.completeView)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                editButton?.text = getString(R.string.edit)
                binding.llEditLayout.visibility = View.GONE
            }

        RxView.clicks(
            binding.tvBtn
        )
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                if (isWifiAuto) {
                    if (selectedCount != 0) {
                        if (!CollectionUtil.isEmpty(editAdapter?.getItems())) {
                            // The stored map is read, every selected id is set to true and the map
                            // is written back, so earlier entries stay, e.g. {a} plus selected b
                            // and c gives {a, b, c}.
                            val map = SharedPreferMagic.getInstance().subscribeGameWifiAutoDownload

                            val items = editAdapter?.getItems()
                            if (items != null) {
                                for (game in items) {
                                    if (game.isSelect) {
                                        map!!.put(game.id, true)
                                    }
                                }
                            }

                            SharedPreferMagic.getInstance().saveSubscribeGameWifiAutoDownload(map)
                            ToastUtils.show(mActivity, "已成功开启" + selectedCount + "款游戏上线后WiFi自动下载")

                            // Clicking the edit button while in edit mode runs its listener's else
                            // branch, which leaves edit mode after the save.
                            editButton?.performClick()
                        }
                    } else {
                        ToastUtils.show(mActivity, "请选择要开启WiFi环境自动下载的游戏")
                    }
                } else {
                    if (selectedCount != 0) {
                        if (!CollectionUtil.isEmpty(editAdapter?.getItems())) {
                            // Both lists are filled in the same loop, so ids[i] is the id of
                            // list[i].
                            val ids: MutableList<String> = ArrayList()
                            val list: MutableList<BeanGame> = ArrayList()
                            val items = editAdapter?.getItems()
                            if (items != null) {
                                for (game in items) {
                                    if (game.isSelect) {
                                        list.add(game)
                                        ids.add(game.id)
                                    }
                                }
                            }
                            batchUnsubscribe(ids, list)
                        }
                    } else {
                        ToastUtils.show(mActivity, "请选择要删除的游戏")
                    }
                }
            }

        binding.checkAllBox.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            if (buttonView.isPressed) {
                if (isWifiAuto) {
                    // Stays true when every item is skipped; a tap that checks the box then shows
                    // a toast and is reverted.
                    var noCanSelect = true
                    val items = editAdapter?.getItems()
                    if (items != null) {
                        for (game in items) {
                            // games already downloaded or already set to auto download stay unselectable
                            if (game.state != "2" && CommonUtils.getDownloadInfo(
                                    game
                                ) != null || SubscribeAutoDownManager.getInstance()
                                    .isAutoDownload(game.id)
                            ) {
                                continue
                            }
                            game.isSelect = isChecked
                            noCanSelect = false
                        }
                    }

                    editAdapter?.notifyDataSetChanged()
                    if (noCanSelect && isChecked) {
                        ToastUtils.show(mActivity, "暂无可选的记录")
                        binding.checkAllBox.setChecked(false)
                    }
                } else {
                    val items = editAdapter?.getItems()
                    if (items != null) {
                        for (game in items) {
                            game.isSelect = isChecked
                        }
                    }
                    editAdapter?.notifyDataSetChanged()
                }

                // Recounts the selection so the button label and selectedCount match the new
                // checks.
                countSelectedGames()
            }
        }

        // Registered with the fragment as lifecycle owner, so the dispatcher only uses it while
        // the fragment is started.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(
                this,
                backCallback
            )
    }

    val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // A back press that leaves edit mode is consumed here.
            if (exitEditMode()) {
                return
            }
            // Disabling the callback before dispatching again lets the next handler or the
            // activity's default run; without it this callback would receive the press again and
            // recurse. It is enabled again afterwards.
            isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }

    /**
     * Loads page mPage for the two tab ids and apkList; the isRefresh flag decides whether
     * preGameList is rebuilt or appended to.
     */
    override fun getData(isRefresh: Boolean) {
        HttpApi.getInstance().getMyGameList(
            mActivity,
            firstTabId.toString(),
            secondTabId.toString(),
            apkList,
            mPage,
            object : ResponseListener<UpHomeSelectIndex?>() {
                override fun onOk(data: UpHomeSelectIndex?) {
                    if (null != data) {
                        if (isRefresh) {
                            // On refresh the list is cleared first, so it holds only the sections
                            // of this response.
                            preGameList.clear()
                            if (!CollectionUtil.isEmpty(data.data)) {
                                // collect the games of the view type 75 sections
                                for (bean in data.data!!.filter { it.viewType == 75 }) {
                                    val gameList = bean.gameList
                                    if (gameList != null) {
                                        preGameList.addAll(gameList)
                                    }
                                }

                                if (adapter != null) {
                                    // The main adapter is given the same list object that
                                    // editAdapter is filled from.
                                    adapter!!.preGameList = preGameList
                                }
                            }

                            addList(data.data, true)
                        } else {
                            if (!CollectionUtil.isEmpty(data.data)) {
                                // collect the games of the view type 75 sections
                                for (bean in data.data!!.filter { it.viewType == 75 }) {
                                    val gameList = bean.gameList
                                    if (gameList != null) {
                                        preGameList.addAll(gameList)
                                    }
                                }

                                if (adapter != null) {
                                    adapter!!.preGameList = preGameList
                                }

                                // view type 80 sections are left out when appending a page
                                val list = data.data!!.filter { it.viewType != 80 }
                                addList(list, false)
                            } else {
                                addList(data.data, false)
                            }

                            // editAdapter gets the whole preGameList after every appended page,
                            // not only the new games.
                            editAdapter?.addItems(preGameList, true)

                            // Passes true when the page had sections and false when it was null or
                            // empty, so the edit list knows whether another page came back.
                            binding.editRecyclerView
                                .onOk(
                                    !(null == data.data || data.data!!.isEmpty()),
                                    ""
                                )
                        }
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    // Errors are reported on the main recyclerView, not on editRecyclerView.
                    recyclerView.onNg(
                        errCode,
                        errMsg
                    )
                }
            })
    }

    /**
     * Clears every game's selection and builds a new adapter on each call, so earlier checks and
     * the old onCheckListener are dropped.
     */
    fun initEdit() {
        for (game in preGameList) {
            game.isSelect = false
        }

        val editRecyclerView = binding.editRecyclerView
        editRecyclerView.setLayoutManager(LinearLayoutManager(mActivity))
        editAdapter = MyGameSubscribeEditAdapter(mActivity)
        editAdapter!!.isWifiAuto = isWifiAuto
        if (editAdapter != null) {
            editAdapter!!.onCheckListener = {
                val selectedCount = countSelectedGames()

                if (!CollectionUtil.isEmpty(editAdapter?.getItems()) &&
                    selectedCount == editAdapter?.getItems()?.size) {
                    binding.checkAllBox.setChecked(true)
                } else {
                    binding.checkAllBox.setChecked(false)
                }
            }
        }
        binding.editRecyclerView.setAdapter(editAdapter)

        editAdapter?.addItems(preGameList, true)
        binding.editRecyclerView.onOk(true, "")

        // Starts unchecked because all selections were just cleared.
        binding.checkAllBox.setChecked(false)
        updateCheckAllBox()
    }

    fun updateCheckAllBox() {
        // When editAdapter reports that no item can be checked, the box shows the grey checked
        // drawable instead of the selector.
        var allMentDownloaded = editAdapter != null && editAdapter!!.isAllCantCheck()

        binding.checkAllBox
            .setButtonDrawable((if (allMentDownloaded) R.mipmap.c_check_batch_wifi_auto_gray_checked else R.drawable.selector_check_batch_wifi_auto))
    }

    /**
     * Counts the items with isSelect set, then updates the label and selectedCount before
     * returning the count; e.g. 2 of 5 selected gives a count of 2 in the label.
     */
    fun countSelectedGames(): Int {
        var count = 0
        val items = editAdapter?.getItems()
        if (items != null) {
            for (game in items) {
                if (game.isSelect) {
                    count++
                }
            }
        }

        // Stores the count in selectedCount and updates the bottom button's label and selected
        // state.
        refreshSelectionUi(count)
        return count
    }

    fun refreshSelectionUi(count: Int) {
        selectedCount = count
        binding.tvBtn
            .setText(
                ((if (isWifiAuto) "开启WiFi环境自动下载(" else "删除(") + count) + ")"
            )
        binding.tvBtn
            .isSelected = (count != 0)
    }

    fun exitEditMode(): Boolean {
        // With editButton null the left side becomes the string "null", so the method returns
        // false and nothing is clicked.
        if (editButton?.text.toString() == getString(R.string.complete)) {
            editButton?.performClick()
            return true
        }
        return false
    }

    /**
     * 批量取消订阅
     *
     * @param ids   游戏id
     * @param games 游戏实体类
     */
    fun batchUnsubscribe(ids: List<String>, games: List<BeanGame>) {
        // An empty id list returns before the progress dialog is shown.
        if (CollectionUtil.isEmpty(ids)) return
        ProgressDialogUtils.show(mActivity)
        // Joins the ids with commas and no trailing comma, e.g. ["1", "2", "3"] gives "1,2,3".
        val gameId = StringBuilder()
        for (i in ids.indices) {
            gameId.append(ids[i])
            if (i != ids.size - 1) gameId.append(",")
        }

        HttpApi.getInstance().unsubscribeGames(
            mActivity,
            gameId.toString(),
            MyGameSubscribeFragmentBatchUnsubscribeClosure2(games, this, ids)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the bus subscription stops later events from calling onRefresh on a destroyed
        // view.
        RxBus.unsubscribe(subscribeDisposable)
    }

    override fun onShownChanged(shown: Boolean, firstShown: Boolean) {
        super.onShownChanged(shown, firstShown)
        // Leaves edit mode when the fragment is hidden, except on its first show.
        if (!firstShown && !shown) {
            exitEditMode()
        }
    }
}
