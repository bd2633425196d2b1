/*
 * Launches and customizes a full-screen image viewer built on PhotoViewer3Activity. The static
 * start overloads differ in how they build the ImageBean list and how they animate. Some scale up
 * from the tapped view, while others store that view's on-screen bounds in each bean and suppress
 * the window transition; startTrans also sets isBgTrans. Every overload passes the list and start
 * index through the images and position extras. At runtime the viewer reports page start and end
 * to the analytics helper, forces portrait on finish, and gates rotation back to portrait behind
 * an auto-rotate preference and a one-time tip dialog.
 */
package com.a3733.gamebox.ui.etc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import cn.luhaoming.libraries.photoviewer.ImageBean;

import com.a3733.gamebox.cyan.util.CollectionUtil;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.magic.UmengMagic;
import com.a3733.gamebox.ui.etc.photo.PhotoViewer3Activity;
import com.a3733.gamebox.widget.dialog.AutoRotateBitmapDialog;
import com.notchtools.NotchTools;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends PhotoViewer3Activity {

    /**
     * Appends url, when non-empty, to the end of images and mutates the caller's list. With 3
     * images plus a url the list grows to 4, and position still indexes from the first entry.
     * Nothing starts when both inputs are empty.
     */
    public static void startInternal(Activity from, View v, String url, ArrayList<ImageBean> images, int position) {
        if (images == null) images = new ArrayList<>();
        if (!TextUtils.isEmpty(url)) images.add(new ImageBean(url));
        if (images.isEmpty()) return;
        Intent intent = new Intent(from, ImageViewerActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        if (v != null) {
            int w = v.getWidth();
            int h = v.getHeight();
            // The scale-up animation starts from the view's top-left corner (0,0) and spans its
            // full width and height.
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, w, h);
            ContextCompat.startActivity(from, intent, optionsCompat.toBundle());
        } else {
            from.startActivity(intent);
        }
    }

    /**
     * Wraps a single URL and records the view's visible on-screen rectangle in the bean; with no
     * view the bounds stay unset.
     */
    public static void start(Activity from, View v, String url) {
        if (TextUtils.isEmpty(url)) return;

        ArrayList<ImageBean> images = new ArrayList<>();
        ImageBean bean = new ImageBean(url);

        Rect bounds = new Rect();
        if (v != null) {
            v.getGlobalVisibleRect(bounds);
            bean.setBounds(bounds);
        }

        images.add(bean);

        // Delegates to the overload without a transition, starting at index 0.
        ImageViewerActivity.start(from, images, 0);
    }

    /**
     * Unlike startInternal, this overload does not return on an empty list, and it also passes the
     * local flag.
     */
    public static void start(Activity from, View v, String url, ArrayList<ImageBean> images, int position, boolean local) {
        if (images == null) images = new ArrayList<>();
        if (!TextUtils.isEmpty(url)) images.add(new ImageBean(url));
        Intent intent = new Intent(from, ImageViewerActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        intent.putExtra("local", local);
        if (v != null) {
            int w = v.getWidth();
            int h = v.getHeight();
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, w, h);
            ContextCompat.startActivity(from, intent, optionsCompat.toBundle());
        } else {
            from.startActivity(intent);
        }
    }

    public static void start(Activity from, View v, ArrayList<ImageBean> images, int position) {
        startInternal(from, v, null, images, position);
    }

    /**
     * Every bean gets the same bounds, because the single view is measured on each pass.
     */
    public static void start(Activity from, View v, List<String> imgUrlList) {
        if (CollectionUtil.isEmpty(imgUrlList)) return;

        ArrayList<ImageBean> images = new ArrayList<>();
        for (String imgUrl : imgUrlList) {
            ImageBean bean = new ImageBean(imgUrl);
            Rect bounds = new Rect();
            if (v != null) {
                v.getGlobalVisibleRect(bounds);
                bean.setBounds(bounds);
            }
            images.add(bean);
        }
        // Goes through startTrans, so the viewer opens at the first image with isBgTrans set.
        startTrans(from, images, 0);
    }

    /**
     * A null or empty list starts nothing; overridePendingTransition(0, 0) removes the default
     * activity animation.
     */
    public static void start(Activity from, ArrayList<ImageBean> images, int position) {
        if (images == null || images.isEmpty()) return;
        Intent intent = new Intent(from, ImageViewerActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        from.startActivity(intent);
        from.overridePendingTransition(0, 0);
    }

    public static void startTrans(Activity from, View v, String url) {
        if (TextUtils.isEmpty(url)) return;

        ArrayList<ImageBean> images = new ArrayList<>();
        ImageBean bean = new ImageBean(url);

        Rect bounds = new Rect();
        if (v != null) {
            v.getGlobalVisibleRect(bounds);
            bean.setBounds(bounds);
        }

        images.add(bean);

        startTrans(from, images, 0);
    }

    public static void startTrans(Activity from, ArrayList<ImageBean> images, int position) {
        if (images == null || images.isEmpty()) return;
        Intent intent = new Intent(from, ImageViewerActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        // This is the only launch path that sets isBgTrans.
        intent.putExtra("isBgTrans", true);
        from.startActivity(intent);
        from.overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        // Forces portrait before finishing unless it is already requested, and skips API 26
        // (Android 8.0) entirely.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty callback means only the full-screen effect is used; the notch details are
        // ignored.
        NotchTools.getFullScreenTools().fullScreenDontUseStatus(this, notchProperty -> {
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same TAG.
        UmengMagic.getInstance().onPageEnd(TAG);
        UmengMagic.getInstance().onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengMagic.getInstance().onPageStart(TAG);
        UmengMagic.getInstance().onResume(this);
    }

    /**
     * Landscape requests pass straight through; a request for portrait consults the stored
     * preferences first.
     */
    @Override
    public void rotateScreen(boolean toLandscape) {
        if (!toLandscape) {
            // While the tip flag is set, the dialog saves the user's choice and rotates at once if
            // auto-rotate was chosen. It then clears the flag so the tip appears only once.
            if (SharedPreferMagic.getInstance().isShowTipsAutoRotateBitmap()) {
                final AutoRotateBitmapDialog dialog = new AutoRotateBitmapDialog(this);
                dialog.setRotateListener(isAutoRotate -> {
                    SharedPreferMagic.getInstance().setAutoRotateBitmap(isAutoRotate);
                    if (SharedPreferMagic.getInstance().isAutoRotateBitmap()) {
                        super.rotateScreen(false);
                    }

                    SharedPreferMagic.getInstance().setShowTipsAutoRotateBitmap(false);
                });
                dialog.show();
            }

            // show() does not block, so this check reads the previously stored value before the
            // user answers the dialog.
            if (!SharedPreferMagic.getInstance().isAutoRotateBitmap()) {
                return;
            }
        }
        super.rotateScreen(toLandscape);
    }
}
