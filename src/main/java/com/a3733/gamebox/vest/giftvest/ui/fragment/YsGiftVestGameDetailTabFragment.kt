/*
 * Shows one game's introduction text, image album and a list of extra detail rows inside a tab
 * page. newInstance packs a JBeanGameDetail.DataBean into the fragment arguments under the key
 * "item", readArguments copies it back into data, and initView fills the views from it. data has
 * to be set before initView runs, because initView stops after initListener when the bean or its
 * detail is null. bindDetailInfo builds the detail list separately and hides that section when
 * there is nothing to show.
 */
package com.a3733.gamebox.vest.giftvest.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.a3733.cwbgamebox.adapter.CommonGameDetailInfoAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBFragment
import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.FragmentYsGiftVestGdTabBinding
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import androidx.recyclerview.widget.LinearLayoutManager

class YsGiftVestGameDetailTabFragment : BaseVBFragment<FragmentYsGiftVestGdTabBinding>() {

    companion object {
        fun newInstance(bean: JBeanGameDetail.DataBean?): YsGiftVestGameDetailTabFragment {
            val fragment = YsGiftVestGameDetailTabFragment()
            val args = Bundle()
            // The key "item" must match the one read in readArguments; keeping the bean in the
            // arguments lets it be restored when the fragment is recreated.
            args.putSerializable("item", bean)
            fragment.arguments = args
            return fragment
        }
    }

    var data: JBeanGameDetail.DataBean? = null

    override fun readArguments() {
        val args = arguments
        // The cast targets a nullable type, so missing arguments or a missing key leave data null
        // instead of throwing.
        data = args?.getSerializable("item") as JBeanGameDetail.DataBean?
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ys_gift_vest_gd_tab
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        initListener()

        // With no bean or no detail, the intro, album and info sections stay as the layout defines
        // them.
        val detail = data?.detail ?: return

        binding.elJieshao.setContent(detail.newstext.toString())
        bindDetailInfo()

        binding.run {
            flGameAlbum.visibility = View.VISIBLE

            // The album container is made visible before setCDetailAlbum receives it along with
            // rvImages and ivShowMore.
            CommonUtils.setCDetailAlbum(mActivity, detail, rvImages, ivShowMore, flGameAlbum)
        }
    }

    fun initListener() {

    }

    /**
     * Hides llDetailInfo when extraInfo is null or its information list is null or empty.
     * Otherwise it wires rvDetailInfo to a CommonGameDetailInfoAdapter and fills it with that
     * list.
     */
    fun bindDetailInfo() {
        val list = data?.extraInfo?.information
        if (data?.extraInfo == null || CollectionUtils.isEmpty(list)) {
            binding.llDetailInfo.visibility = View.GONE
            return
        }

        binding.run {
            llDetailInfo.visibility = View.VISIBLE

            val detail = data?.detail

            // The only caller is initView, and it has already returned when detail is null, so the
            // !! holds on that path.
            val adapter = CommonGameDetailInfoAdapter(mActivity, detail!!)
            adapter.setEnableFooter(false)

            rvDetailInfo.layoutManager = LinearLayoutManager(mActivity)
            // Each call adds another 13dp decoration to the same RecyclerView.
            val decor = RecycleViewItemDecoration(SizeUtils.dp2px(13f), 0, false)
            rvDetailInfo.addItemDecoration(decor)
            // Turning off nested scrolling lets the list scroll along with its parent instead of
            // on its own.
            rvDetailInfo.isNestedScrollingEnabled = false
            rvDetailInfo.adapter = adapter

            val informationList = data?.extraInfo?.information
            adapter.addItems(informationList, true)
        }
    }
}
