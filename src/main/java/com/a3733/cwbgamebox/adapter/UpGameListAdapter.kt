package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import cn.luhaoming.libraries.base.BaseSensorsDataFragment
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemSimulatorGameListBinding
import com.a3733.gamebox.databinding.ItemUpGameListBinding
import com.a3733.gamebox.databinding.ItemUpGameRankBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

/**
 * 游戏列表 (一行一个游戏)
 * type: 0 默认 1 排行榜 5 横向三行推荐 6 横向列表 12 模拟器 16 新游(同时段更多新游) ...
 */
class UpGameListAdapter(activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    /** 列表样式 */
    var type = 0
        /**
         * The JVM name changeType keeps this setter from clashing with the explicit setType(Int)
         * below.
         */
        @JvmName("changeType") set

    /** 1: 不显示下载按钮 */
    private var btnStatus = 0

    /** 埋点用的所在页面 */
    var fragment: BaseSensorsDataFragment? = null

    /** 新游: 上线时间 -> 同时段的更多新游 */
    private var moreGameMap: Map<String, List<BeanGame>> = emptyMap()

    fun setType(type: Int) {
        this.type = type
    }

    fun setBtnStatus(btnStatus: Int) {
        this.btnStatus = btnStatus
    }

    /**
     * The keys must equal game.newstime.toString(), because type 16 looks them up that way.
     */
    fun setMoreGameMap(moreGameMap: MutableMap<String, MutableList<BeanGame>>) {
        this.moreGameMap = moreGameMap
    }

    /** 已加载全部: 底部显示没有更多 */
    fun setLoadEnd(loadEnd: Boolean) {
        setFooterState(if (loadEnd) HMBaseAdapter.FOOTER_NO_MORE else HMBaseAdapter.FOOTER_LOADING)
    }

    /**
     * Only types 1 and 12 get their own layout. Every other type, such as 5, 6 or 16, uses the
     * plain game row.
     */
    override fun getItemViewType(position: Int, item: BeanGame): Int {
        return when (type) {
            1 -> VIEW_TYPE_RANK
            12 -> VIEW_TYPE_SIMULATOR
            else -> VIEW_TYPE_GAME
        }
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_RANK -> GameRankHolder(getBinding(parent, R.layout.item_up_game_rank))
            VIEW_TYPE_SIMULATOR -> SimulatorHolder(getBinding(parent, R.layout.item_simulator_game_list))
            else -> GameHolder(getBinding(parent, R.layout.item_up_game_list))
        }
    }

    /** 游戏行 */
    inner class GameHolder(val binding: ItemUpGameListBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val game = getItem(position) ?: return
            // iconSize 0 keeps the icon size set by the layout. trackClick falls back to its
            // default of true.
            bindGameItem(mActivity, binding, type, game, position, 0f, btnStatus)
            bindTextInfo(binding, game)
            if (type == 5 || type == 6) {
                // Horizontal styles 5 and 6 make each row 80% of the screen width; a 1080 px
                // screen gives 864 px.
                binding.root.layoutParams.width = (ScreenUtils.getScreenWidth() * 0.8f).toInt()
            }
            // Type 16 lists the other games that share this game's newstime and leaves out the
            // game itself. With three in the group, tvMore shows 2 and the two names joined by
            // "、". Other types never show tvMore.
            val moreGames = if (type == 16) moreGameMap[game.newstime.toString()]
                ?.filter { it.id != game.id } else null
            if (moreGames.isNullOrEmpty()) {
                binding.tvMore.visibility = View.GONE
            } else {
                binding.tvMore.visibility = View.VISIBLE
                binding.tvMore.text = mActivity.getString(R.string.game_list_more_games,
                    moreGames.size, moreGames.joinToString("、") { it.notNullTitle })
            }
        }
    }

    /** 排行榜游戏行 */
    inner class GameRankHolder(val binding: ItemUpGameRankBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val game = getItem(position) ?: return
            // Ranks count from 1 after the header rows. With one header, position 1 is rank 1.
            // Ranks 1 to 3 get the top colour.
            val rank = position - headerCount + 1
            binding.tvRank.text = rank.toString()
            binding.tvRank.setTextColor(mActivity.resources.getColor(
                if (rank <= 3) R.color.game_list_rank_top else R.color.game_list_rank, null))
            // trackClick is true, and the rank closure is passed as the function that replaces
            // game_click tracking.
            setGameInfo(mActivity, binding, type, game, position, 0f, btnStatus, true,
                UpGameListAdapterGameRankHolderOnBindClosure(this@UpGameListAdapter, game, position))
            bindTextInfo(binding, game)
        }
    }

    /** 模拟器游戏行 */
    inner class SimulatorHolder(val binding: ItemSimulatorGameListBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val game = getItem(position) ?: return
            setSimulatorData(mActivity, binding, game)
        }
    }

    companion object {

        private const val VIEW_TYPE_GAME = 0
        private const val VIEW_TYPE_RANK = 1
        private const val VIEW_TYPE_SIMULATOR = 2

        /**
         * Gives code outside the adapter a static way to reach mActivity.
         */
        @JvmStatic
        fun getMActivity(adapter: UpGameListAdapter): Activity = adapter.mActivity

        /**
         * 游戏行的图标、名称与下载按钮区; binding 为含 ivIcon / tvName (/ llDownload) 的行
         * @param iconSize 图标边长(dp), 0: 按布局
         * @param btnStatus 1: 不显示下载按钮
         * @param function 点击游戏时代替 game_click 埋点
         * 点击整行: QQ 小游戏、微信小游戏或游戏详情
         */
        @JvmStatic
        fun setGameInfo(activity: Activity, binding: ViewDataBinding, type: Int, game: BeanGame?,
                        position: Int, iconSize: Float, btnStatus: Int, trackClick: Boolean,
                        function: (() -> Unit)? = null) {
            // A null game leaves the whole row untouched.
            if (game == null) return
            val root = binding.root
            val ivIcon = root.findViewById<ImageView>(R.id.ivIcon)
            if (ivIcon != null) {
                // iconSize is in dp, and only a positive value resizes the icon; 60 gives
                // dp2px(60) for both sides.
                if (iconSize > 0) {
                    val size = SizeUtils.dp2px(iconSize)
                    ivIcon.layoutParams.width = size
                    ivIcon.layoutParams.height = size
                    ivIcon.requestLayout()
                }
                GlideUtils.displayImage(activity, game.titlepic, ivIcon)
            }
            // The row tap is reported with the game's click_id. The icon view may be null for
            // layouts without ivIcon.
            root.clickEventWithContext(
                game.click_id,
                onClick = UpGameListAdapterCompanionSetGameInfoClosure1x2(game, activity, ivIcon, function, trackClick, position)
            )
            // The lookups by id allow rows that lack tvName or llDownload.
            root.findViewById<TextView>(R.id.tvName)?.text = game.notNullTitle
            // btnStatus 1 hides the download area, and any other value shows it.
            root.findViewById<View>(R.id.llDownload)?.visibility = if (btnStatus == 1) View.GONE else View.VISIBLE
        }

        /** 列表外的游戏行 (首页栏目、福利页等) */
        @JvmStatic
        fun bindGameItem(activity: Activity, binding: ViewDataBinding, type: Int, game: BeanGame?,
                         position: Int, iconSize: Float, btnStatus: Int, trackClick: Boolean = true) {
            // No replacement click function is passed, so the default tracking is used whenever
            // trackClick is true.
            setGameInfo(activity, binding, type, game, position, iconSize, btnStatus, trackClick)
        }

        /** 游戏行的标签、类型 · 大小、一句话介绍 */
        @JvmStatic
        fun bindTextInfo(binding: ViewDataBinding, game: BeanGame?) {
            val root = binding.root
            // Each text goes through setText, so an empty value hides its view.
            setText(root.findViewById(R.id.tvTags), getTags(game))
            setText(root.findViewById(R.id.tvType), getTypeAndSize(root, game))
            setText(root.findViewById(R.id.tvSummary), game?.yxftitle)
        }

        /** 模拟器游戏行: 图标、名称、模拟器类型、一句话介绍 */
        @JvmStatic
        fun setSimulatorData(activity: Activity, binding: ItemSimulatorGameListBinding, game: BeanGame?) {
            if (game == null) return
            GlideUtils.displayImage(activity, game.titlepic, binding.ivIcon)
            binding.tvName.text = game.notNullTitle
            setText(binding.tvType, game.simulatorInfo?.type)
            setText(binding.tvSummary, game.yxftitle)
            binding.root.clickEventWithContext(game.click_id, onClick = { GameDetailActivity.start(activity, game) })
        }

        /**
         * Category titles win. extraTag names are used only when no non-empty title exists. Up to
         * three are joined with spaces, so ["RPG", "", "Action", "Idle", "X"] gives "RPG Action
         * Idle". The result is null when neither list exists.
         */
        private fun getTags(game: BeanGame?): String? {
            val tags = game?.newCateList?.mapNotNull { it?.title }?.filter { it.isNotEmpty() }
                ?.takeIf { it.isNotEmpty() }
                ?: game?.extraTag?.mapNotNull { it?.name }?.filter { it.isNotEmpty() }
            return tags?.take(3)?.joinToString(" ")
        }

        /**
         * Shows types alone, size alone, or both through the string resource. When types is empty,
         * size is returned even if it is null or empty.
         */
        private fun getTypeAndSize(view: View, game: BeanGame?): String? {
            if (game == null) return null
            val types = game.getTypeStr(3)
            val size = game.sizeA
            return when {
                types.isEmpty() -> size
                size.isNullOrEmpty() -> types
                else -> view.context.getString(R.string.game_list_type_size, types, size)
            }
        }

        /**
         * Null or empty text hides the view, so the row leaves no blank gap.
         */
        private fun setText(textView: TextView?, text: String?) {
            if (textView == null) return
            textView.text = text
            textView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
