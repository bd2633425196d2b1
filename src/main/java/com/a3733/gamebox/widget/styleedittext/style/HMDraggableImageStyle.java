package com.a3733.gamebox.widget.styleedittext.style;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.magic.GalleryMagic;
import com.a3733.gamebox.widget.styleedittext.StyleEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 图片: 点按钮从相册选一张图, 在光标处单独占一行插入(宽度撑满编辑框); 长按图片可拖到别处放下。
 * 图片以 {@link ImageSpan} 存在文字里, 它的 source 是本地路径或网络地址, 转为 HTML 时即 &lt;img src&gt;;
 * 从 HTML 还原时作为 {@link Html.ImageGetter} 给出图片(网络图片先占位, 加载完再换上)。
 */
public class HMDraggableImageStyle extends HMBaseStyle implements Html.ImageGetter {

    /** 图片在文字里占的字符 */
    public static final String IMAGE_CHAR = "\uFFFC";

    /**
     * These hold the touch point of the last ACTION_DOWN. A long press has no coordinates, so it
     * uses this point to find the image under the finger.
     */
    private float downX;
    private float downY;

    /**
     * This installs touch, long-click and drag listeners on the edit box. They replace any
     * listeners set on it before, and later setters would replace them.
     */
    public HMDraggableImageStyle(StyleEditText editText) {
        this.editText = editText;
        initDrag();
    }

    @Override
    public void onClick() {
        Activity activity = activityOf(editText.getContext());
        // The gallery picker needs an AppCompatActivity. Any other context makes the click do
        // nothing.
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        GalleryMagic.pickImage((AppCompatActivity) activity, new GalleryMagic.GalleryCallback() {
            @Override
            public void onSuccess(String path) {
                insertImage(path);
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.show(activity, msg);
            }
        });
    }

    /** 在光标处插入 source(本地路径或网络地址)的图片, 前后各换一行 */
    public void insertImage(String source) {
        Editable text = editText.getText();
        if (text == null || source == null) {
            return;
        }
        // The selection ends may be -1 or reversed. Start is clamped to at least 0, and end to at
        // least start.
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(start, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        // Selected text is replaced by the image.
        text.delete(start, end);
        // The image must begin a line, so a newline is added unless the caret already sits at a
        // line start.
        if (start > 0 && text.charAt(start - 1) != '\n') {
            text.insert(start, "\n");
            start++;
        }
        text.insert(start, IMAGE_CHAR + "\n");
        // The span covers only the image char, so the newlines around it stay ordinary text.
        text.setSpan(new ImageSpan(getDrawable(source), source), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setSelection(start + 2);
    }

    /** source 的图片, 宽度撑满编辑框 */
    @Override
    public Drawable getDrawable(String source) {
        int maxWidth = contentWidth();
        // A local file that cannot be decoded still gets a placeholder, and the span keeps its
        // path as the source.
        if (source != null && !source.startsWith("http")) {
            Drawable local = decodeFile(source, maxWidth);
            if (local != null) {
                return local;
            }
            return placeholder(maxWidth);
        }
        // The remote drawable is returned right away showing the placeholder. Glide swaps in the
        // picture later, on the same drawable object.
        RemoteDrawable remote = new RemoteDrawable(placeholder(maxWidth));
        if (source != null) {
            Glide.with(editText.getContext()).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The width is measured again at load time, because the view may have been
                    // laid out since the placeholder was made.
                    remote.setInner(fit(new BitmapDrawable(editText.getResources(), resource), contentWidth()));
                    // Changing the drawable's bounds alone does not make the text lay out again,
                    // so the span is re-set.
                    relayout(remote);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
        return remote;
    }

    // ---- 拖动 ----

    private void initDrag() {
        editText.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            }
            // Returning false lets EditText still handle the touch itself, for the caret,
            // selection and long press.
            return false;
        });
        editText.setOnLongClickListener(v -> {
            ImageSpan span = imageAt(editText.getOffsetForPosition(downX, downY));
            if (span == null) {
                return false;
            }
            // The span travels as local state for the drop handler. If no image is under the
            // finger, returning false leaves the normal long press alone.
            return editText.startDragAndDrop(ClipData.newPlainText("image", span.getSource()),
                    new ImageShadow(editText, span.getDrawable()), span, 0);
        });
        editText.setOnDragListener((v, event) -> {
            // Only drags that carry an ImageSpan, meaning drags started here, are accepted.
            // Returning true to the start event is needed to receive the drop.
            if (!(event.getLocalState() instanceof ImageSpan)) {
                return false;
            }
            if (event.getAction() == DragEvent.ACTION_DROP) {
                moveImage((ImageSpan) event.getLocalState(), editText.getOffsetForPosition(event.getX(), event.getY()));
            }
            return true;
        });
    }

