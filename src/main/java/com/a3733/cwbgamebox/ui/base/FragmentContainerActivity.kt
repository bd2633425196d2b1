/*
 * Hosts one of five fragments in a single activity, chosen by an integer "type" extra passed
 * through start. initToolbar reads that extra through initIntentData and sets the matching toolbar
 * title. onCreate then places the matching fragment into flContainer once super.onCreate has run.
 * A type of 0, which is also the result when the extra is missing, shows a toast and finishes the
 * activity; types outside 1 to 5 get neither a title nor a fragment. On back press the type is
 * broadcast before the normal back handling runs.
 */
package com.a3733.cwbgamebox.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.event.MsgCenterBackEvent
import com.a3733.cwbgamebox.ui.mine.msg.MsgCenterPraiseFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityFragmentContainerBinding
import com.a3733.gamebox.ui.user.MyCommentsListFragment
import com.a3733.gamebox.ui.user.MyCommentsReListFragment
import com.a3733.gamebox.ui.user.MyFeedbackFragment
import com.a3733.gamebox.ui.user.RemindList2Fragment
import com.blankj.utilcode.util.FragmentUtils

/**
 * 功能作用说明：Fragment容器页面
 */
class FragmentContainerActivity : BaseVBActivity<ActivityFragmentContainerBinding>() {

    /**
     * Screen selector read from the "type" extra; 0 means unset and causes the activity to finish.
     */
    var containerType = 0

    companion object {
        /**
         * For example, start(context, 3) opens a screen titled with R.string.like1 that shows
         * MsgCenterPraiseFragment.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, FragmentContainerActivity::class.java)
            intent.putExtra("type", type)
            ActivityUtils.startActivity(context, intent)
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fragment_container
    }

    override fun initIntentData() {
        containerType = intent.getIntExtra("type", 0)
        if (containerType == 0) {
            ToastUtils.show(mContext, "容器类型type错误")
            finish()
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        // Called here so that containerType is set before the title switch below; any value other
        // than 1 to 5 leaves the title unchanged.
        initIntentData()
        when (containerType) {
            1 -> {
                toolbar?.setTextTitle(getString(R.string.my_publish))
            }
            2 -> {
                toolbar?.setTextTitle(getString(R.string.reply))
            }
            3 -> {
                toolbar?.setTextTitle(getString(R.string.like1))
            }
            4 -> {
                toolbar?.setTextTitle(getString(R.string.feedback_fk))
            }
            5 -> {
                toolbar?.setTextTitle(getString(R.string.remind))
            }
        }

        setToolbarLineViewVisibility(View.GONE)
        initToolbarStyle()
    }

    override fun onBackPressed() {
        // Posted before the default back handling and carries the current type, so subscribers can
        // tell which container was left.
        RxBus.getDefault().post(MsgCenterBackEvent(containerType))
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Relies on containerType already being set through initToolbar; with 0 or an unknown
        // value no fragment is placed, and otherwise replace puts the chosen fragment into
        // flContainer.
        when (containerType) {
            1 -> {
                FragmentUtils.replace(
                    supportFragmentManager,
                    MyCommentsListFragment(),
                    R.id.flContainer
                )
            }
            2 -> {
                FragmentUtils.replace(
                    supportFragmentManager,
                    MyCommentsReListFragment(),
                    R.id.flContainer
                )
            }
            3 -> {
                FragmentUtils.replace(
                    supportFragmentManager,
                    MsgCenterPraiseFragment(),
                    R.id.flContainer
                )
            }
            4 -> {
                FragmentUtils.replace(
                    supportFragmentManager,
                    MyFeedbackFragment(),
                    R.id.flContainer
                )
            }
            5 -> {
                FragmentUtils.replace(
                    supportFragmentManager,
                    RemindList2Fragment(),
                    R.id.flContainer
                )
            }
        }
    }
}
