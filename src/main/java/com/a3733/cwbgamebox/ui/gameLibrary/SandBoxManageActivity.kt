/*
 * Lists the apps installed inside the sandbox in a five-column grid where the user can select
 * apps, then clear their data or uninstall them. getData builds the list on an IO thread from
 * SandboxMagic and AppInfoUtils, then replaces the adapter items on the main thread. onCreate must
 * assign mPackageManager and build the adapter before initListener runs and before isInit becomes
 * true, because onResume reloads the list every time after that. Both actions go through
 * showConfirmDialog, which takes a snapshot of the selection and stops each package before acting
 * on it. It then gathers the names of failed apps into one comma-separated string, which it hands
 * to a callback.
 */
package com.a3733.cwbgamebox.ui.gameLibrary

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.adapter.UpLocalAppSelectAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.utils.AppInfoUtils
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivitySandboxManageBinding
import com.a3733.gamebox.ui.up.bean.AppInfo
import com.a3733.gamebox.util.select.SelectManager
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SandBoxManageActivity : BaseVBRecyclerActivity<ActivitySandboxManageBinding>() {

    // set at the end of onCreate; onResume only refreshes once this is true
    var isInit = false

    /**
     * Assigned in initRecycleView. Its selectManager is the single source of selection state read
     * by the select-all toggle, both actions and the refresh, so it must exist before initListener
     * or getData run.
     */
    lateinit var mAdapter: UpLocalAppSelectAdapter
    /**
     * Assigned in onCreate before any load. It is used on the IO thread inside getData to turn the
     * sandbox's installed apps into AppInfo items.
     */
    lateinit var mPackageManager: PackageManager

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SandBoxManageActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sandbox_manage
    }

    override fun initToolbar() {
        super.initToolbar()

        initBackButton()

        setToolbarLineViewVisibility(View.GONE)

        mToolbar?.setTextTitle(getString(R.string.sandbox_game_manage))
    }

    override fun initData() {}

    override fun onRefresh() {
        getData()
    }

    override fun onLoadMore() {}

    @SuppressLint("CheckResult")
    fun getData() {
        // Emits exactly one list and then completes, so the subscriber below runs once per
        // refresh.
        Observable.create { subscribe: ObservableEmitter<List<AppInfo>> ->
            val localApps: List<AppInfo> = AppInfoUtils.toAppInfos(mPackageManager, SandboxMagic.getInstalledInnerApps())
            subscribe.onNext(localApps)
            subscribe.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list: List<AppInfo> ->
                mAdapter.addItems(list, true)
                mRecyclerView.onOk(false, null)
                // The item set may have changed, for example after an uninstall, so the select-all
                // indicator is recomputed against the new list rather than kept from before.
                binding.tvSelectAll.isSelected = mAdapter.selectManager.isAllSelected()
            }
    }

    fun initRecycleView() {
        rootView.setBackgroundColor(Color.WHITE)

        mAdapter = UpLocalAppSelectAdapter(this)
        mAdapter.type = 1
        mAdapter.isEdit = true
        mAdapter.setNoMoreTip("")
        // Five apps per row.
        mRecyclerView.layoutManager = GridLayoutManager(this, 5)

        // The whole list arrives in one emission, so paging is off, which matches the empty
        // onLoadMore.
        mRecyclerView.setLoadMoreEnabled(false)
        mRecyclerView.itemAnimator = null
        mRecyclerView.adapter = mAdapter
    }

    fun initListener() {
        // Both the select and unselect callbacks recompute the indicator, so toggling one app
        // keeps "select all" in sync. Selecting the last unselected app lights it, and unselecting
        // any app clears it.
        mAdapter.selectManager.setCallback(object : SelectManager.SelectCallback<AppInfo>{
            override fun onNormal(position: Int, data: AppInfo?) {
                binding.tvSelectAll.isSelected = mAdapter.selectManager.isAllSelected()
            }

            override fun onSelected(position: Int, data: AppInfo?) {
                binding.tvSelectAll.isSelected = mAdapter.selectManager.isAllSelected()
            }

        })

        // throttleFirst drops further taps for 500 ms after the first one, so a double tap cannot
        // select and then immediately unselect everything.
        RxView.clicks(binding.tvSelectAll)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // Works as a toggle. If every app is already selected, all are cleared and the
                // indicator goes off; otherwise all are selected and it goes on.
                var isSelected = mAdapter.selectManager.isAllSelected()
                if (isSelected) {
                    mAdapter.selectManager.unselectAll()
                } else {
                    mAdapter.selectManager.selectAll()
                }
                binding.tvSelectAll.isSelected = !isSelected
            }

        RxView.clicks(binding.tvClearData)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                confirmClearData()
            }

        RxView.clicks(binding.tvDeleteApp)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                confirmDeleteApp()
            }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before initRecycleView and before the first getData, which reads this field.
        mPackageManager = packageManager

        initRecycleView()
        initListener()

        // onResume always follows onCreate, so the first load happens in that first onResume, and
        // a fresh load happens on every later return to this screen.
        isInit = true
    }

    override fun onDestroy() {
        // Dismisses any progress dialog still showing if the activity is destroyed while a clear
        // or delete is running.
        ProgressDialogUtils.dismiss()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (isInit){
            onRefresh()
        }
    }

    fun confirmClearData() {
        val title = getString(R.string.sandbox_clear_data_title)
        val msg = getString(R.string.sandbox_clear_data_msg)
        val positiveBtn = getString(R.string.sandbox_clear_data_positive_btn_str)
        // Clearing data does not reload the list. The callback only dismisses the progress dialog,
        // then shows a success toast when the failure string is empty or a toast naming the failed
        // apps when it is not.
        showConfirmDialog(
            title, msg, positiveBtn,
            { pkg: String, userId: Int -> SandboxMagic.clearSelectData(pkg, userId) },
            { packName: String? ->
                ProgressDialogUtils.dismiss()
                val appName =
                    if (packName.isNullOrEmpty()) "清除成功" else String.format("\"%s\" 清除数据失败", packName)
                ToastUtils.show(
                    this,
                    appName
                )
            })
    }


    fun confirmDeleteApp() {
        val title = getString(R.string.sandbox_delete_title)
        val msg = getString(R.string.sandbox_delete_msg)
        val positiveBtn = getString(R.string.sandbox_delete_positive_btn_str)
        showConfirmDialog(
            title, msg, positiveBtn,
            { pkg: String, userId: Int -> SandboxMagic.deleteSelect(pkg, userId) },
            { packName: String? ->
                binding.tvDeleteApp.postDelayed(Runnable {
                    ProgressDialogUtils.dismiss()
                    // Posts an empty AppInfo on the default RxBus, which notifies any subscribers
                    // that apps were removed.
                    RxBus.getDefault().post(AppInfo())
                    // Reloads the list so that uninstalled apps drop out of the grid and the
                    // select-all indicator is recomputed.
                    onRefresh()
                    val appName = if (packName.isNullOrEmpty()) "卸载成功" else String.format(
                        "\"%s\" 卸载失败",
                        packName
                    )
                    ToastUtils.show(
                        this@SandBoxManageActivity,
                        appName
                    )
                }, 1000)
            })
    }

    /**
     * doNext receives the package name and user id of each selected app. Its result must be
     * exactly "OK." for that app to count as a success. The callback receives the comma-joined
     * names of the apps that failed, or an empty string if none did.
     */
    fun showConfirmDialog(
        title: String, msg: String, positiveBtn: String,
        doNext: (String, Int) -> String,
        callback: ((String?) -> Unit)? = null
    ) {
        // With nothing selected, only a prompt toast is shown and no dialog opens.
        if (mAdapter.selectManager.getSelectedList().size == 0) {
            ToastUtils.show(this, "请先选择应用")
        } else {
            val dialog = CommonDialog(this, true)
            dialog.setTitle(title)
            dialog.setMsg(msg)
            dialog.setPositiveBtn(
                positiveBtn
            ) { v: View? ->
                dialog.dismiss()
                ProgressDialogUtils.show(
                    this,
                    null,
                    "请稍等…",
                    false,
                    false
                )
                // toList copies the selection at confirm time, so the background loop works on a
                // fixed list even if the selection changes meanwhile.
                val list = mAdapter.selectManager.getSelectedList()?.toList()
                Observable.create { emitter: ObservableEmitter<String> ->
                    var failFmtString = ""
                    if (list != null) {
                        val it: Iterator<*> = list.iterator()
                        while (it.hasNext()) {
                            val app: AppInfo = it.next() as AppInfo
                            // Each package is stopped before the operation is applied to it.
                            SandboxMagic.stopPackageSafely(app.packageName, app.userId)
                            val stat = doNext(app.packageName, app.userId)
                            if (stat != "OK."){
                                // Joins the names of failed apps with commas. For example, if apps
                                // A and B fail, the loop builds "A" and then "A,B".
                                val dotStr = if (failFmtString.isNullOrEmpty()) "" else ","
                                failFmtString += (dotStr + app.appName)
                            }
                        }
                    }
                    // An empty string here means every app returned "OK.". The callbacks above
                    // test this with isNullOrEmpty.
                    emitter.onNext(failFmtString)
                    emitter.onComplete()
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { failFmtString: String -> callback?.invoke(failFmtString) }
            }
            dialog.show()
        }
    }

}
