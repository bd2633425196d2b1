/*
 * Shows the MP4 recordings found in the screen-record manager's video directory as a list, newest
 * first. onRefresh checks write-storage permission. When it is missing, a dialog offers a system
 * permission request or an error state on the list. When it is held, getData lists the directory
 * and replaces the adapter contents. An RxBus subscription made in onCreate reloads the list when
 * the string "refresh_record_my_video_list" is posted, and onDestroy releases it. initRecycleView
 * must run in onCreate before any getData call, because mAdapter is lateinit.
 */
package com.a3733.cwbgamebox.ui.mine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.PermissionListener
import cn.luhaoming.libraries.util.PermissionUtils
import com.a3733.cwbgamebox.adapter.UpMyVideoAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.utils.screenRecord.ScreenRecordManager
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityMyVideoBinding
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.blankj.utilcode.util.FileUtils
import io.reactivex.disposables.Disposable
import java.io.File

class MyVideoActivity : BaseVBRecyclerActivity<ActivityMyVideoBinding>() {

    /**
     * Holds the bus subscription created in onCreate so that onDestroy can release it; it stays
     * null until onCreate runs.
     */
    var busSubscription: Disposable? = null

    /**
     * Assigned in initRecycleView; getData uses it, so calling getData before onCreate would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: UpMyVideoAdapter

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyVideoActivity::class.java))
        }

        fun startNewDocument(context: Context) {
            val intent = Intent(context, MyVideoActivity::class.java)

            // FLAG_ACTIVITY_NEW_DOCUMENT opens the screen as its own entry in the recents list
            // instead of inside the caller's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            ActivityUtils.startActivity(context, intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_video
    }

    override fun initToolbar() {
        super.initToolbar()
        initToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
        mToolbar?.setTextTitle(getString(R.string.my_video))
    }

    override fun initData() {
    }

    private fun initRecycleView() {
        mAdapter = UpMyVideoAdapter(this)
        // Animations and load-more are off because getData always supplies the whole directory in
        // one pass and onLoadMore does nothing.
        binding.recyclerView.setItemAnimator(null)
        binding.recyclerView.setLoadMoreEnabled(false)
        binding.recyclerView.setAdapter(mAdapter)
    }

    fun getData() {
        // A null or empty directory path returns at once, leaving the adapter untouched and
        // skipping the onOk call below.
        if (TextUtils.isEmpty(ScreenRecordManager.getInstance().getVideoDir())) {
            return
        }

        val fileDir = File(ScreenRecordManager.getInstance().getVideoDir())
        if (!fileDir.exists()) {
            // A missing directory is created here, so a first visit simply finds no files.
            FileUtils.createOrExistsDir(fileDir)
        }
        // 按修改时间倒序排列，最新的在前
        val list = FileUtils.listFilesInDirWithFilter(fileDir, { file -> isMp4File(file) },
            Comparator { o1: File, o2: File ->
                val diff = o1.lastModified() - o2.lastModified()
                // The code compares by the sign of the Long difference and never narrows it to
                // Int, so large time gaps cannot overflow. For example, o1 at 2000 and o2 at 1000
                // give diff 1000 > 0, which returns -1, so o1 sorts first.
                if (diff > 0) {
                    return@Comparator -1
                } else if (diff == 0L) {
                    return@Comparator 0
                } else {
                    return@Comparator 1
                }
            })
        mAdapter.addItems(list, true)
        // Tells the list view that loading finished once the adapter holds the new listing.
        binding.recyclerView.onOk(false, null)
    }

    private fun isMp4File(file: File): Boolean {
        // The suffix check is case-sensitive: "clip.mp4" matches and "clip.MP4" does not.
        return file.name.endsWith(".mp4")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRecycleView()

        // The subscription lives until onDestroy, and any other string posted on the bus is
        // ignored.
        busSubscription = RxBus.getDefault()
            .toObservable(String::class.java)
            .subscribe { action ->
                val mAction = action
                if ("refresh_record_my_video_list" == mAction) {
                    // Without write permission the bus event is dropped silently, with no dialog,
                    // unlike onRefresh.
                    if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        return@subscribe
                    }
                    getData()
                }
            }
    }

    override fun onRefresh() {
        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Read and write are requested together, although only write is checked above.
            val permissions: Array<String> =
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )

            val msg = "需要获取存储才能查看我的视频！"
            val title = "请求权限"
            val dialog = CommonDialog(mActivity, true)
            dialog.setMsg(msg)
            dialog.setTitle(title)
            dialog.setPositiveBtn(
                getString(R.string.confirm)
            ) { onGrantClick(this, permissions) }
            dialog.setCancelBtn(
                getString(R.string.not_required_for_the_time_being)
            ) { onDenyClick(this) }
            dialog.show()
        } else {
            getData()
        }
    }

    private fun onGrantClick(activity: MyVideoActivity, permissions: Array<String>) {
        PermissionUtils.requestPermissions(
            activity,
            permissions,
            object : PermissionListener {
                override fun onGranted(alwaysAllowed: Boolean) {
                    activity.getData()
                }

                override fun onDenied() {
                    activity.recyclerView.onNg(-1, "申请权限")
                }
            })
    }

    private fun onDenyClick(activity: MyVideoActivity) {
        // Declining the dialog shows the same error state as a denied system request.
        activity.recyclerView.onNg(-1, "申请权限")
    }

    override fun onLoadMore() {
    }

    override fun onDestroy() {
        // Releasing before super.onDestroy stops later bus events from calling getData on a
        // destroyed activity.
        RxBus.unsubscribe(busSubscription)
        super.onDestroy()
    }
}
