/*
 * Bottom-sheet dialog that splits a game's servers into an "opening soon" section and an "already
 * open" section, and shows them under a header with a contact button. The constructor takes the
 * host activity and the full server list. initView caps the panel height, builds the adapter, and
 * sorts each server by its countdown. It then adds only the sections that are non-empty and
 * attaches the header. A tap on the header button goes to onContactClick, which needs both the
 * dialog and its activity.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.adapter.DetailOpenServerAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanServer
import com.a3733.gamebox.bean.BeanServerSection
import com.a3733.gamebox.databinding.DialogDetailOpenServerBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.util.DrawableUtil
import com.a3733.gamebox.util.QiYuServiceUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class DetailOpenServerDialog(val mActivity: Activity, val serverList: List<BeanServer>) : BaseVBDialog<DialogDetailOpenServerBinding>(
    mActivity, R.style.DialogStyleBottom
) {
    override fun getLayoutRes(): Int
        = R.layout.dialog_detail_open_server

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initListener() {}
    override fun initView() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val constraintLayout: ConstraintLayout.LayoutParams = binding.llContainer.getLayoutParams() as ConstraintLayout.LayoutParams
        // The container's maximum height is 60% of the screen height; for example, a 2000 px
        // screen gives 1200 px. ConstraintLayout applies matchConstraintMaxHeight only when
        // llContainer's height is a match-constraint dimension.
        constraintLayout.matchConstraintMaxHeight = (ScreenUtils.getScreenHeight() * 0.6f).toInt()
        // Draws the drag-handle bar as a grey rounded shape with a 4dp corner radius.
        binding.topBar.setBackground(
            DrawableUtil.createRoundDrawable(mActivity.resources.getColor(R.color.color_D5D5DD), DisplayUtils.dp2px(4f))
        )
        val adapter = DetailOpenServerAdapter(mActivity)
        binding.mRecyclerView.setLayoutManager(LinearLayoutManager(mActivity))
        binding.mRecyclerView.setAdapter(adapter)

        // 即将开服0
        // 已开服1
        val data: MutableList<BeanServerSection> = ArrayList<BeanServerSection>()
        val openList: MutableList<BeanServer> = ArrayList<BeanServer>()
        val openingList: MutableList<BeanServer> = ArrayList<BeanServer>()
        for (server in serverList) {
            // A positive countdown means the server has not opened yet. A countdown of 3600 goes
            // to openingList, while 0 or less goes to openList. Despite their names, openingList
            // holds upcoming servers and openList holds servers that have already opened.
            if (server.getCountdownSecond() > 0) {
                openingList.add(server)
            } else {
                openList.add(server)
            }
        }

        // The upcoming section is added first, so it appears above the opened section. An empty
        // section is skipped, so an all-opened list yields a single section, and an empty
        // serverList yields none.
        if (!CollectionUtils.isEmpty(openingList)) {
            data.add(
                BeanServerSection(
                    "即将开服",
                    openingList
                )
            )
        }
        if (!CollectionUtils.isEmpty(openList)) {
            data.add(BeanServerSection("已开服", openList))
        }
        adapter.setEnableFooter(false)
        adapter.addItems(data, true)
        // Inflating with a null parent drops the layout's root layout_ attributes. That is why
        // explicit MATCH_PARENT/WRAP_CONTENT params are set on the header below.
        val headerView: View = View.inflate(mActivity, R.layout.detail_open_server_header, null)
        val contactBtn = headerView.findViewById<View>(R.id.contactBtn)
        contactBtn.setBackground(
            DrawableUtil.createRoundDrawable(mActivity.resources.getColor(R.color.color_1CCE94), DisplayUtils.dp2px(8f))
        )
        // throttleFirst passes only the first tap in each 500 ms window, so a burst of taps
        // launches login or customer service once.
        RxView.clicks(contactBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(Consumer { v: Any? ->
            onContactClick(this)
        })
        headerView.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        // The header is wrapped in an anonymous ViewHolder because the adapter takes a holder
        // rather than a bare view.
        adapter.setHeaderViewHolder(object : RecyclerView.ViewHolder(headerView) {})
    }

    companion object {
        /**
         * Logged-out users are sent to login with startForResult and the method returns. Only a
         * logged-in user reaches customer service.
         */
        private fun onContactClick(dialog: DetailOpenServerDialog) {
            if (!UserMagic.getInstance().isLoggedIn()) {
                LoginActivity.startForResult(dialog.mActivity)
                return
            }
            QiYuServiceUtils.openCustomerService(dialog.mActivity)
        }
    }
}
