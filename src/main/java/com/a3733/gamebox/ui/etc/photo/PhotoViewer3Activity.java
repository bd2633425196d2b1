/*
 * Full-screen image viewer that pages through a list of images passed in an Intent, animating the
 * current image in on open and back out on close. Callers use start, which packs the list and
 * start index into extras; onCreate reads them, rejects an empty list or a bad index, binds views
 * and builds the pager adapter. A runnable posted after layout fades in the backdrop and runs the
 * enter transform, after which wide images switch the screen to landscape. The portrait flag is
 * shared by rotateScreen and finish: closing from landscape first requests portrait and waits
 * before the exit transform, which ends in superFinish. Saving asks for storage permission, names
 * the file from a hash of the URL plus its extension, and downloads through Glide.
 */
package com.a3733.gamebox.ui.etc.photo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.HMConfig;
import cn.luhaoming.libraries.glide.GlideUtils;
import cn.luhaoming.libraries.magic.ActivityMagic;
import cn.luhaoming.libraries.photoviewer.ImageBean;
import cn.luhaoming.libraries.util.AlertDialogUtils;
import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.FileUtils;
import cn.luhaoming.libraries.util.MD5Utils;
import cn.luhaoming.libraries.util.PermissionListener;
import cn.luhaoming.libraries.util.PermissionUtils;
import cn.luhaoming.libraries.util.ToastUtils;
import cn.luhaoming.libraries.util.WidgetUtils;
import cn.luhaoming.libraries.widget.HackyViewPager;
import cn.luhaoming.libraries.widget.SmoothImageView;
import cn.luhaoming.libraries.widget.slidr.Slidr;
import cn.luhaoming.libraries.widget.slidr.model.SlidrConfig;
import cn.luhaoming.libraries.widget.slidr.model.SlidrListener;

import com.a3733.gamebox.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@SuppressLint("CheckResult")
public class PhotoViewer3Activity extends RxAppCompatActivity implements SlidrListener {

