/*
 * Shows the simulator saves for one game, merging saves fetched from the server with saves stored
 * on the device. newInstance puts the game into the arguments and readArguments reads it back.
 * initView sets up the list, subscribes to user events and runs the first refresh. Each refresh or
 * user event calls getSaveList, which requests the server list and converts local saves into the
 * same bean type. It then drops duplicates, sorts newest first and passes the result to
 * listCountListener and the adapter.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.magic.RxBus
import com.a3733.cwbgamebox.adapter.SimulatorSaveAdapter
import com.a3733.cwbgamebox.bean.SimulatorConfigBean
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.util.GameSaveUtilsBox
import com.a3733.gamebox.util.GameSaveUtilsBoxNew
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import io.reactivex.disposables.Disposable

class SimulatorSaveFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    companion object {
        fun newInstance(game: BeanGame?): SimulatorSaveFragment {
            val fragment = SimulatorSaveFragment()
            val bundle = Bundle()
            // The key must match the one readArguments reads. A null game leaves mGame null, so
            // the request gets no game id and the local lookup is skipped.
            bundle.putSerializable("serializable", game)
            fragment.arguments = bundle
            return fragment
        }
    }

    var mGame: BeanGame? = null
    var adapter: SimulatorSaveAdapter? = null
    private lateinit var loginSubscribe: Disposable

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun getBgRes(): Int {
        return R.color.color_F7F8FA
    }

    override fun readArguments() {
        val arguments = arguments
        mGame = arguments?.getSerializable("serializable") as BeanGame?
    }

    override fun initView(view: View?, parent: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, parent, savedInstanceState)
        rootView.setBackgroundResource(R.color.transparent)
        adapter = SimulatorSaveAdapter(mActivity)
        recyclerView.setLoadMoreEnabled(false)
        recyclerView.itemAnimator = null
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(0, SizeUtils.dp2px(4f), 0, 0)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.addItemDecoration(RecycleViewItemDecoration(SizeUtils.dp2px(12f), true))
        recyclerView.adapter = adapter

        // Any UserMagic.UserEvent reloads the list, because local saves are merged in only while a
        // user is logged in.
        val observable = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java)
        loginSubscribe = observable.subscribe { onRefresh() }

        onRefresh()
    }

    /**
     * Returns false because initView already starts the first load itself by calling onRefresh.
     */
    override fun isAutoRefreshFirstTime(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.unsubscribe(loginSubscribe)
    }

    /**
     * getSaveList sends only the game id, not mPage, so a load-more request fetches the same full
     * list. Load more is disabled in initView.
     */
    override fun onLoadMore() {
        getSaveList()
    }

    override fun onRefresh() {
        mPage = 1
        getSaveList()
    }

    var listCountListener: ((count: Int) -> Unit)? = null

    /**
     * Wraps a device save in the server bean type so both kinds can share one list. The id is -1,
     * and the user fields come from the current user; they stay null when there is none.
     */
    fun toSaveBean(gameSaveEntity: GameSaveUtilsBox.GameSaveEntity): SimulatorConfigBean.SaveBean {
        val saveBean = SimulatorConfigBean.SaveBean(
                -1,
                gameSaveEntity.getName(),
                gameSaveEntity.getSaveTime(),
                gameSaveEntity.getFile()?.absolutePath, // 存档地址
                gameSaveEntity.getIcon(), // icon
                null,
                UserMagic.getInstance().getUser()?.nickname,
                UserMagic.getInstance().getUser()?.avatar,
                0,
                "",
                gameSaveEntity.getTimestamp(),
                ""
        )
        return saveBean
    }

    private fun getSaveList() {
        HttpApi.getInstance().getSimulatorArchiveList(mActivity, mGame?.id, object : ResponseListener<SimulatorConfigBean.SaveDataBean>() {
            override fun onOk(bean: SimulatorConfigBean.SaveDataBean?) {
                try {
                    // Server saves go here. Their timeMillis is parsed from create_time so that
                    // they sort alongside local saves.
                    val list: List<SimulatorConfigBean.SaveBean> = ArrayList()
                    val localList: MutableList<SimulatorConfigBean.SaveBean> = ArrayList()
                    if (bean?.data?.simulator_archive?.run {
                                forEach {
                                    if (!TextUtils.isEmpty(it.create_time)) {
                                        it.timeMillis = TimeUtils.string2Millis(it.create_time)
                                    }
                                }
                                list as MutableList<SimulatorConfigBean.SaveBean>
                                list.addAll(this)
                            } != null
                    ) {}
                    // Local saves are read only for a logged-in user whose game has simulator
                    // info; otherwise only server saves are shown.
                    if (UserMagic.getInstance().isLoggedIn()) {
                        mGame?.simulatorInfo?.let {
                            val dataList: List<GameSaveUtilsBox.GameSaveEntity>? = GameSaveUtilsBoxNew.getInstance()
                                .getLocalSaves(it.game_id, it.type)
                            if (dataList != null) {
                                for (gameSaveEntity in dataList) {
                                    var tempData: SimulatorConfigBean.SaveBean?
                                    if (gameSaveEntity.isUploaded()) {
                                        // 进行匹配
                                        tempData = if (!CollectionUtils.isEmpty(list) && !TextUtils.isEmpty(gameSaveEntity.getIcon())) {
                                            var icon: SimulatorConfigBean.SaveBean? = null
                                            list.forEach {
                                                if (it.icon == gameSaveEntity.getIcon()) {
                                                    icon = it
                                                }
                                            }
                                            icon ?: toSaveBean(gameSaveEntity)
                                        } else {
                                            toSaveBean(gameSaveEntity)
                                        }
                                    } else {
                                        tempData = toSaveBean(gameSaveEntity)
                                    }
                                    localList.add(tempData)
                                }
                            }
                        }
                    }
                    // Example: the server returns ids 5 and 7, and the device holds an uploaded
                    // save whose icon matches id 7 plus one save that is not uploaded. The first
                    // resolves to the server bean with id 7 and is skipped as already present. The
                    // second has id -1 and is added, giving three entries.
                    val finalList = ArrayList<SimulatorConfigBean.SaveBean>()
                    finalList.addAll(list)
                    for (data in localList) {
                        var isExist = false
                        // Entries with id 0 are never treated as duplicates, so they are always
                        // added.
                        if (data.id != 0L) {
                            for (data2 in list) {
                                if (data.id == data2.id) {
                                    isExist = true
                                }
                            }
                        }
                        if (!isExist) {
                            finalList.add(data)
                        }
                    }

                    // Newest first; entries with equal timeMillis keep their merge order because
                    // the sort is stable.
                    val tmpList = finalList.sortedByDescending { it.timeMillis }
                    listCountListener?.invoke(tmpList.size)

                    adapter?.addItems(tmpList, true)
                    recyclerView.onOk(false, "")
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

}
