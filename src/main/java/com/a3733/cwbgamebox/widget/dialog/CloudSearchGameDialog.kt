package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.widget.HMRecyclerView
import com.a3733.cwbgamebox.adapter.CloudSearchThinkAdapter
import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.cwbgamebox.utils.CloudMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.databinding.DialogCloudSearchGameBinding

/**
 * Picks a game to run on a cloud device: names suggested while typing, the games a word finds, or the games on
 * the user's devices (云设备上的游戏); a tap starts it through CloudMagic.startCloudPlayActivity.
 */
class CloudSearchGameDialog(val activity: Activity) : Dialog(activity, R.style.DialogStyleBottomInput) {

    val binding: DialogCloudSearchGameBinding =
        DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_cloud_search_game, null, false)

    /**
     * A tapped suggestion fills the box and is searched right away.
     */
    private val thinkAdapter = CloudSearchThinkAdapter(activity) { word ->
        binding.etSearch.setText(word)
        clickSearch(binding.tvSearch)
    }

    /**
     * Results use the same adapter type, and a tap there hands the title to clickGame.
     */
    private val gameAdapter = CloudSearchThinkAdapter(activity, ::clickGame)

    private var keyword = ""
    private var page = 1
    private var recordMode = false

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        window?.let {
            val lp = it.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = lp
        }
        binding.setDialog(this)
        thinkAdapter.setEnableFooter(false)
        binding.rvSearchThink.layoutManager = LinearLayoutManager(activity)
        binding.rvSearchThink.adapter = thinkAdapter
        binding.rvGame.layoutManager = LinearLayoutManager(activity)
        binding.rvGame.adapter = gameAdapter
        binding.rvGame.attach(binding.swipeRefreshLayout, binding.emptyLayout, null)
        binding.rvGame.setOnLoadingListener(object : HMRecyclerView.OnLoadingListener {
            override fun onRefresh() {
                page = 1
                load()
            }

            override fun onLoadMore() {
                load()
            }
        })
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                think(s.toString().trim())
            }
        })
    }

    private fun clickGame(title: String) {
        // Finds the game by title among the listed items. The first match wins, and with no match
        // nothing happens.
        val game = gameAdapter.items.firstOrNull { it.title == title } ?: return
        dismiss()
        CloudMagic.startCloudPlayActivity(activity, game)
    }

    /** Suggests the names of the games the typed word finds, while the word is not the one searched. */
    private fun think(word: String) {
        binding.ivClear.visibility = if (word.isEmpty()) View.GONE else View.VISIBLE
        // Suggestions hide for an empty box and for the word already searched.
        if (word.isEmpty() || word == keyword) {
            binding.rvSearchThink.visibility = View.GONE
            return
        }
        HttpApi.getInstance().searchGames(activity, word, null, 1, object : ResponseListener<JBeanGameList>() {
            override fun onOk(bean: JBeanGameList) {
                // Drops a reply whose word is no longer in the box or has since been searched.
                // Setting the text from a suggestion starts such a request.
                if (word != binding.etSearch.text.toString().trim() || word == keyword) return
                thinkAdapter.setItems(bean.data?.list.orEmpty())
                binding.rvSearchThink.visibility = if (thinkAdapter.items.isEmpty()) View.GONE else View.VISIBLE
            }
        })
    }

    private fun load() {
        // In record mode, both refresh and load more reload the whole device list, which has no
        // pages.
        if (recordMode) {
            loadRecords()
            return
        }
        HttpApi.getInstance().searchGames(activity, keyword, null, page, object : ResponseListener<JBeanGameList>() {
            override fun onOk(bean: JBeanGameList) {
                val list = bean.data?.list.orEmpty()
                // Page 1 replaces the list, and later pages append to it.
                gameAdapter.addItems(list, page == 1)
                binding.rvGame.onOk(list.isNotEmpty(), activity.getString(R.string.cloud_no_game_found))
                // The page advances only after a successful reply, so a failed load more retries
                // the same page.
                page++
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                binding.rvGame.onNg(errCode, errMsg)
            }
        })
    }

    private fun loadRecords() {
        HttpApi.getInstance().getCloudEquipmentList(activity, object : ResponseListener<BeanCloudEquipment>() {
            override fun onOk(bean: BeanCloudEquipment) {
                // Collects games from all devices, one per id, and skips devices without a game.
                gameAdapter.addItems(bean.data?.list.orEmpty().mapNotNull { it.game }.distinctBy { it.id }, true)
                // Passes false, as a search page with no results does, since the device list comes
                // in one reply.
                binding.rvGame.onOk(false, activity.getString(R.string.cloud_no_game_found))
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                binding.rvGame.onNg(errCode, errMsg)
            }
        })
    }

    private fun showRecords(show: Boolean) {
        recordMode = show
        binding.llRecordView.visibility = if (show) View.VISIBLE else View.GONE
        binding.llSearch.visibility = if (show) View.GONE else View.VISIBLE
        binding.llRecords.visibility = if (show) View.GONE else View.VISIBLE
        binding.rvSearchThink.visibility = View.GONE
        // Switching views empties the results and restarts paging, so the two modes' items never
        // mix.
        gameAdapter.clear()
        page = 1
    }

    fun clickSearch(view: View) {
        val word = binding.etSearch.text.toString().trim()
        if (word.isEmpty()) {
            // An empty search shows the box's hint as the tip.
            ToastUtils.show(activity, binding.etSearch.hint)
            return
        }
        keyword = word
        // Leaves record mode first, so load searches instead of reloading the devices.
        showRecords(false)
        load()
    }

    fun clickClearSearch(view: View) {
        binding.etSearch.setText("")
    }

    fun clickRecord(view: View) {
        showRecords(true)
        load()
    }

    fun clickRecordBack(view: View) {
        showRecords(false)
        // Going back redoes the last search, because showRecords cleared its results. Before any
        // search the list stays empty.
        if (keyword.isNotEmpty()) load()
    }

    fun clickClose(view: View) {
        dismiss()
    }
}
