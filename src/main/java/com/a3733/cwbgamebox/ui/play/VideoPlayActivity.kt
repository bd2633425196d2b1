/*
 * Plays one video full screen. start checks the link and passes the link and an optional thumbnail
 * as the "url" and "thumb" extras. initIntentData reads them back, init sets up the player, and
 * playback starts on every resume. Every pause and the destroy release all players, and finish
 * shows the navigation bar again.
 */
package com.a3733.cwbgamebox.ui.play

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.text.TextUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityVideoPlayBinding
import com.jakewharton.rxbinding2.view.RxView
import com.notchtools.NotchTools
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import java.util.concurrent.TimeUnit

class VideoPlayActivity: BaseVBActivity<ActivityVideoPlayBinding>() {
	
	var videoUrl: String? = null
	var thumbUrl: String? = null
	
	
	
	companion object {
		/**
		 * 启动播放视频的activity
		 * @param context
		 * @param url 视频链接地址
		 */
		fun start(context: Context?, url: String?, thumb: String? = null) {
			// A null or empty link only shows a toast and never starts the activity.
			if (url == null || url.isEmpty()) {
				ToastUtils.show(context, "链接错误")
				return
			}
			val intent = Intent(context, VideoPlayActivity::class.java)
			intent.putExtra("url", url)
			intent.putExtra("thumb", thumb)
			// With a null context the intent is built but nothing is launched.
			context?.startActivity(intent);
		}
	}
	
	override fun finish() {
		NotchTools.getFullScreenTools().showNavigation(true)
		super.finish()
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_video_play
	}

	override fun initIntentData() {
		videoUrl = intent.getStringExtra("url")
		thumbUrl = intent.getStringExtra("thumb")
	}

	@SuppressLint("CheckResult")
	override fun init() {
		// The thumbnail is optional; without one the player keeps its default.
		if (!TextUtils.isEmpty(thumbUrl))
			binding.videoPlayer.setThumb(thumbUrl)
		binding.videoPlayer.setUp(videoUrl, 2, "");

		// Repeated taps within one second of an accepted tap are ignored, so finish runs once per
		// burst.
		RxView.clicks(binding.ivClose).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
			finish()
		}

	}

	override fun onDestroy() {
		super.onDestroy()
		JCVideoPlayer.releaseAllVideos();
		// On API level 26 the orientation is left as it is; on every other level it is set back to
		// portrait.
		if (Build.VERSION.SDK_INT != 26) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		}
	}

	override fun onPause() {
		super.onPause()
		// This pairs with onResume: each pause releases the players and each resume calls
		// startVideo again.
		JCVideoPlayer.releaseAllVideos();
	}

	override fun onResume() {
		super.onResume()
		binding.videoPlayer.startVideo();
	}
	
}
