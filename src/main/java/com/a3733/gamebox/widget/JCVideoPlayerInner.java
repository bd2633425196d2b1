package com.a3733.gamebox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.luhaoming.libraries.glide.GlideUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * The video player shown inside a list row (the game detail's tool box): the library's standard
 * player, whose cover is loaded from an address.
 */
public class JCVideoPlayerInner extends JCVideoPlayerStandard {

    public JCVideoPlayerInner(Context context) {
        super(context);
    }

    public JCVideoPlayerInner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture at url (or a frame of the video at that address) as the player's cover. */
    public void setThumb(String url) {
        if (TextUtils.isEmpty(url) || thumbImageView == null) {
            return;
        }
        GlideUtils.displayImage(getContext(), url, thumbImageView);
    }
}
