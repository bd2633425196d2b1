package com.a3733.gamebox.ui.etc.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import cn.luhaoming.libraries.photoviewer.ImageBean;
import cn.luhaoming.libraries.util.ActivityUtils;

import com.a3733.gamebox.bean.NewImageBean;
import com.a3733.gamebox.ui.etc.ImageViewerActivity;

import java.util.ArrayList;

/**
 * The picture viewer of the game detail pages: the pictures it is started with ({@link NewImageBean}s:
 * screenshots, or the game itself as the last page), one a page, opening at the given one.
 */
public class ImageViewerNewActivity extends ImageViewerActivity {

    /** One picture (a game's icon), growing from the view that showed it. */
    public static void start(Activity from, View v, String url) {
        // An empty url opens nothing.
        if (TextUtils.isEmpty(url)) return;

        NewImageBean bean = new NewImageBean(url);
        if (v != null) {
            Rect bounds = new Rect();
            // The view's on-screen bounds let the picture grow from where it was shown.
            v.getGlobalVisibleRect(bounds);
            bean.setBounds(bounds);
        }
        ArrayList<ImageBean> images = new ArrayList<>();
        images.add(bean);
        start(from, images, 0);
    }

    public static void start(Activity from, ArrayList<ImageBean> images, int position) {
        // The cast picks the Context overload. Without it this method would call itself.
        start((Context) from, images, position);
    }

    /** The pictures, opening at position. */
    public static void start(Context context, ArrayList<? extends ImageBean> images, int position) {
        // A null context or no pictures opens nothing.
        if (context == null || images == null || images.isEmpty()) return;
        Intent intent = new Intent(context, ImageViewerNewActivity.class);
        // The pictures are copied into a plain ArrayList<ImageBean>, whatever subclass the
        // elements are.
        intent.putExtra(EXTRA_IMAGES, new ArrayList<ImageBean>(images));
        intent.putExtra(EXTRA_POSITION, position);
        ActivityUtils.startActivity(context, intent);
        // The system transition is turned off so only the viewer's own opening animation plays.
        // This is possible only when the context is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
