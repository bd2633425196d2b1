package cn.luhaoming.libraries.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a3733.gamebox.R;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/** Image loading on Glide: plain, with placeholder, round corners (radius in dp), circle avatars. */
public class GlideUtils {

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /** Turns what the server or the app holds (url, "//host/..." url, local path, File) into a Glide model. */
    public static Object toLoadModel(Object source) {
        // Non-strings (File, Uri, resource id, null) pass through unchanged.
        if (!(source instanceof String)) return source;
        String url = ((String) source).trim();
        if (url.startsWith("//")) return "https:" + url;
        // Only an absolute path that exists on disk becomes a File; any other string goes to Glide
        // as a url.
        if (url.startsWith("/") && new File(url).exists()) return new File(url);
        return url;
    }

    /** Appends an OSS image-process suffix (e.g. "?x-oss-process=style/square_middle") to a web url. */
    public static String newProcessUrl(String url, String process) {
        // Local paths, non-web urls and urls that already carry a process suffix are returned
        // unchanged.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(process) || !url.startsWith("http") || url.contains("x-oss-process")) {
            return url;
        }
        if (url.contains("?") && process.startsWith("?")) return url + "&" + process.substring(1);
        return url + process;
    }

    public static GlideUrl buildGlideUrl(String url, String process) {
        String full = newProcessUrl(url, process);
        // Null when there is no url, so callers must not pass the result to Glide unchecked.
        return TextUtils.isEmpty(full) ? null : new GlideUrl(full);
    }

    // ---- plain ----

    public static void displayImage(Context context, Object model, ImageView imageView) {
        displayImage(context, model, imageView, 0);
    }

    public static void displayImage(Context context, Object model, ImageView imageView, int placeholder) {
        into(context, model, imageView, options(placeholder));
    }


    /** Decodes at most size x size pixels. */
    public static void loadWithSize(Context context, Object model, int size, ImageView imageView) {
        // override(size) caps both width and height, e.g. 200 decodes at most 200 x 200 pixels.
        into(context, model, imageView, options(0).override(size));
    }

    // ---- round corners (radius in dp) ----

    public static void loadRoundImage(Context context, Object model, ImageView imageView, float radiusDp, int placeholder) {
        into(context, model, imageView, roundOptions(radiusDp, placeholder));
    }

    public static void loadRoundImage(Context context, Object model, ImageView imageView, float radiusDp, int placeholder, int quality) {
        into(context, model, imageView, roundOptions(radiusDp, placeholder).encodeQuality(quality));
    }


    // ---- circle avatars ----

    public static void loadAvatar(Context context, Object model, ImageView imageView) {
        // The default avatar is both placeholder and error image, so a failed load still shows a
        // round default.
        into(context, model, imageView, options(R.drawable.hm_default_avatar).transform(new CircleCrop()));
    }

    // ---- other targets ----

    /** Loads an icon as the left compound drawable of a text view, 18dp square. */
    public static void loadLeftDrawable(Context context, Object model, TextView textView) {
        if (isInvalid(context) || textView == null) return;
        // 18dp is 54px on a 3x screen; that px size is used for both the decode and the drawable
        // bounds.
        int size = SizeUtils.dp2px(18f);
        Glide.with(context).load(toLoadModel(model)).override(size).into(new CustomViewTarget<TextView, Drawable>(textView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // first or the icon has no size.
                resource.setBounds(0, 0, size, size);
                view.setCompoundDrawables(resource, null, null, null);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // Removes the icon when Glide clears the load, so a released drawable is never
                // drawn.
                view.setCompoundDrawables(null, null, null, null);
            }
        });
    }

    public static void loadBitmap(Context context, Object model, int placeholder, BitmapCallback callback) {
        if (isInvalid(context) || callback == null) return;
        Glide.with(context).asBitmap().load(toLoadModel(model)).apply(options(placeholder)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Only a successful load reaches the callback; failures are not reported.
                callback.onBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Downloads the image into Glide's disk cache and hands over the file. */
    public static void downloadImage(Context context, String url, Target<File> target) {
        if (isInvalid(context) || target == null) return;
        // The target receives the cached file, not a decoded image.
        Glide.with(context).downloadOnly().load(toLoadModel(url)).into(target);
    }

    // ---- helpers ----

    private static RequestOptions options(int placeholder) {
        RequestOptions options = new RequestOptions();
        // 0 means no placeholder; otherwise the same drawable is also shown on error.
        return placeholder == 0 ? options : options.placeholder(placeholder).error(placeholder);
    }

    private static RequestOptions roundOptions(float radiusDp, int placeholder) {
        // The radius is converted to px: 8dp on a 3x screen gives 24px.
        int radius = SizeUtils.dp2px(radiusDp);
        RequestOptions options = options(placeholder);
        // CenterCrop runs first so the corners are rounded at the view's edges; a radius under 1px
        // only crops, since RoundedCorners rejects 0.
        return radius > 0 ? options.transform(new CenterCrop(), new RoundedCorners(radius)) : options.transform(new CenterCrop());
    }

    private static void into(Context context, Object model, ImageView imageView, RequestOptions options) {
        // Every load helper returns silently here for a null view or a gone activity.
        if (isInvalid(context) || imageView == null) return;
        RequestBuilder<Drawable> builder = Glide.with(context).load(toLoadModel(model));
        builder.apply(options).into(imageView);
    }

    /**
     * Glide.with throws for a destroyed activity, so loads are dropped instead.
     */
    private static boolean isInvalid(Context context) {
        if (context == null) return true;
        // Unwraps wrappers until an Activity; stops when a wrapper has no base or wraps itself, to
        // avoid an endless loop.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context || base == null) break;
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // Application and service contexts always count as valid.
        return false;
    }
}
