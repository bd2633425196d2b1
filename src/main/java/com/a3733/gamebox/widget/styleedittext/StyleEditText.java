package com.a3733.gamebox.widget.styleedittext;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.a3733.gamebox.api.HttpApiEx;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.ex.JBeanImageUpload;
import com.a3733.gamebox.widget.styleedittext.style.HMBaseStyle;
import com.a3733.gamebox.widget.styleedittext.style.HMDraggableImageStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本编辑框: 工具栏上的按钮通过 {@link #bindView} 各绑一种样式(粗体、斜体、下划线、图片);
 * 内容以 HTML 读入({@link #fromHtml})、取出({@link #getHtml}, 先把本地图片上传换成网络地址)。
 */
public class StyleEditText extends AppCompatEditText {

    /** {@link #getHtml} 的结果: ok 为 true 时 html 为内容, 否则 error 为原因 */
    public interface OnHtmlListener {
        void onHtml(String html, boolean ok, String error);
    }

    /**
     * This matches decimal character references such as "&#233;" in the output of Html.toHtml.
     */
    private static final Pattern NUMERIC_ENTITY = Pattern.compile("&#(\\d+);");

    private List<HMBaseStyle> styles;

    public StyleEditText(Context context) {
        super(context);
        init();
    }

    public StyleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StyleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        styles = new ArrayList<>();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable text = getText();
                // A count of 0 means a pure deletion. Only newly inserted text is handed to the
                // styles, as [start, start + count).
                if (count <= 0 || text == null) {
                    return;
                }
                for (HMBaseStyle style : styles) {
                    style.onTextInserted(text, start, start + count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** 点 view 即对编辑框使用 style */
    public StyleEditText bindView(View view, HMBaseStyle style) {
        style.attach(this, view);
        styles.add(style);
        view.setOnClickListener(v -> style.onClick());
        return this;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // This can run from the superclass constructor before init() has created styles, hence the
        // null check.
        if (styles == null) {
            return;
        }
        for (HMBaseStyle style : styles) {
            style.onSelectionChanged(selStart, selEnd);
        }
    }

    /** 以 HTML 内容填充编辑框, 光标移到末尾 */
    public void fromHtml(String html) {
        Html.ImageGetter imageGetter = null;
        // If several styles can supply images, the last one bound wins.
        for (HMBaseStyle style : styles) {
            if (style instanceof Html.ImageGetter) {
                imageGetter = (Html.ImageGetter) style;
            }
        }
        if (imageGetter == null) {
            // When no image style is bound, every image becomes a light grey box half the screen
            // wide and a quarter of it tall.
            imageGetter = source -> {
                Drawable drawable = new ColorDrawable(Color.parseColor("#FFF2F2F2"));
                drawable.setBounds(0, 0, getResources().getDisplayMetrics().widthPixels / 2,
                        getResources().getDisplayMetrics().widthPixels / 4);
                return drawable;
            };
        }
        Spanned spanned = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        int end = text.length();
        // Html.fromHtml leaves newlines after block tags. They are dropped so that the content and
        // the caret end at the last visible character.
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        text.delete(end, text.length());
        setText(text);
        setSelection(length());
    }

    /** 内容的字数: 不算图片和首尾的空白 */
    public int getTextLength() {
        Editable text = getText();
        if (text == null) {
            return 0;
        }
        // Each image is one IMAGE_CHAR, so removing those makes images count as zero characters.
        return text.toString().replace(HMDraggableImageStyle.IMAGE_CHAR, "").trim().length();
    }

    /** 取出 HTML 内容: 本地图片先逐张上传, 换成上传后的网络地址 */
    public void getHtml(OnHtmlListener listener) {
        Editable text = getText();
        List<ImageSpan> local = new ArrayList<>();
        if (text != null) {
            for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
                String source = span.getSource();
                // Any source that does not start with "http" (which includes https) is taken as a
                // local file path that must be uploaded.
                if (source != null && !source.startsWith("http")) {
                    local.add(span);
                }
            }
        }
        // Images are uploaded one after another, and the listener is called exactly once. That
        // happens either after the last upload, or at the first failure, which stops the chain.
        // Images already uploaded keep their new URL, so calling again only uploads the ones left.
        uploadNext(local, 0, listener);
    }

    private void uploadNext(List<ImageSpan> spans, int index, OnHtmlListener listener) {
        // With no local images, this reports the HTML straight away.
        if (index >= spans.size()) {
            listener.onHtml(toHtml(), true, null);
            return;
        }
        ImageSpan span = spans.get(index);
        File file = new File(span.getSource());
        if (!file.isFile()) {
            listener.onHtml("", false, "图片不存在");
            return;
        }
        // activityOf may return null when the view's context does not wrap an Activity.
        HttpApiEx.getInstance().uploadImage("comment", file, activityOf(getContext()),
                new ResponseListener<JBeanImageUpload>() {
                    @Override
                    public void onOk(JBeanImageUpload bean) {
                        String url = bean == null || bean.getData() == null ? null : bean.getData().getUrl();
                        if (url == null || url.isEmpty()) {
                            listener.onHtml("", false, "图片上传失败");
                            return;
                        }
                        // The span is switched to the URL before moving on, so toHtml at the end
                        // writes the network address.
                        replaceImage(span, url);
                        uploadNext(spans, index + 1, listener);
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        listener.onHtml("", false, errMsg == null ? "图片上传失败" : errMsg);
                    }
                });
    }

    /** 把图片的地址换成 source */
    private void replaceImage(ImageSpan span, String source) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        // A negative start means the image was deleted from the text while its upload ran. Nothing
        // is put back.
        if (start < 0) {
            return;
        }
        text.removeSpan(span);
        // ImageSpan's source cannot be changed, so a new span with the same drawable and the new
        // source takes over the same range.
        text.setSpan(new ImageSpan(span.getDrawable(), source), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** 当前内容的 HTML(中文等字符保持原样, 不转成 &#N;) */
    private String toHtml() {
        Editable text = getText();
        if (text == null || text.length() == 0) {
            return "";
        }
        // Each line is written as its own paragraph, so line breaks survive the round trip through
        // fromHtml.
        String html = Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
        Matcher m = NUMERIC_ENTITY.matcher(html);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            int codePoint = Integer.parseInt(m.group(1));
            // Code points below 0xA0, mostly ASCII markup characters, stay as references. Others
            // become plain text; for example, "&#233;" becomes "é".
            String replacement = codePoint >= 0xA0 ? new String(Character.toChars(codePoint)) : m.group();
            // The replacement is quoted so that a "$" or "\" in it is not read as a group
            // reference.
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString().trim();
    }

    private static Activity activityOf(Context context) {
        // This walks the ContextWrapper chain until it finds an Activity. It returns null if there
        // is none.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
