/*
 * Binds tool-box rows that each have an icon, a title, a description and an expandable section
 * holding a video player. Each bean's isSelect flag drives expansion, and tapping llExpand flips
 * the flag and rebinds only that row, so the state survives view recycling. The first bound
 * holder's player is kept in videoPlayer. releaseVideo releases every JC player. When is_apply is
 * true, the "use" button is shown and runs performAction, which acts only on action codes 29 and
 * 17.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils

import com.a3733.cwbgamebox.bean.ToolBoxBean
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.ItemGameDetailToolBoxBinding
import com.a3733.gamebox.ui.MainActivity
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.widget.JCVideoPlayerInner
import com.jakewharton.rxbinding2.view.RxView

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer

import java.util.concurrent.TimeUnit

class GameDetailToolBoxAdapter(activity: Activity) : BaseVBAdapter<ToolBoxBean>(activity) {

    inner class MyHolder(val binding: ItemGameDetailToolBoxBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) as ToolBoxBean?
            if (item == null) {
                return
            }

            // Only the first holder ever bound is stored. Later rows never replace it.
            if (videoPlayer == null) {
                videoPlayer = binding.videoPlayer
            }

            item.icon?.let {
                GlideUtils.displayImage(
                    mActivity,
                    it, binding.ivIcon
                )
            }

            binding.tvTitle.setText(item.title) //标题
            binding.tvDesc.setText(item.desc) // 具体描述内容

            // Falls back to a fixed label when txt is empty.
            binding.expandTv.setText(if (TextUtils.isEmpty(item.txt)) "使用介绍" else item.txt)

            val videoThumb = item.video_thumb
            val videoUrl = item.video_url

            // Container changes are posted to the view's queue, while llExpand and line change at
            // once.
            if (item.isSelect) {
                binding.layoutContainer.post {
                    binding.layoutContainer.visibility = View.VISIBLE
                    binding.ivIntroArrow.setImageResource(R.mipmap.ic_arrow_up_of_toolbox)
                }
                // With no video, the runnable that hides the container is posted after the one
                // that shows it, and they run in order. The container therefore ends up hidden,
                // and the arrow still points up.
                if (isEmpty(videoUrl)) {
                    binding.layoutContainer.post {
                        binding.layoutContainer.visibility = View.GONE
                        binding.videoPlayer.visibility = View.GONE
                    }
                    binding.llExpand.visibility = View.GONE
                    binding.line.visibility = View.GONE
                } else {
                    binding.layoutContainer.post {
                        binding.layoutContainer.visibility = View.VISIBLE
                        binding.videoPlayer.visibility = View.VISIBLE
                        // The thumbnail falls back to the video URL when no thumbnail is given.
                        binding.videoPlayer.setUp(
                            videoUrl,
                            1,
                            item.title
                        )
                        binding.videoPlayer.thumbImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        binding.videoPlayer.setThumb(if (TextUtils.isEmpty(videoThumb)) videoUrl else videoThumb)
                    }
                    binding.llExpand.visibility = View.VISIBLE
                    binding.line.visibility = View.VISIBLE
                }
            } else {
                binding.layoutContainer.post {
                    binding.layoutContainer.visibility = View.GONE
                    binding.videoPlayer.visibility = View.GONE
                    binding.ivIntroArrow.setImageResource(R.mipmap.ic_arrow_down_of_toolbox)
                }
                // When collapsed, the expand row is offered only if there is a video to reveal.
                if (isEmpty(videoUrl)) {
                    binding.llExpand.visibility = View.GONE
                    binding.line.visibility = View.GONE
                } else {
                    binding.llExpand.visibility = View.VISIBLE
                    binding.line.visibility = View.VISIBLE
                }
            }
            // Flipping the flag and calling notifyItemChanged for this position rebuilds only this
            // row from the flag.
            RxView.clicks(binding.llExpand).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                item.isSelect = !item.isSelect
                notifyItemChanged(position)
            }

            binding.tvToUse.setVisibility(if (item.is_apply) View.VISIBLE else View.GONE)
            RxView.clicks(binding.tvToUse).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                performAction(item)
            }
        }

    }

    /**
     * Only codes 29 and 17 produce an action. Code 17 also starts MainActivity first. Any other
     * code returns without doing anything.
     */
    fun performAction(item: ToolBoxBean) {
        val action = when (item.action_code) {
            29 -> {
                val actionMagic = BeanAction()
                actionMagic
            }
            17 -> {
                MainActivity.start(mActivity, null)
                val actionMagic = BeanAction()
                actionMagic
            }
            else -> return
        }
        action.setActionCode(item.action_code)
        ActionUtils.handleAction(mActivity, action)
    }

    /**
     * Set by the first onBind call. It stays null until a row has been bound.
     */
    var videoPlayer: JCVideoPlayerInner? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return MyHolder(getBinding(parent, R.layout.item_game_detail_tool_box))
    }


    /**
     * Releases every JC video player, not only the stored one.
     */
    fun releaseVideo() {
        JCVideoPlayer.releaseAllVideos()
    }


}
