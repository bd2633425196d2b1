/*
 * Lists apps installed in the sandbox in a grid of six slots: an icon, an update button when the
 * server matched a game, a click that updates or launches, and a long-press popup to pin,
 * uninstall or start/cancel an update. Construction calls refresh, which builds AppInfo items on
 * an io thread, puts them in the adapter on the main thread, then calls loadGameInfo to attach
 * server game beans and redraw. Root clicks go through AppHolder.handleUpdateClick; long presses
 * open a popup kept in the adapter's popup field so its own handlers can dismiss it.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.bean.BeanApkInfo
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.CommonPopupWindowUtils
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.gameLibrary.SandBoxSplashActivity
import com.a3733.cwbgamebox.utils.AppInfoUtils
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.widget.dialog.SandboxGameUpdateDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.databinding.ItemUpIndexSandboxBinding
import com.a3733.gamebox.download.DownloadMagic
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.ui.up.bean.AppInfo
import com.a3733.sandbox.SandBoxOld
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class UpIndexSandboxAdapter(activity: Activity) : BaseVBAdapter<AppInfo>(activity) {
    /**
     * Kept from the activity for loadAppInfo, which turns sandbox packages into AppInfo items; it
     * is declared above the init block, so it is already set when refresh runs there.
     */
    val packageManager: PackageManager = activity.packageManager
    var popup: CommonPopupWindowUtils? = null

    init {
        refresh()
        setEnableFooter(false)
    }

    // Always six slots; slots without an item show a placeholder icon
    override fun getItemCount(): Int = 6

    fun loadGameInfo() {
        // With no items no request is made, so no beanGame is changed.
        if (items.isNullOrEmpty()) return

        // Each app is sent by package name, version name and apk version code.
        val list = items.map { BeanApkInfo(it.packageName, it.versionName, it.apkVersionCode) }
        HttpApi.getInstance().getGameListByApks(list, mActivity, object : ResponseListener<JBeanGameList>() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onOk(list: JBeanGameList?) {
                val games = list?.data?.list
                if (!games.isNullOrEmpty()) {
                    // Every item's beanGame is cleared first, then set from the game whose
                    // packageName equals its own; if two games share a package, the later one in
                    // the list wins, and an app with no match ends up with null.
                    items.forEach { appInfo ->
                        if (appInfo.beanGame != null) {
                            appInfo.beanGame = null
                        }
                        games.forEach {
                            if (appInfo.packageName == it.packageName) {
                                appInfo.beanGame = it
                            }
                        }
                    }
                } else {
                    // A null or empty answer clears every beanGame, which hides all update buttons
                    // on the redraw below.
                    items.forEach { appInfo ->
                        if (appInfo.beanGame != null) {
                            appInfo.beanGame = null
                        }
                    }
                }
                notifyDataSetChanged()
            }

            // Errors are ignored, so beanGame values from the last successful answer stay.
            override fun onNg(errCode: Int, errMsg: String) {}
        })
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemUpIndexSandboxBinding>(parent, R.layout.item_up_index_sandbox)
        return AppHolder(binding)
    }

    inner class AppHolder(val binding: ItemUpIndexSandboxBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // The count is always six, so slots past the end of items get null; with four apps,
            // positions 4 and 5 take the placeholder branch.
            val appInfo = getItem(position)
            if (appInfo != null) {
                binding.ivIcon.setImageDrawable(appInfo.icon)
                binding.sBoxUpdateBtn.visibility =
                    if (appInfo.beanGame == null) View.GONE else View.VISIBLE
                appInfo.beanGame?.let {
                    it.downloadFrom = 1
                    // The last argument is true only when the tag stored under the button's id
                    // equals false; a tag never set is null, which does not equal false.
                    binding.sBoxUpdateBtn.init(
                        mActivity,
                        it,
                        binding.sBoxUpdateBtn.getTag(binding.sBoxUpdateBtn.id) == false
                    )
                    binding.sBoxUpdateBtn.setOnLongPressListener { }
                    // Marks this button as having been given a game.
                    binding.sBoxUpdateBtn.setTag(binding.sBoxUpdateBtn.id, true)
                } ?: binding.sBoxUpdateBtn.release()

                // throttleFirst lets through the first click and drops others within the next 1000
                // ms.
                RxView.clicks(binding.root).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                    handleUpdateClick(appInfo, this, this@UpIndexSandboxAdapter, it)
                }
                binding.clContent.setOnLongClickListener { handleLongClick(it) }
            } else {
                // Replaces any click listener left from an earlier bind of this view, so an empty
                // slot does not act on an old app.
                binding.root.setOnClickListener(null)
                binding.ivIcon.setImageResource(R.drawable.ic_up_home_recently_play_list_placeholder)
                binding.sBoxUpdateBtn.visibility = View.GONE
                binding.sBoxUpdateBtn.release()
            }
        }

        private fun handleUpdateClick(
            appInfo: AppInfo,
            holder: AppHolder,
            adapter: UpIndexSandboxAdapter,
            it: Any?
        ) {
            // No matched game: launch. Game but no update tag shown: update. Update tag shown and
            // the update-tips setting on: ask in a dialog. Otherwise launch.
            if (appInfo.beanGame != null) {
                if (!holder.binding.sBoxUpdateBtn.isUpdateTagVisible) {
                    holder.binding.sBoxUpdateBtn.startUpdate()
                } else if (SharedPreferMagic.getInstance().isGameUpdateTips) {
                    SandboxGameUpdateDialog(adapter.mActivity).apply {
                        // true from the dialog starts the update with a toast; false launches the
                        // app instead.
                        setSimpleLister { isTips ->
                            if (isTips) {
                                ToastUtils.show(adapter.mActivity, "开始更新")
                                holder.binding.sBoxUpdateBtn.startUpdate()
                            } else {
                                holder.startSandbox(appInfo)
                            }
                        }
                    }.show()
                } else {
                    holder.startSandbox(appInfo)
                }
            } else {
                holder.startSandbox(appInfo)
            }
        }

        private fun handleLongClick(it: View): Boolean {
            ViewUtil.onLongPress()
            // The item is read by the current adapter position at press time; an empty slot shows
            // no popup but the press is still consumed.
            getItem(adapterPosition)?.let { showPopup(it, binding) }
            return true
        }

        fun showPopup(appInfo: AppInfo, binding: ItemUpIndexSandboxBinding) {
            val showGameUpdate = appInfo.beanGame != null
            // The label becomes "取消更新" when the button holds download info; it only matters when a
            // game was matched, since the row is hidden otherwise.
            val updateText = if (binding.sBoxUpdateBtn.mDownloadInfo != null) "取消更新" else "更新"
            val isShowUpdate = if (showGameUpdate) updateText else "更新"

            // Each long press builds a new popup and stores it in the adapter's popup field, which
            // the handlers below dismiss.
            popup = CommonPopupWindowUtils.Builder(mActivity)
                .setView(R.layout.popup_up_sandbox_app_edit)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(1f)
                .setAnimationStyle(R.style.AnimDown)
                .setViewOnclickListener { layout, pos ->
                    layout.findViewById<View>(R.id.ll_top)?.apply {
                        RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                            popup?.dismiss()
                            // Pinning moves the app to the front, e.g. [A, B, C] with C pinned
                            // becomes [C, A, B], and the new order is also stored through
                            // SandboxMagic.
                            removeItem(appInfo)
                            items.add(0, appInfo)
                            notifyItemRangeChanged(0, items.size)
                            SandboxMagic.setInnerAppsTop(appInfo.packageName, appInfo.userId)
                        }
                    }
                    layout.findViewById<View>(R.id.ll_del)?.apply {
                        RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                            popup?.dismiss()
                            // After uninstalling, removing the item shifts later apps forward and
                            // leaves one more placeholder slot, so the whole grid is redrawn.
                            SandboxMagic.uninstallApp(appInfo)
                            removeItem(appInfo)
                            notifyDataSetChanged()
                        }
                    }

                    val llUpdate = layout.findViewById<View>(R.id.ll_update)
                    // The update row appears only for apps with a matched game.
                    if (showGameUpdate) {
                        llUpdate.visibility = View.VISIBLE
                        val tvUpdate = layout.findViewById<TextView>(R.id.tv_update)
                        val ivUpdate = layout.findViewById<ImageView>(R.id.iv_update)
                        tvUpdate.text = isShowUpdate
                        // The icon follows the label: "更新" gets the update icon, the cancel label
                        // gets the other.
                        ivUpdate.setImageResource(
                            if (isShowUpdate == "更新") R.mipmap.ic_sandbox_app_update
                            else R.mipmap.ic_sandbox_app_no_update
                        )
                        llUpdate?.apply {
                            RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS)
                                .subscribe {
                                    if (isShowUpdate == "更新") {
                                        ToastUtils.show(mActivity, "开始更新")
                                        binding.sBoxUpdateBtn.startUpdate()
                                    } else if (!ActivityUtils.isFinishing(mActivity)) {
                                        DownloadMagic.getInstance().cancelDownload(binding.sBoxUpdateBtn.mDownloadInfo?.taskId)
                                        notifyDataSetChanged()
                                    }
                                    // Dismissed after either choice.
                                    popup?.dismiss()
                                }
                        }
                    } else {
                        llUpdate.visibility = View.GONE
                    }
                }
                .setOutsideTouchable(true)
                .create()

            // Dropped below the item content, pulled up by 8 dp.
            popup?.showAsDropDown(binding.clContent, 0, -SizeUtils.dp2px(8f))
        }

        /**
         * Opens the sandbox splash screen with the app's package, sandbox user id, name and
         * version code.
         */
        fun startSandbox(appInfo: AppInfo) {
            SandBoxSplashActivity.startActivity(
                mActivity,
                appInfo.packageName,
                appInfo.userId,
                appInfo.appName,
                appInfo.versionCode
            )
        }
    }

    @SuppressLint("CheckResult")
    fun refresh() {
        // Items are built off the main thread; loadGameInfo runs only after they are in the
        // adapter, since it reads items.
        Observable.create<List<AppInfo>> { e -> loadAppInfo(e) }
            .subscribeOn(Schedulers.io()) // 可以指定的线程中调用
            .observeOn(AndroidSchedulers.mainThread()) // 回到主线程去处理请求结果
            .subscribe {
                addItems(it, true)
                loadGameInfo()
            }
    }

    private fun loadAppInfo(e: ObservableEmitter<List<AppInfo>>) {
        val packages = SandBoxOld.getInstance().getOldSandBoxPackages(mActivity)
        // true when the old sandbox reports no packages, whether the result is null or empty.
        val sandboxApps = packages == null || packages.size <= 0
        // Emits one list built from the locally sorted sandbox apps, then completes.
        e.onNext(AppInfoUtils.toAppInfos(packageManager, SandboxMagic.getSortInnerAppsByLocal(), sandboxApps))
        e.onComplete()
    }
}
