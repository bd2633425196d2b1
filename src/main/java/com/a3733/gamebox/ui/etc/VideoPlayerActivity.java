package com.a3733.gamebox.ui.etc;

import android.app.Activity;
import android.content.Intent;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.BaseActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerHM2;

/** Plays one video (a web address or a file on the device) with its title; autoPlay starts it at once. */
public class VideoPlayerActivity extends BaseActivity {

    public static final String EXTRA_GAME = "game";
    public static final String EXTRA_VIDEO = "video";
    public static final String EXTRA_AUTO_PLAY = "auto_play";

    public JCVideoPlayerHM2 videoPlayer;

    private BeanGame game;
    private BeanGame.VideoBean video;
    private boolean autoPlay;

    public static void start(Activity activity, BeanGame game, BeanGame.VideoBean video, boolean autoPlay) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        // The game and video travel as Serializable extras and are read back in initIntentData.
        intent.putExtra(EXTRA_GAME, game);
        intent.putExtra(EXTRA_VIDEO, video);
        intent.putExtra(EXTRA_AUTO_PLAY, autoPlay);
        // activity must not be null here.
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void initIntentData() {
        Intent intent = getIntent();
        game = (BeanGame) intent.getSerializableExtra(EXTRA_GAME);
        video = (BeanGame.VideoBean) intent.getSerializableExtra(EXTRA_VIDEO);
        autoPlay = intent.getBooleanExtra(EXTRA_AUTO_PLAY, false);
    }

    @Override
    public void initView() {
        videoPlayer = findViewById(R.id.videoPlayer);
        // Without a video there is nothing to play, so the screen closes at once.
        if (video == null) {
            finish();
            return;
        }
        String title = video.getTitle();
        // The video's own title comes first, then the game's, then an empty string.
        if (title == null && game != null) {
            title = game.getTitle();
        }
        videoPlayer.setUp(video.getUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, title == null ? "" : title);
        if (autoPlay) {
            videoPlayer.startVideo();
        }
    }

    @Override
    public void onBackPressed() {
        // true means the player handled back itself, so the screen stays.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every video is released on pause, so nothing keeps playing once the screen is left.
        JCVideoPlayer.releaseAllVideos();
    }
}
