/*
 * Shows the sandbox apps as one item of the play list. getData reads the old sandbox packages on
 * an IO thread and turns them into AppInfo objects. It stores them in sandboxApps and apkList,
 * then hands over to the parent's getData. When addList later receives the page, it attaches
 * sandboxApps to the view type 75 item, so getData must store them first. A full refresh follows
 * any AppInfo posted on RxBus and the uninstall of a listed package.
 */
package com.a3733.cwbgamebox.ui.play

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.bean.BeanApkInfo
import cn.luhaoming.libraries.magic.RxBus
import com.a3733.cwbgamebox.ui.gameLibrary.AddSandBoxGameActivity
import com.a3733.cwbgamebox.utils.AppInfoUtils
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.ui.up.bean.AppInfo
import com.a3733.sandbox.SandBoxOld
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PlaySandboxFragment: PlayListFragment() {

  lateinit var sandboxSubscribe: Disposable
  var sandboxApps: List<AppInfo>? = null

  override fun addList(dataList: List<UpHomeSelectIndex.DataBean>?, isRefresh: Boolean) {
    // view type 75 is the item that carries the sandbox app list
    val bean = dataList?.find {
      it!!.viewType == 75
    }

    // Each AppInfo is changed in place to carry the game from the same item's gameList whose
    // packageName matches, or null when none does; a null sandboxApps leaves sandboxList null.
    bean?.sandboxList = sandboxApps?.map {
      it.setGame(bean.gameList?.find { bean -> it.getPackageName() == bean?.packageName })
      it
    }


    adapter?.addItems(dataList, true)

    recyclerView.onOk(false, "")

    // The add button's visibility is read from the adapter's items after adding, not from the
    // incoming list, and stays hidden while that item's sandbox list is null or empty.
    val currentBean = adapter?.items?.find {
      it.viewType == 75
    }
    binding.ivAdd.visibility = if (currentBean?.sandboxList.isNullOrEmpty()) View.GONE else View.VISIBLE

  }

  override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
    super.initView(view, container, savedInstanceState)
    adapter?.noMoreTip = ""
    recyclerView.setLoadMoreEnabled(false)
  }

  @SuppressLint("CheckResult")
  override fun getData(isRefresh: Boolean) {
    // The source emits exactly one list and then completes; the observer runs on the main thread.
    Observable.create(ObservableOnSubscribe { e: ObservableEmitter<List<AppInfo>> ->
      val list = SandBoxOld.getInstance().getOldSandBoxPackages(mActivity)
      val packageManager: PackageManager = mActivity.getPackageManager()
      e.onNext(
        AppInfoUtils.toAppInfos(packageManager, SandboxMagic.getSortInnerAppsByLocal(),  list == null || list.size <= 0))
      e.onComplete()
    }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread()).subscribe { list ->
        sandboxApps = list
        // Both fields are set before the parent's getData runs, so the list is in place when
        // addList attaches it.
        apkList = (list.map {
          BeanApkInfo(it.getPackageName(), it.getAppName(), it.getVersionName())
        })
        super.getData(isRefresh)
      }
  }

  @SuppressLint("CheckResult")
  override fun initData() {
    super.initData()
    // The AppInfo payload is ignored; any such event reloads everything. The subscription is
    // disposed in onDestroyView.
    sandboxSubscribe = RxBus.getDefault().toObservable(AppInfo::class.java).subscribe { t: AppInfo? -> onRefresh() }

    // Taps within one second after an accepted tap are dropped, so the add screen opens once per
    // burst.
    RxView.clicks(binding.ivAdd).throttleFirst(1000, TimeUnit.MILLISECONDS)
      .subscribe { AddSandBoxGameActivity.start(mActivity)  }
  }

  override fun isRegisterReceiver(): Boolean = true

  override fun onDestroyView() {
    super.onDestroyView()
    RxBus.unsubscribe(sandboxSubscribe)
  }

  /**
   * Installs are ignored, and uninstalls refresh only when the package is one of the loaded
   * sandbox apps.
   */
  override fun receiveAppChange(packageName: String?, isInstall: Boolean) {
    if (!isInstall) {
      sandboxApps?.find {
        packageName == it.getPackageName()
      }?.also {
        onRefresh()
      }
    }
  }

  companion object {
    /**
     * secondTabId defaults to 0 when only the first tab is given.
     */
    fun newInstance(firstTabId: Int, secondTabId: Int = 0) = PlaySandboxFragment().apply {
      this.firstTabId = firstTabId
      this.secondTabId = secondTabId
    }
  }
}
