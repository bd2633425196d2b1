/*
 * Shows a plain-text rule description passed in by start under the "name" extra. initData stores
 * it in rule, and init puts it into the content view.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityGameDetailOpenAccountRuleBinding

class GameDetailOpenAccountRuleActivity :
    BaseVBActivity<ActivityGameDetailOpenAccountRuleBinding>() {

    lateinit var rule: String

    companion object {
        fun start(
            activity: Activity,
            name: String?
        ) {
            val intent = Intent(activity, GameDetailOpenAccountRuleActivity::class.java)
            intent.putExtra("name", name)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_detail_open_account_rule
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun initData() {
        val intent = getIntent()
        if (intent != null) {
            // String.valueOf turns a missing extra into the text "null" rather than leaving rule
            // empty or uninitialized.
            rule = java.lang.String.valueOf(intent.getStringExtra("name"))
        }
    }

    override fun init() {
        binding.tvContent.text = rule
    }

    override fun initToolbar() {
        super.initToolbar()
        if (mToolbar != null)
            mToolbar.setTextTitle("规则说明")
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        afterCreate()
    }
}