    /** 文字 offset 前后紧挨着的图片 */
    private ImageSpan imageAt(int offset) {
        Editable text = editText.getText();
        if (text == null || offset < 0) {
            return null;
        }
        for (ImageSpan span : text.getSpans(Math.max(0, offset - 1), Math.min(text.length(), offset + 1), ImageSpan.class)) {
            int start = text.getSpanStart(span);
            // This matches an image whose char is right after the offset or right before it.
            if (start == offset || start == offset - 1) {
                return span;
            }
        }
        return null;
    }

    /** 把图片移到文字 to 处 */
    public void moveImage(ImageSpan span, int to) {
        Editable text = editText.getText();
        if (text == null) {
            return;
        }
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        // Dropping the image onto its own position does nothing.
        if (start < 0 || (to >= start && to <= end)) {
            return;
        }
        text.removeSpan(span);
        // Only the image char moves. The newlines added around it by insertImage stay where they
        // were.
        text.delete(start, end);
        if (to > end) {
            // For example, an image at [3, 4) dropped at 10 lands at 9, because one char before
            // the target has been removed.
            to -= end - start;
        }
        to = Math.max(0, Math.min(to, text.length()));
        text.insert(to, IMAGE_CHAR);
        // The same span object is reused, so it keeps its drawable and source.
        text.setSpan(span, to, to + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setSelection(to + 1);
    }

    // ---- 图片 ----

    private int contentWidth() {
        int width = editText.getWidth() - editText.getPaddingLeft() - editText.getPaddingRight();
        // Before the first layout the width is 0, so the screen width minus padding is used
        // instead. The result is never below 1.
        if (width <= 0) {
            width = editText.getResources().getDisplayMetrics().widthPixels
                    - editText.getPaddingLeft() - editText.getPaddingRight();
        }
        return Math.max(1, width);
    }

    private Drawable decodeFile(String path, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample is the largest power of two that still leaves the image at least maxWidth
        // wide. For example, 4000 wide with maxWidth 1000: halving gives 2000, then 1000, then 500
        // would be too small, so the sample is 4 and the decoded width is 1000.
        while (options.outWidth / (sample * 2) >= maxWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return fit(new BitmapDrawable(editText.getResources(), bitmap), maxWidth);
    }

    /** 按比例缩放到宽 maxWidth */
    private static Drawable fit(Drawable drawable, int maxWidth) {
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        // The height keeps the aspect ratio. For example, 800×600 fitted to a width of 400 becomes
        // 400×300.
        drawable.setBounds(0, 0, maxWidth, Math.max(1, Math.round(h * (maxWidth / (float) w))));
        return drawable;
    }

    private static Drawable placeholder(int width) {
        Drawable drawable = new ColorDrawable(Color.parseColor("#FFF2F2F2"));
        // The placeholder is always twice as wide as it is tall.
        drawable.setBounds(0, 0, width, width / 2);
        return drawable;
    }

    /** 网络图片换上后重新排版: 把它的 span 重新放一次 */
    private void relayout(Drawable drawable) {
        Editable text = editText.getText();
        if (text == null) {
            return;
        }
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            // The span is found by drawable identity. If it was deleted meanwhile, nothing is
            // re-set.
            if (span.getDrawable() == drawable) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** 加载中显示占位, 加载完显示图片 */
    static class RemoteDrawable extends Drawable {
        private Drawable inner;

        RemoteDrawable(Drawable placeholder) {
            setInner(placeholder);
        }

        void setInner(Drawable drawable) {
            inner = drawable;
            // The bounds follow the inner drawable, so the span's line height follows the loaded
            // picture.
            setBounds(drawable.getBounds());
            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            inner.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            inner.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable android.graphics.ColorFilter colorFilter) {
            inner.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The inner picture may have transparent pixels.
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }

    /** 拖动时手指下的图片(缩小一半) */
    static class ImageShadow extends View.DragShadowBuilder {
        private final Drawable drawable;

        ImageShadow(View view, Drawable drawable) {
            super(view);
            this.drawable = drawable;
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            // The shadow is half the image's size, with the finger at its centre. The half-scale
            // drawing in onDrawShadow must match this.
            int w = Math.max(1, drawable.getBounds().width() / 2);
            int h = Math.max(1, drawable.getBounds().height() / 2);
            outShadowSize.set(w, h);
            outShadowTouchPoint.set(w / 2, h / 2);
        }

        @Override
        public void onDrawShadow(@NonNull Canvas canvas) {
            canvas.save();
            canvas.scale(0.5f, 0.5f);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
