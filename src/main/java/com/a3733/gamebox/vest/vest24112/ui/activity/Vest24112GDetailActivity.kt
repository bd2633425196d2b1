/*
 * Shows one game's detail page for the id passed to start(). The id travels as the "id" extra,
 * initData copies it into gameId, and onCreate sets up the news list before calling loadDetail,
 * which requests the detail for whatever gameId holds at that moment. On success bindDetail fills
 * the header, download button, screenshots, intro, tags, info rows and news list; on failure the
 * load layout shows the error. onNewIntent only refreshes gameId and does not request the detail
 * again.
 */
package com.a3733.gamebox.vest.vest24112.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ActivityVest24112GdetailBinding
import com.a3733.gamebox.vest.vest2411.adapter.News2411Adapter
import com.a3733.gamebox.vest.vest24112.bean.GameDetail24112Data
import com.a3733.gamebox.widget.RadiusTextView
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class Vest24112GDetailActivity : BaseVBActivity<ActivityVest24112GdetailBinding>() {

    /**
     * Holds the id from the intent; it stays empty until initData runs, and loadDetail sends it as
     * is.
     */
    var gameId: String = ""
    /**
     * Created in onCreate, so it is null before then; that is why every use goes through ?.
     */
    var adapter: News2411Adapter? = null

    companion object {
        fun start(context: Context, gameId: String) {
            val intent = Intent(context, Vest24112GDetailActivity::class.java).apply {
                // NEW_TASK lets callers start this screen from a non-Activity context such as the
                // application context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("id", gameId)
            }
            context.startActivity(intent)
        }
    }

    override fun isImmersive(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_vest24112_gdetail

    override fun initData() {
        intent?.let {
            // If the extra is missing, calling toString() on the null result gives the literal
            // text "null", not an empty string.
            gameId = it.getStringExtra("id").toString()
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        mToolbar?.setTextTitle("")

        setToolbarLineViewVisibility(View.GONE)
        initToolbarStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Nested scrolling is turned off so this list does not scroll separately from the view
        // that contains it.
        binding.newsRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        binding.newsRecyclerView.isNestedScrollingEnabled = false
        adapter = News2411Adapter(mActivity, 1)
        adapter?.setEnableFooter(false)
        binding.newsRecyclerView.adapter = adapter
        loadDetail()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that initData reads the new extra and not the one that
        // first started the activity.
        setIntent(intent)
        initData()
    }

    fun loadDetail() {
        HttpApi.getInstance().getGameDetail24112(mActivity, gameId, object : ResponseListener<GameDetail24112Data?>() {

            override fun onOk(data: GameDetail24112Data?) {
                // The loading overlay is hidden before binding, so the content is visible even
                // when the response carries no game.
                binding.mDetailLoadLayout.visibility = View.GONE
                bindDetail(data)
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                binding.mDetailLoadLayout.onNg(true, errMsg)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun bindDetail(data: GameDetail24112Data?) {
        // Each level (the response, its data, then the game) is checked for null. A missing game
        // skips the header but still adds the news, while a missing data block binds nothing.
        data?.let {
            val dataData  = it.data
            dataData?.let {
                val g = dataData.game

                g?.let {
                    // Copies the id, class, title, icon, package, license hash and download fields
                    // into a BeanGame, which the download button is then initialised with.
                    val beanGame = BeanGame().apply {
                        id = g.id
                        classid = g.classid
                        title = g.title
                        titlepic = g.titlepic
                        packageName = g.package_name
                        licenseMd5 = g.license_md5
                        downA = g.down_a
                    }

                    // Height and text size are set before init, so init runs with the button
                    // already sized.
                    binding.downloadButton.setHeight(DisplayUtils.dp2px(38F))
                    binding.downloadButton.setTextSize(15F)
                    binding.downloadButton.init(mActivity, beanGame)

                    // Only indexes 0 and 1 are used, and empty URLs are skipped without moving
                    // later photos forward. For example, ["", "a", "b"] leaves album 1 unloaded,
                    // puts "a" in album 2 and ignores "b".
                    g.photos?.forEachIndexed { i, photo ->
                        if(TextUtils.isEmpty(photo)) {
                            return@forEachIndexed
                        }
                        when(i) {
                            0 -> GlideUtils.loadRoundImage(mActivity, photo, binding.ivAlbum1, 12F, R.drawable.shape_place_holder)
                            1 -> GlideUtils.loadRoundImage(mActivity, photo, binding.ivAlbum2, 12F, R.drawable.shape_place_holder)
                        }
                    }
                    GlideUtils.loadRoundImage(mActivity, g.titlepic, binding.ivIcon, 12F, R.drawable.shape_place_holder)
                    binding.tvGameName.text = g.title
                    binding.tvHot.text = g.hot

                    // The intro block is hidden when newstext is null or empty.
                    if(!TextUtils.isEmpty(g.newstext)) {
                        binding.elJieshao.visibility = View.VISIBLE
                        binding.elJieshao.setContent(g.newstext.toString())
                    } else {
                        binding.elJieshao.visibility = View.GONE
                    }
                    renderTags(g.type)

                    binding.tvVersion.text = "游戏版本：${g.version}"
                    binding.tvAge.text = "游戏版本：${g.age_appropriate}"
                    binding.tvRecordNumber.text = "备案号：${g.record_number}"
                    // Only the value 1 shows "是"; 0 or any other value shows "否".
                    binding.tvNet.text = "联网APP：${if(g.is_networking == 1) "是" else "否" }"

                }

                // This runs whether or not the game was present.
                adapter?.addItems(dataData.news, true)

            }
        }
    }

    /**
     * Splits on a literal "|" and builds one chip per piece, so "RPG|策略" gives two chips and
     * "a||b" gives an empty middle chip. Null or empty input returns early and leaves the tag
     * row's visibility unchanged.
     */
    fun renderTags(typeText: String?) {
        if (TextUtils.isEmpty(typeText)) {
            return
        }
        val tags = typeText?.split("|")
        if(!CollectionUtils.isEmpty(tags)) {
            binding.horizontalTag.visibility = View.VISIBLE

            // Existing chips are cleared first so that a second call does not add to the earlier
            // ones.
            binding.layoutTag.removeAllViews()

            val paddingH = DisplayUtils.dp2px(4F)
            val paddingV = DisplayUtils.dp2px(2F)
            tags?.forEachIndexed { index, _ ->
                val textView = RadiusTextView(mActivity)
                textView.setTextColor(resources.getColor(R.color.color_88))
                textView.setBackgroundResource(R.drawable.stroke_88_r4)
                textView.text = tags[index]
                textView.textSize = 10F
                textView.setPadding(paddingH, paddingV, paddingH, paddingV)
                binding.layoutTag.addView(textView)
                // The first chip gets a left margin of 0 and each later chip gets 8dp on the left.
                // The last chip also gets 8dp on the right, but only when there are at least two
                // chips, so a single chip has no right margin.
                if (index > 0) {
                    ViewUtil.setMarginLeft(textView, SizeUtils.dp2px(8F))
                    if (index == tags.size - 1) {
                        ViewUtil.setMarginRight(textView, SizeUtils.dp2px(8F))
                    }
                } else {
                    ViewUtil.setMarginLeft(textView, 0)
                }
            }
        } else {
            binding.horizontalTag.visibility = View.GONE
        }
    }
}
