/*
 * Shows a game's pictures in a two-column staggered grid, loaded page by page from the server, and
 * lets the user add a picture through the comment-posting flow. The gameId and game extras are
 * read first. The paging hooks onRefresh and onLoadMore both go through loadPics, which fills the
 * adapter and advances the shared mPage counter after each successful response. The add button
 * runs a checkCommentable request before it opens the posting screen.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.luhaoming.libraries.util.ProgressDialogUtils
import com.a3733.cwbgamebox.adapter.GamePicAdapter
import com.a3733.cwbgamebox.exts.handleResponse
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.ui.home.UpPostCommentActivity
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanPics
import com.a3733.gamebox.bean.JBeanClickCommentData
import com.a3733.gamebox.databinding.ActivityUpGameditailPicsBinding
import com.a3733.gamebox.util.DialogManager

class UpGameDetailPicsActivity : BaseVBRecyclerActivity<ActivityUpGameditailPicsBinding>() {

    var gameId: String? = null
    var game: BeanGame? = null
    var cpName: String? = null
    lateinit var adapter: GamePicAdapter

    override fun getLayoutId(): Int = R.layout.activity_up_gameditail_pics

    override fun isImmersive(): Boolean = false

    override fun initIntentData() {
        this.gameId = intent.getStringExtra("gameId")
        // The "game" extra must be present, because a missing extra makes this cast throw; start()
        // always supplies it.
        val initGame = intent.getSerializableExtra("game") as BeanGame
        this.game = initGame
    }

    override fun init() {
        super.init()
    }

    override fun initToolbar() {
        initToolbarStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Set before super.onCreate, so the flag is already in place while the base class's
        // creation runs.
        useViewBinding = true
        super.onCreate(savedInstanceState)

        // Two columns, laid out vertically; item animations are turned off on the next lines.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView?.itemAnimator = null
        adapter = GamePicAdapter(this)
        recyclerView?.adapter = adapter

        swipeRefreshLayout?.setBackgroundColor(-0x1)

        // Pull-to-refresh is switched off, so only the paging hooks trigger loads.
        recyclerView.setRefreshEnabled(false)

        binding.ivClickBack.setOnClickListener {
            finish()
        }
        binding.btnAddPic.setOnClickListener {
            // The comment check runs only when showInstallDialogIfNeeded returns false.
            if (!CommentUtils.showInstallDialogIfNeeded(mActivity, game, true))
                checkAndPostComment()
        }
    }

    fun checkAndPostComment() {
        ProgressDialogUtils.show(mActivity)

        HttpApi.getInstance().checkCommentable(mActivity, game?.id, object: ResponseListener<JBeanClickCommentData>() {
            override fun onOk(data: JBeanClickCommentData?) {
                ProgressDialogUtils.dismiss()

                // A response with code 0 shows the tip dialog and stops. A null response or any
                // other code opens the posting screen with request code 103.
                if (data != null && data.code == 0) {
                    DialogManager.getInstance().showCommentTipDialog(mActivity, game, 2)
                    return
                }
                UpPostCommentActivity.startForResult(mActivity, 103, gameId, game, null)
            }

            override fun onNg(errCode: Int, errMsg: String) {
                ProgressDialogUtils.dismiss()
                // Network or server errors are passed to the error dialog along with their code
                // and message.
                DialogManager.getInstance().showCommentErrorDialog(mActivity, game, 3, errCode, errMsg)
            }
        })
    }

    override fun onRefresh() {
        // A refresh restarts paging at page 1, so the next result replaces the list instead of
        // appending to it.
        mPage = 1
        loadPics()
    }

    override fun onLoadMore() {
        loadPics()
    }

    fun loadPics() {
        HttpApi.getInstance().getGamePics(this, gameId, mPage, object: ResponseListener<BeanPics>() {
            override fun onOk(pics: BeanPics?) {
                if (pics != null) {
                    pics.handleResponse()
                }
                // On page 1 an empty result shows the "no data" tip; later pages show "no more
                // data".
                adapter.setNoMoreTip(getString(if (mPage == 1) R.string.no_data else R.string.no_more_data))
                adapter.addItems(pics?.data?.list, mPage == 1)

                // The flag tells the list whether this page had items. mPage then advances after
                // every success, so a loaded page 1 makes the next load request page 2.
                recyclerView.onOk(!pics?.data?.list.isNullOrEmpty(), null)
                mPage++
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    companion object {
        fun start(activity: Activity, gameId: String, game: BeanGame) {
            val intent = Intent(activity, UpGameDetailPicsActivity::class.java)
            intent.putExtra("gameId", gameId)
            intent.putExtra("game", game)
            activity.startActivity(intent)
        }
    }


}
