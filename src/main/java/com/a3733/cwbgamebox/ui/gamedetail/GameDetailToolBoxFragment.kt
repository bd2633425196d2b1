package com.a3733.cwbgamebox.ui.gamedetail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.a3733.cwbgamebox.adapter.GameDetailToolBoxAdapter
import com.a3733.cwbgamebox.bean.JBeanToolBoxIndex
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.FragmentGameDetailToolBoxBinding

/**
 * 游戏详情页的工具箱页签：列出游戏的工具(修改器、辅助等)，每个工具可展开看使用介绍视频
 */
class GameDetailToolBoxFragment : BaseVBRecyclerFragment<FragmentGameDetailToolBoxBinding>() {

    private var gameId: String? = null

    private lateinit var mAdapter: GameDetailToolBoxAdapter

    // 详情页顶部栏的高度：不为0时列表上方留出这段空白，并在页面建好时就加载
    private var height2 = 0

    companion object {
        fun newInstance(gameId: String): GameDetailToolBoxFragment {
            val f = GameDetailToolBoxFragment()
            val bundle = Bundle()
            bundle.putString("game_id", gameId)
            f.arguments = bundle
            return f
        }
    }

    /**
     * This must be called before initView, because a later value changes neither the padding nor
     * the first load.
     */
    fun setHeight2(height2: Int) {
        this.height2 = height2
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_game_detail_tool_box
    }

    override fun readArguments() {
        gameId = arguments?.getString("game_id")
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        this.container.setBackgroundResource(R.color.color_F7F8FA)

        mAdapter = GameDetailToolBoxAdapter(mActivity)
        mAdapter.setNoMoreTipVisible(false)
        recyclerView.setItemAnimator(null)
        recyclerView.adapter = mAdapter

        // With a padding height set, the fragment loads here itself, and isAutoRefreshFirstTime
        // returns false so there is no second load.
        if (height2 == 0) {
            binding.paddingView.visibility = View.GONE
        } else {
            binding.paddingView.visibility = View.VISIBLE
            binding.paddingView.layoutParams.height = height2
            onRefresh()
        }
    }

    /**
     * Only one path does the first load: auto refresh when height2 is 0, and initView otherwise.
     */
    override fun isAutoRefreshFirstTime(): Boolean {
        return height2 == 0
    }

    override fun onRefresh() {
        // mPage is reset, but the request never sends a page.
        mPage = 1
        getToolBox()
    }

    override fun onLoadMore() {
        // This refetches the full list, because getToolBox takes no page.
        getToolBox()
    }

    // 工具箱不分页：一次取回游戏的全部工具
    private fun getToolBox() {
        HttpApi.getInstance().getGameToolBox(mActivity, gameId, object : ResponseListener<JBeanToolBoxIndex>() {
            override fun onOk(bean: JBeanToolBoxIndex?) {
                val list = bean?.data?.toolBoxList
                // true replaces the items, so a reload or load-more never duplicates tools.
                mAdapter.addItems(list, true)
                // Passing false means no further page.
                recyclerView?.onOk(false, getString(R.string.toolbox_empty))
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Any playing tool video stops when the tab leaves the screen.
        mAdapter.releaseVideo()
    }
}
