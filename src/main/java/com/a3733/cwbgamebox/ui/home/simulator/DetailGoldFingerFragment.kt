package com.a3733.cwbgamebox.ui.home.simulator

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.a3733.cwbgamebox.adapter.DetailGoldFingerAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 模拟器游戏详情的金手指页：详情接口给出的金手指列表，或（没有列表时）金手指文件里的金手指
 * （RetroArch 的 .cht 格式，每条 cheatN_desc 为一个金手指），读完后告诉页面有几条。
 */
@SuppressLint("CheckResult")
class DetailGoldFingerFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    companion object {
        /**
         * Matches a line such as cheat0_desc = "Max HP", capturing Max HP. Spaces are allowed
         * around the = and at either end of the line.
         */
        private val CHEAT_DESC = Regex("^\\s*cheat\\d+_desc\\s*=\\s*\"(.*)\"\\s*$")

        fun newInstance(): DetailGoldFingerFragment {
            return DetailGoldFingerFragment()
        }

        /** The cheats' names in the text of a .cht file, in file order. */
        fun parseCheats(text: String?): List<String> {
            // Null text gives an empty list. Lines that don't match, or whose name is blank, are
            // skipped.
            return text?.lines()?.mapNotNull { line ->
                CHEAT_DESC.find(line)?.groupValues?.get(1)?.takeIf { it.isNotBlank() }
            } ?: emptyList()
        }
    }

    private var dataList: ArrayList<JBeanGameDetail.GoldFingerInfo>? = null
    private var userCheatsFile: String? = null
    private var countListener: ((Int) -> Unit)? = null
    private var adapter: DetailGoldFingerAdapter? = null
    private var fileDisposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    fun setDataList(list: ArrayList<JBeanGameDetail.GoldFingerInfo>) {
        dataList = list
    }

    fun setUserCheatsFile(url: String) {
        userCheatsFile = url
    }

    fun setCountListener(listener: (Int) -> Unit) {
        countListener = listener
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        this.container.setBackgroundResource(R.color.transparent)
        adapter = DetailGoldFingerAdapter(mActivity)
        mRecyclerView.setLoadMoreEnabled(false)
        mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        mRecyclerView.adapter = adapter
    }

    override fun onRefresh() {
        val list = dataList
        // The detail's own list wins; the file is read only when that list is missing or empty.
        if (!list.isNullOrEmpty()) {
            adapter?.addItems(list, true)
            // false: everything is already shown, and there is nothing more to load.
            mRecyclerView.onOk(false, null)
            return
        }
        val url = userCheatsFile
        if (url.isNullOrEmpty()) {
            mRecyclerView.onOk(false, null)
            return
        }
        // A read still in flight is dropped, so its result cannot land after this newer one.
        fileDisposable?.dispose()
        fileDisposable = Observable.fromCallable {
            // Runs on the io thread. A non-2xx reply throws and ends up in the error branch.
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("HTTP " + response.code)
                parseCheats(response.body?.string())
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cheats ->
                adapter?.addItems(cheats, true)
                mRecyclerView.onOk(false, null)
                // The count is reported only for cheats read from the file, not for the detail's
                // list.
                countListener?.invoke(cheats.size)
            }, { error ->
                mRecyclerView.onNg(0, error.message)
            })
    }

    override fun onLoadMore() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposed with the view, so a late result never reaches a list that is gone.
        fileDisposable?.dispose()
    }
}
