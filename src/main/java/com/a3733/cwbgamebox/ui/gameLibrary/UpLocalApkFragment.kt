package com.a3733.cwbgamebox.ui.gameLibrary

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.adapter.UpLocalAppSelectAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.FragmentUpLocalApkBinding
import com.a3733.gamebox.download.DownloadMagic
import com.a3733.gamebox.ui.up.bean.AppInfo
import com.a3733.gamebox.util.select.SelectManager
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/** The add-games page's second tab: the downloaded game packages, installed into the sandbox from their files. */
@SuppressLint("CheckResult")
class UpLocalApkFragment : BaseVBRecyclerFragment<FragmentUpLocalApkBinding>() {

    lateinit var mAdapter: UpLocalAppSelectAdapter

    companion object {
        fun newInstance(): UpLocalApkFragment = UpLocalApkFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_up_local_apk

    override fun onViewCreated(view: View?, parent: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, parent, savedInstanceState)
        mRecyclerView.setLoadMoreEnabled(false)
        mRecyclerView.layoutManager = GridLayoutManager(mActivity, 4)
        mAdapter = UpLocalAppSelectAdapter(mActivity)
        // The no-more tip is empty because this list never pages and load-more is off.
        mAdapter.setNoMoreTip("")
        mAdapter.isEdit = true
        mAdapter.selectManager.setCallback(object : SelectManager.SelectCallback<AppInfo> {
            // Both select and deselect recount, so the import button always shows the current
            // number.
            override fun onNormal(position: Int, bean: AppInfo?) = updateCount()
            override fun onSelected(position: Int, bean: AppInfo?) = updateCount()
        })
        mRecyclerView.adapter = mAdapter
        // throttleFirst drops taps within 500 ms, so a double tap starts only one import.
        RxView.clicks(binding.mImportLayout.btnLayout).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { importSelected() }
    }

    private fun updateCount() {
        mAdapter.selectCount = mAdapter.selectManager.selectedList.size
        binding.mImportLayout.setImportTvInfo(mAdapter.selectCount)
    }

    /** The finished downloads whose package file is still there. */
    private fun downloadedApks(): List<AppInfo> {
        val magic = DownloadMagic.getInstance()
        return magic.downloadList.mapNotNull { info ->
            val file = magic.getDownloadedFile(info.taskId) ?: return@mapNotNull null
            val game = info.game
            AppInfo().apply {
                // When the download has no game, the file name is used as the label.
                appName = game?.title ?: file.name
                packageName = game?.packageName
                sourceDir = file.absolutePath
                setGame(game)
            }
        }
    }

    override fun onRefresh() {
        // The file checks run on io, and the adapter is only touched on the main thread.
        Observable.fromCallable { downloadedApks() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                mAdapter.addItems(list, true)
                // Passing false means there are no further pages; the text shows when the list is
                // empty.
                mRecyclerView.onOk(false, getString(R.string.sandbox_no_local_apk))
                // The count is recomputed after the items are replaced.
                updateCount()
            }
    }

    override fun onLoadMore() {}

    private fun importSelected() {
        val list = mAdapter.selectManager.selectedList
        if (list.isEmpty()) {
            ToastUtils.show(mActivity, "请选择要导入的应用")
            return
        }
        // The import stops here before the progress dialog when the layout refuses the import.
        if (!binding.mImportLayout.canImport()) return
        ProgressDialogUtils.show(mActivity, null, "请稍等…", false, false)
        Observable.fromCallable {
            // This collects the labels of failed installs, separated by spaces; it stays empty
            // when every install succeeds.
            var failed = ""
            for (info in list) {
                SandboxMagic.installApk(info.apkPath) { ok, _ -> if (!ok) failed += "${info.label} " }
            }
            failed
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { failed ->
                ProgressDialogUtils.dismiss()
                // Failed labels are shown in quotes, for example "A B " 安装失败.
                ToastUtils.show(mActivity, if (failed.isEmpty()) "安装成功" else "\"$failed\" 安装失败")
                // A blank AppInfo is posted whether or not any install failed.
                RxBus.getDefault().post(AppInfo())
                // The page closes after every import attempt, whether it succeeded or not.
                mActivity.finish()
            }
    }
}