    /**
     * Intent extra keys: images holds a serializable ArrayList of ImageBean and position is the
     * start index; local and isBgTrans are booleans read with a default of false. The start
     * helpers set only images and position.
     */
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_LOCAL = "local";
    public static final String EXTRA_IS_BG_TRANS = "isBgTrans";

    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.titleLayout)
    View titleLayout;
    @BindView(R.id.hackyViewPager)
    HackyViewPager hackyViewPager;
    @BindView(R.id.btnSaveImg)
    View btnSaveImg;
    @BindView(R.id.btnRotateImg)
    View btnRotateImg;
    @BindView(R.id.llBack)
    View llBack;
    @BindView(R.id.ivBack)
    View ivBack;
    @BindView(R.id.textView)
    TextView textView;

    public final String TAG = getClass().getSimpleName();

    public Activity activity;
    /**
     * Filled once in getIntentData; the pager, the counter and the save path all index into it
     * with the pager's current item.
     */
    public final ArrayList<ImageBean> images = new ArrayList<>();
    /**
     * The root view's backdrop, null until the runnable posted in initView creates it, which is
     * why onAlphaChange checks for null.
     */
    public Drawable background;
    public int position;
    /**
     * Starts true and is changed only by rotateScreen; finish reads it to decide whether portrait
     * must be restored before the exit animation.
     */
    public boolean portrait = true;
    public boolean local;
    public boolean bgTrans;
    public PhotoViewPager3Adapter adapter;

    /**
     * A null list becomes a new empty one, and a non-empty imgUrl is appended to it, so
     * start(activity, v, url) sends the list [url] with index 0 selecting it. With a source view,
     * the launch scales up from that view's bounds; without one, it starts normally.
     */
    public static void startInternal(Activity activity, View v, String imgUrl, ArrayList<ImageBean> images, int currentPosition) {
        if (images == null) {
            images = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            images.add(new ImageBean(imgUrl));
        }

        Intent intent = new Intent(activity, PhotoViewer3Activity.class);
        intent.putExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_POSITION, currentPosition);

        if (v != null) {
            ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.makeScaleUpAnimation
                    (v, 0, 0, v.getWidth(), v.getHeight()).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    public static void start(Activity activity, View v, String imgUrl) {
        startInternal(activity, v, imgUrl, null, 0);
    }

    public static void start(Activity activity, View v, ArrayList<ImageBean> images, int currentPosition) {
        startInternal(activity, v, null, images, currentPosition);
    }

    @Override
    public void finish() {
        // Overridden so the back button and the default back press run the exit animation; from
        // landscape the close waits 500 ms after requesting portrait, from portrait it runs at
        // once.
        if (!portrait) {
            // Return to portrait first, then run the close animation once the rotation has settled
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeWithAnimation();
                }
            }, 500);
        } else {
            closeWithAnimation();
        }
    }

    public final void getIntentData() {
        // The cast expects the extra to be an ArrayList of ImageBean; a missing extra leaves
        // images empty, which onCreate rejects. The position read below is checked in onCreate,
        // not here.
        ArrayList<ImageBean> imageBeanList = (ArrayList<ImageBean>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        local = getIntent().getBooleanExtra(EXTRA_LOCAL, false);
        bgTrans = getIntent().getBooleanExtra(EXTRA_IS_BG_TRANS, false);

        if (imageBeanList != null) {
            images.addAll(imageBeanList);
        }
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
    }

    public final void initView() {
        // The adapter gets the start index and the local flag before any items are set.
        adapter = new PhotoViewPager3Adapter(this, bgTrans);
        adapter.setRawPosition(position);
        adapter.setIsLocalImage(local);
        hackyViewPager.setAdapter(adapter);
        hackyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateCounter(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Items are set after the page listener is attached. updateCounter is called directly so
        // the label is filled even when no page change is reported, as when the start index is 0.
        adapter.setItems(images);
        hackyViewPager.setCurrentItem(position);
        updateCounter(position);
        // Posting waits until the pager has laid out, so the adapter can return the current page's
        // view. The isFinishing check stops the work if the activity is already closing. The
        // backdrop starts at alpha 0 so only the image shows during the transform-in, then goes
        // fully opaque.
        hackyViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                background = new ColorDrawable(bgTrans ? Color.TRANSPARENT : Color.BLACK);
                background.setAlpha(0);
                rootView.setBackgroundDrawable(background);
                View photoView = adapter.getPhotoView(hackyViewPager.getCurrentItem());
                if (photoView != null) {
                    SmoothImageView imageView = photoView.findViewById(R.id.photoView);
                    if (imageView != null) {
                        imageView.transformIn(new SmoothImageView.onTransformListener() {
                            @Override
                            public void onTransformCompleted(SmoothImageView.Status status) {
                                background.setAlpha(255);
                                Drawable drawable = imageView.getDrawable();
                                if (drawable != null) {
                                    double w = drawable.getIntrinsicWidth();
                                    double h = drawable.getIntrinsicHeight();
                                    // For example, a 1600×900 image gives about 1.78, above 1.33,
                                    // so the screen turns to landscape; a 1200×900 image is
                                    // exactly 4/3 and stays portrait.
                                    double ratio = w / h;
                                    // Wide images are shown in landscape
                                    if (ratio > 4.0 / 3.0) {
                                        rotateScreen(false);
                                    }
                                }

                                // The controls appear only after the enter animation. Save is
                                // hidden for local images, and rotate is hidden on API 26,
                                // matching the early return in rotateScreen.
                                btnSaveImg.setVisibility(local ? View.GONE : View.VISIBLE);
                                btnRotateImg.setVisibility(Build.VERSION.SDK_INT == 26 ? View.GONE : View.VISIBLE);
                                textView.setVisibility(View.VISIBLE);
                            }
                        });
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * The file name is the MD5 of the full URL, query included, plus an extension taken from the
     * path with the query removed. For example, ".../a/b.jpg?x=1" gives the suffix ".jpg", while
     * ".../v1.2/img" has its last dot before its last slash, so the suffix is empty. An existing
     * file needs confirmation before it is overwritten.
     */
    public final void requestSaveImage() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.requestPermissions(activity, permissions, "需要存储权限才能保存图片！", new PermissionListener() {
            @Override
            public void onGranted(boolean allGranted) {
                String imgUrl = images.get(hackyViewPager.getCurrentItem()).getImgUrl();

                String urlPath = imgUrl.contains("?") ? imgUrl.substring(0, imgUrl.indexOf("?")) : imgUrl;
                int idx = urlPath.lastIndexOf(".");
                String suffix = idx > urlPath.lastIndexOf("/") ? urlPath.substring(idx) : "";

                String path = Environment.getExternalStoragePublicDirectory
                        (Environment.DIRECTORY_PICTURES).getAbsolutePath();
                String imgName = MD5Utils.md5(imgUrl);
                String filePath = path + "/" + imgName + suffix;

                File file = new File(filePath);
                if (file.exists()) {
                    AlertDialogUtils.showConfirmDialog(activity, "图片已存在，是否覆盖？"
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    downloadToFile(images.get(hackyViewPager.getCurrentItem()).getImgUrl(), file);
                                }
                            });
                } else {
                    downloadToFile(images.get(hackyViewPager.getCurrentItem()).getImgUrl(), file);
                }
            }

            @Override
            public void onDenied() {
                PermissionUtils.showDeniedDialog(activity, "授权被拒绝", "没有权限没办法保存图片哦(T_T)");
            }
        });
    }

    /**
     * Sets the backdrop alpha in the range 0 to 255; the null check covers calls made before
     * initView's posted runnable has created it.
     */
    public void onAlphaChange(int alpha) {
        if (background != null) {
            background.setAlpha(alpha);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is matched by removeActivity in onDestroy. Slide-to-close, when
        // enabled, reacts only to edge swipes and uses no scrim.
        ActivityMagic.getInstance().addActivity(this);

        activity = this;

        if (HMConfig.slideToClose) {
            SlidrConfig config = new SlidrConfig.Builder()
                    .edgeOnly(true)
                    .listener(this)
                    .build();
            config.setScrimColor(0);
            Slidr.attach(this, config);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getIntentData();

        // Both checks end with superFinish rather than finish, because finish would reach
        // closeWithAnimation, which uses views and the adapter that are not bound yet. For
        // example, three images with position 3 are rejected as "position err".
        if (images.size() < 1) {
            ToastUtils.show(activity, "no image");
            superFinish();
            return;
        }

        if (position < 0 || position >= images.size()) {
            ToastUtils.show(activity, "position err");
            superFinish();
            return;
        }

        setContentView(R.layout.activity_photo_viewer_new);
        ButterKnife.bind(this);

        // The window is full-screen, so the title bar is padded by the status bar height to keep
        // it below the status bar.
        WidgetUtils.setMarginBottom(textView, 0);
        WidgetUtils.setPaddingTop(titleLayout, DisplayUtils.getStatusBarHeight(getResources()));

        initView();

        // Each click stream lets through only the first click in any 500 ms window, so a double
        // tap does not start two saves, two rotations or two closes.
        RxView.clicks(btnSaveImg)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        requestSaveImage();
                    }
                });

        RxView.clicks(btnRotateImg)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        rotateScreen(true);
                    }
                });

        RxView.clicks(llBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        finish();
                    }
                });
    }

    @Override
    public void onDestroy() {
        ActivityMagic.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onSlideStateChanged(int state) {

    }

    @Override
    public void onSlideChange(float percent) {

    }

    @Override
    public void onSlideOpened() {
    }

    @Override
    public void onSlideClosed() {
        superFinish();
    }

    /**
     * The label is one-based: index 2 of 5 images shows "3/5".
     */
    public final void updateCounter(int position) {
        String sb = position + 1 +
                "/" +
                images.size();
        textView.setText(sb);
    }

    public void rotateScreen(boolean manuelChange) {
        // The direction comes from the current configuration, not from the portrait field. When a
        // navigation bar is present, the bottom margins of the buttons and the counter are set for
        // the target orientation before the request is made, and portrait records what was
        // requested.
        if (Build.VERSION.SDK_INT == 26) return;

        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (DisplayUtils.hasNavigationBar(activity)) {
                WidgetUtils.setMarginBottom(btnSaveImg, DisplayUtils.dp2px(60.0F));
                WidgetUtils.setMargins(btnRotateImg, 0, 0, 0
                        , DisplayUtils.dp2px(60.0F));
                WidgetUtils.setMarginBottom(textView, 0);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            portrait = true;
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (DisplayUtils.hasNavigationBar(activity)) {
                WidgetUtils.setMarginBottom(btnSaveImg, DisplayUtils.dp2px(20.0F));
                WidgetUtils.setMargins(btnRotateImg, 0, 0
                        , DisplayUtils.dp2px(50.0F), DisplayUtils.dp2px(20.0F));
                WidgetUtils.setMarginBottom(textView, DisplayUtils.dp2px(10.0F));
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            portrait = false;
        }
    }

    /**
     * Glide delivers the image as a file, which is copied over target inside the callback. A media
     * scanner broadcast follows so that gallery apps can index the new file. Any copy error is
     * shown as a toast with the exception message.
     */
    public final void downloadToFile(String imgUrl, File target) {
        GlideUtils.downloadImage(activity, imgUrl, new SimpleTarget<File>() {
            @Override
            public void onResourceReady(final File resource, Transition<? super File> transition) {
                try {
                    FileUtils.copyFile(resource, target);
                    ToastUtils.show(activity, "图片已保存");

                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(target);
                    intent.setData(uri);
                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(activity, e.getMessage());
                }
            }
        });
    }

    /**
     * Bypasses the overridden finish and turns off the window transition. It is used when the exit
     * animation has already run, cannot run, or is handled by the slide gesture.
     */
    public void superFinish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Hides the controls and clears the backdrop, then runs the transform-out on the current
     * page's image. If there is no page view, no image view or no drawable yet, it finishes at
     * once, so each branch ends in superFinish, either directly or from the transform's completion
     * callback.
     */
    public final void closeWithAnimation() {
        btnSaveImg.setVisibility(View.GONE);
        btnRotateImg.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        onAlphaChange(0);
        View photoView = adapter.getPhotoView(hackyViewPager.getCurrentItem());
        if (photoView != null) {
            SmoothImageView imageView = photoView.findViewById(R.id.photoView);
            if (imageView != null && imageView.getDrawable() != null) {
                imageView.transformOut(new SmoothImageView.onTransformListener() {
                    @Override
                    public void onTransformCompleted(SmoothImageView.Status status) {
                        superFinish();
                    }
                });
            } else {
                superFinish();
            }
        } else {
            superFinish();
        }
    }
}
