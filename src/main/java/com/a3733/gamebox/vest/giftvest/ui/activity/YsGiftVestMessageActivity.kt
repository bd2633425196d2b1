/*
 * Shows a message list screen: creating the activity sets up an immersive toolbar with a fixed
 * title and no divider line, then places a new MessageListFragment into the flContainer view. It
 * reads no intent extras, so start needs only a Context.
 */
package com.a3733.gamebox.vest.giftvest.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.luhaoming.libraries.util.ActivityUtils
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityYsGiftVestMessageBinding
import com.a3733.gamebox.ui.user.MessageListFragment
import com.blankj.utilcode.util.FragmentUtils

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables", "SetTextI18n")
class YsGiftVestMessageActivity : BaseVBActivity<ActivityYsGiftVestMessageBinding>() {
    override fun isImmersive(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ys_gift_vest_message
    }

    override fun initIntentData() {}

    override fun initToolbar() {
        super.initToolbar()
        mToolbar?.setTextTitle("\u6d88\u606f")
        setToolbarLineViewVisibility(View.GONE)
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbarStyle()
        // Runs after super.onCreate so that the layout holding flContainer already exists; each
        // call to onCreate puts a fresh list fragment into the container in place of whatever it
        // held.
        FragmentUtils.replace(
            supportFragmentManager,
            MessageListFragment(), R.id.flContainer
        )
    }

    companion object {
        fun start(context: Context) {
            ActivityUtils.startActivity(context, Intent(context, YsGiftVestMessageActivity::class.java))
        }
    }
}
