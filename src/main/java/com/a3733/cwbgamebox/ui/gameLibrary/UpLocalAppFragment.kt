/*
 * Lets the user pick installed apps from a four-column grid and import them into the sandbox.
 * After the user agrees in onRefresh, getData loads the installed apps off the main thread into
 * appList, which holds the full list and every selection flag. filterApps shows a subset of that
 * list in the adapter. setSelect keeps the flags and the import bar's count in step with the
 * adapter's select callbacks. A throttled click on the import button runs the install job, then
 * shows the result, posts to RxBus and closes the activity.
 */
package com.a3733.cwbgamebox.ui.gameLibrary

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ApkUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.adapter.UpLocalAppSelectAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.utils.AppInfoUtils
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.FragmentUpLocalAppBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.ui.up.bean.AppInfo
import com.a3733.gamebox.util.select.SelectManager
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")

class UpLocalAppFragment :
    BaseVBRecyclerFragment<FragmentUpLocalAppBinding>() {
    var dataDisposable: Disposable? = null
    lateinit var mAdapter: UpLocalAppSelectAdapter
    /**
     * Full unfiltered app list. Selection is stored on these AppInfo objects, so a search that
     * hides an item keeps whether it is selected.
     */
    private var appList = java.util.ArrayList<AppInfo>()
    lateinit var mPackageManager: PackageManager

    companion object {
        fun newInstance(): UpLocalAppFragment {
            val fragment = UpLocalAppFragment()
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_local_app
    }

    override fun onViewCreated(view: View?, parent: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, parent, savedInstanceState)
        // Must be set here, before any getData call, because the loader reads it on a background
        // thread.
        mPackageManager = mActivity.getPackageManager()
        binding.tvNote.text = String.format(
            getString(R.string.sandbox_add_app_note),
            getString(com.qq.e.R.string.app_name)
        )
        initRecyclerView()
        initListener()
    }

    fun getData() {
        // Reads the installed packages on a background scheduler and turns them into AppInfo
        // items, then fills appList on the main thread. On completion, updateEmptyView runs.
        dataDisposable = Observable.create(ObservableOnSubscribe<List<AppInfo>> { e ->
            //加载已安装应用列表
            val apps = ApkUtils.getInstalledPackages(mActivity)
            e.onNext(AppInfoUtils.toAppInfosFromPackages(mPackageManager, apps))
            e.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list: List<AppInfo> ->
                appList.clear()
                appList.addAll(list)
                // A keyword typed before loading finished is applied again, so the grid matches
                // the search box rather than showing the whole list.
                val keyword: String = binding.edSearch.text.toString()
                if (keyword.isNotEmpty()) {
                    filterApps(keyword)
                } else {
                    mAdapter.addItems(list, true)
                }
            }, Functions.ERROR_CONSUMER) { updateEmptyView() }
    }

    private fun updateEmptyView() {
        // Shows the message panel only when nothing was loaded, so an empty device shows the note
        // instead of a blank grid.
        mRecyclerView.onOk(false, getString(R.string.no_installed_packages))
        binding.llMsg.visibility = if (appList.size == 0) View.VISIBLE else View.GONE
    }

    fun initRecyclerView() {
        rootView.setBackgroundColor(Color.WHITE)
        mRecyclerView.setLoadMoreEnabled(false)
        mRecyclerView.setAutoScrollToTop(false)
        mRecyclerView.layoutManager = GridLayoutManager(mActivity, 4)
        mRecyclerView.setPadding(SizeUtils.dp2px(30f), 0, SizeUtils.dp2px(30f), 0)

        mAdapter = UpLocalAppSelectAdapter(mActivity)
        mAdapter.setNoMoreTip("")
        // Edit mode makes the adapter's SelectManager report taps through the callback below,
        // which forwards each one to setSelect.
        mAdapter.isEdit = true
        mAdapter.selectManager.setCallback(object : SelectManager.SelectCallback<AppInfo?> {
            override fun onNormal(position: Int, bean: AppInfo?) {
                setSelect(false, bean)
            }

            override fun onSelected(position: Int, bean: AppInfo?) {
                setSelect(true, bean)
            }
        })
        mRecyclerView.adapter = mAdapter
    }

    /**
     * Sets the flag on every entry whose package matches bean and recounts the selected entries.
     * For example, with A already selected, selecting B gives a count of 2. A null bean clears
     * every flag and leaves the count at 0; onRefresh uses this to reset.
     */
    fun setSelect(isSelect: Boolean, bean: AppInfo?) {
        var selectCount = 0
        for (info in appList) {
            if (bean != null) {
                if (info.packageName == bean.packageName) {
                    info.isSelected = isSelect
                }
                if (info.isSelected) {
                    selectCount++
                }
            } else {
                info.isSelected = false
            }
        }
        mAdapter.selectCount = selectCount
        binding.mImportLayout.setImportTvInfo(selectCount)
    }

    fun initListener() {
        binding.edSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only text the user types filters the list. onRefresh clears focus before it
                // empties the box, so that reset does not start a filter.
                if (binding.edSearch.isFocused()) {
                    filterApps(s.toString())
                }
            }
        })

        RxView.clicks(binding.ivCloseNote).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe({
                binding.llMsg.visibility = View.GONE
            })

        RxView.clicks(binding.tvCopyApk).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe({
                binding.tvCopyApk.isSelected = !binding.tvCopyApk.isSelected
            })

        // The install job is a cold Observable. Each click that passes the checks below subscribes
        // to it again, so the selection and multiplier are read fresh each time.
        Observable.create(ObservableOnSubscribe<String> { e ->
            var infoStr = ""
            val list = ArrayList<AppInfo>()
            for (info in appList) {
                if (info.isSelected) list.add(info)
            }
            var multiple = 0

            try {
                // The multiplier counts only while its field is visible. A blank or non-numeric
                // value stays 0, which means each app is installed once.
                if (binding.mImportLayout.binding.mEditText.visibility == View.VISIBLE)
                    multiple =
                        Integer.parseInt(binding.mImportLayout.binding.mEditText.text.toString())
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }

            // One selected app with a multiplier above 1 is installed that many times; for
            // example, a multiplier of 3 gives three installs. Otherwise each selected app is
            // installed once.
            if (list.size == 1 && multiple > 1) {
                for (i in 0 until multiple) {
                    SandboxMagic.installPackageWithUsableUser(list[0].packageName) {}
                }
            } else {
                for (info in list) {
                    SandboxMagic.installPackageWithUsableUser(info.packageName) { userId ->
                        var appName: String? = info.label
                        if (appName.isNullOrEmpty())
                            appName = info.packageName

                        // A callback user id of -1 adds the app's label, or its package name if
                        // the label is empty, to the failure string.
                        if (userId == -1)
                            infoStr += "$appName "
                    }
                }
            }
            e.onNext(infoStr)
            e.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .let { importAppSource ->
                RxView.clicks(binding.mImportLayout.btnLayout).throttleFirst(
                    500, TimeUnit.MILLISECONDS
                ).flatMap { v ->
                    if (binding.mImportLayout.canImport()) {
                        val list = ArrayList<AppInfo>()
                        for (info in appList) {
                            if (info.isSelected) list.add(info)
                        }

                        // With nothing selected, a toast asks the user to choose an app and no
                        // progress dialog is shown.
                        if (list.isEmpty()) {
                            ToastUtils.show(mActivity, "请选择要导入的应用")
                            Observable.create(ObservableOnSubscribe<String> {})
                        } else {
                            ProgressDialogUtils.show(mActivity, null, "请稍等…", false, false)
                            importAppSource
                        }
                    } else {
                        Observable.create(ObservableOnSubscribe<String> {})
                    }
                }
            }.subscribe({ infoStr ->
                ProgressDialogUtils.dismiss()
                // An empty string counts as success. Otherwise the names collected for failed
                // installs appear in the failure toast.
                ToastUtils.show(
                    mActivity, if (infoStr.isNullOrEmpty()) {
                        "安装成功"
                    } else {
                        "\"$infoStr\" 安装失败"
                    }
                )

                // An empty AppInfo is posted as a signal on RxBus before this screen closes.
                RxBus.getDefault().post(AppInfo())
                mActivity.finish()
            })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataDisposable?.let { RxBus.unsubscribe(it) }
    }

    override fun onRefresh() {
        // Resets the search and selection before reloading, so old flags do not carry over to the
        // new list.
        binding.edSearch.clearFocus()
        binding.edSearch.setText("")
        setSelect(false, null)
        KeyboardUtils.hideSoftInput(binding.edSearch)
        // While game-update checking is on, permission to read installed apps is granted
        // automatically, so no dialog appears.
        if (SharedPreferMagic.getInstance().isCheckGameUpdate()) {
            //当检查游戏更新时，默认为true
            SharedPreferMagic.getInstance().setAppManagerGetInstalledApp(true)
        }
        if (SharedPreferMagic.getInstance().isAppManagerGetInstalledApp()) {
            getData()
        } else {
            CommonDialog(mActivity, true).apply {
                setMsg("是否允许获取设备已安装列表")
                setPositiveBtn(getString(R.string.confirm)) {
                    SharedPreferMagic.getInstance().setAppManagerGetInstalledApp(true)
                    getData()
                }
                // If the user declines, the list shows a failure state and a second dialog
                // explains it; getData is not called.
                setCancelBtn(getString(R.string.not_required_for_the_time_being)) {
                    mRecyclerView.onNg(-1, getString(R.string.failed_to_get_app_list_1))
                    CommonDialog(mActivity).apply {
                        setMsg(getString(R.string.failed_to_get_app_list_1))
                        setTitle(getString(R.string.insufficient_permissions))
                        setPositiveBtn(getString(R.string.confirm), null)
                        show()
                    }
                }
                show()
            }
        }
    }

    override fun onLoadMore() {
    }

    /**
     * Matches against appList, not the adapter, so each new keyword searches every app. The
     * adapter's items are replaced with the matches.
     */
    fun filterApps(keyword: String) {
        val filteredList = ArrayList<AppInfo>()
        for (appInfo in appList) {
            val label = appInfo.label
            if (matchKeyword(label, keyword)) {
                filteredList.add(appInfo)
            }
        }
        mAdapter.addItems(filteredList, true)

        mRecyclerView.onOk(false, getString(R.string.search_no_app_data))
    }

    /**
     * Case-insensitive substring test; for example, "chr" matches "Chrome". A null label never
     * matches.
     */
    fun matchKeyword(text: String?, keyword: String): Boolean {
        return text != null && text.contains(keyword, true)
    }
}
