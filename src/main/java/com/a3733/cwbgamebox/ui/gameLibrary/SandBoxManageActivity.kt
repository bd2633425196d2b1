package com.a3733.cwbgamebox.ui.gameLibrary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.ui.BaseRecyclerActivity
import com.a3733.gamebox.ui.up.bean.AppInfo
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.sqbox.lib.SqBoxCore
import com.sqbox.lib.entity.pm.SqPackageInfo

/**
 * 辅助空间管理: 沙盒里安装的应用, 勾选后可清除数据或卸载
 */
class SandBoxManageActivity : BaseRecyclerActivity() {

    private lateinit var adapter: SandboxAppAdapter
    private lateinit var tvSelectAll: TextView

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SandBoxManageActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_sandbox_manage

    override fun initView() {
        setTitleText(getString(R.string.sandbox_game_manage))
        adapter = SandboxAppAdapter(this) { updateSelectAll() }
        mRecyclerView.setLoadMoreEnabled(false)
        mRecyclerView.adapter = adapter

        tvSelectAll = findViewById(R.id.tvSelectAll)
        tvSelectAll.setOnClickListener {
            adapter.selectAll(!adapter.isAllSelected())
            updateSelectAll()
        }
        findViewById<View>(R.id.tvClearData).setOnClickListener {
            confirm(R.string.sandbox_clear_data_title, R.string.sandbox_clear_data_msg,
                R.string.sandbox_clear_data_positive_btn_str, R.string.sandbox_cleared) { app ->
                SandboxMagic.stopAndClearPackage(app.packageInfo.packageName, app.userId)
            }
        }
        findViewById<View>(R.id.tvDeleteApp).setOnClickListener {
            confirm(R.string.sandbox_delete_title, R.string.sandbox_delete_msg,
                R.string.sandbox_delete_positive_btn_str, R.string.sandbox_deleted) { app ->
                SandboxMagic.stopPackageSafely(app.packageInfo.packageName, app.userId)
                SqBoxCore.get().uninstallPackageAsUser(app.packageInfo.packageName, app.userId)
                SandboxMagic.updatePackageList(app.packageInfo.packageName, false)
            }
        }
    }

    override fun onRefresh() {
        adapter.addItems(SandboxMagic.getInstalledInnerApps(), true)
        mRecyclerView.onOk(false, getString(R.string.sandbox_manage_empty))
        updateSelectAll()
    }

    override fun onLoadMore() {}

    private fun updateSelectAll() {
        tvSelectAll.isSelected = adapter.isAllSelected()
    }

    /** 对勾选的应用逐个执行 action, 之后刷新列表并通知游戏库的沙盒栏目 */
    private fun confirm(title: Int, msg: Int, positive: Int, done: Int, action: (SqPackageInfo) -> Unit) {
        val selected = adapter.selectedItems()
        if (selected.isEmpty()) {
            ToastUtils.show(this, getString(R.string.sandbox_select_first))
            return
        }
        val dialog = CommonDialog(this, true)
        dialog.setTitle(getString(title))
        dialog.setMsg(getString(msg))
        dialog.setPositiveBtn(getString(positive)) {
            dialog.dismiss()
            selected.forEach(action)
            RxBus.getDefault().post(AppInfo())
            ToastUtils.show(this, getString(done))
            onRefresh()
        }
        dialog.show()
    }

    class SandboxAppAdapter(activity: Activity, private val onSelectChanged: () -> Unit) :
        HMBaseAdapter<SqPackageInfo>(activity) {

        private val selected = HashSet<SqPackageInfo>()

        fun isAllSelected(): Boolean = items.isNotEmpty() && selected.containsAll(items)

        fun selectAll(select: Boolean) {
            selected.clear()
            if (select) selected.addAll(items)
            notifyDataSetChanged()
        }

        fun selectedItems(): List<SqPackageInfo> = items.filter { it in selected }

        override fun addItems(newItems: MutableList<SqPackageInfo>?, clear: Boolean) {
            if (clear) selected.clear()
            super.addItems(newItems, clear)
        }

        override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder =
            AppHolder(inflate(parent, R.layout.item_sandbox_manage_app))

        inner class AppHolder(itemView: View) : HMBaseViewHolder(itemView) {
            private val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
            private val tvName: TextView = itemView.findViewById(R.id.tvName)
            private val cbSelect: CheckBox = itemView.findViewById(R.id.cbSelect)

            override fun onBind(position: Int) {
                val app = getItem(position) ?: return
                val appInfo = app.packageInfo.applicationInfo
                val pm = mActivity.packageManager
                tvName.text = appInfo?.loadLabel(pm) ?: app.packageInfo.packageName
                ivIcon.setImageDrawable(appInfo?.loadIcon(pm))
                cbSelect.isChecked = app in selected
                itemView.setOnClickListener {
                    if (!selected.remove(app)) selected.add(app)
                    cbSelect.isChecked = app in selected
                    onSelectChanged()
                }
            }
        }
    }
}
