/*
 * Builds styled CharSequence text for TextViews: a bitmap before, after or inside a string, color
 * runs around it, and clickable or colored substrings found by text search. The image helpers put
 * a placeholder word or the literal token "[img]" into the string and cover it with MyImageSpan,
 * which draws the bitmap vertically centered on the text line. makeImageText first passes the
 * string through wrapText, which inserts line breaks based on the TextView's measured width and
 * keeps the five-character token on one line, then sets its spans on the indices of the wrapped
 * text. The shared instance holds no state.
 */
package com.a3733.gamebox.vest.zuhao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.a3733.gamebox.app.App;

public class TextImageUtils {
    /**
     * Created lazily by getInstance; the class has no instance fields, so every caller gets the
     * same behavior.
     */
    public volatile static TextImageUtils instance = null;

    public static TextImageUtils getInstance() {
        if (instance == null) {
            instance = new TextImageUtils();
        }
        return instance;
    }

    /**
     * 给文本中的“复制”二字加上 CopySpan
     *
     * @param context    用于创建 CopySpan
     * @param link       含有“复制”二字的完整文本
     * @param bottomLine 交给 CopySpan 的待复制内容
     * @return 带 span 的文本 {@link CharSequence}
     */
    public CharSequence makeCopyable(Context context, String link, String bottomLine) {
        SpannableString spannableString = new SpannableString(link);
        // Only the first occurrence gets the span, and the span always covers two characters.
        int startIndex = link.indexOf("复制");
        spannableString.setSpan(new CopySpan(context, bottomLine), startIndex, startIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public CharSequence makeImagePrefix(Context context, String pre, int imageId) {
        // 添加图片的占位符和文本
        String fullText = "image " + pre;  // 占位符 "image" 后接文本

        SpannableString spannableString = new SpannableString(fullText);
        // The bitmap is decoded from the application's resources; the passed context is used only
        // to build the span.
        Bitmap bitmap = BitmapFactory.decodeResource(App.Companion.getInstance().getResources(), imageId);

        MyImageSpan imageSpan = new MyImageSpan(context, bitmap);
        spannableString.setSpan(imageSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;


    }

    /**
     * 得到 img 和 text 混排的文本，gravity 为 -1 时图片在前，0 时在中间，1 时在后
     */
    public CharSequence makeImageText(Context context, TextView textView, String pre, String suffix, int preColor, int suffixColor, int imageId, int gravity) {
        SpannableString spannableString = null;

        // gravity sets where the token goes. The string is wrapped first, so every index below
        // refers to the wrapped text, including any newlines that were inserted.
        if (gravity == 0) {
            spannableString = new SpannableString(wrapText(textView, pre + "[img]" + suffix));
        } else if (gravity == -1) {
            spannableString = new SpannableString(wrapText(textView, "[img]" + pre + suffix));
        } else if (gravity == 1) {
            spannableString = new SpannableString(wrapText(textView, pre + suffix + "[img]"));
        }

        // The token is searched again after wrapping because inserted newlines can shift it; for
        // example, pre "ab" with gravity 0 and no wrapping puts it at 2.
        int linkStartIndex = spannableString.toString().indexOf("[img]");

        // 获取pre文本和suffix文本的索引位置
        int preStartIndex;
        int preEndIndex;

        if (gravity == -1) {
            // With the token leading, pre starts at 5. Its end is the length of the token plus pre
            // wrapped on their own; for pre "abc" with no breaks that is 8.
            preStartIndex = 5;  // pre文本的开始索引
            preEndIndex = wrapText(textView, "[img]" + pre).length();
        } else if (gravity == 0) {
            preStartIndex = 0;
            // In the centered layout, pre runs right up to the token.
            preEndIndex = linkStartIndex;

        } else if (gravity == 1) {
            preStartIndex = 0;
            preEndIndex = wrapText(textView, pre).length();
        } else {
            // -1 marks a gravity outside the three supported values.
            preStartIndex = -1;
            preEndIndex = -1;
        }


        // 为前部分文本添加颜色
        if (preColor != 0 && pre != null) {

            // 居左要加专用的偏移量

            if (gravity == -1) {
                // ColorSpan is a ClickableSpan whose updateDrawState sets the color, so the
                // coloring here is applied at draw time.
                spannableString.setSpan(new ColorSpan(context, preColor), preStartIndex, preEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (gravity == 0) {
                spannableString.setSpan(new ColorSpan(context, preColor), 0, linkStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                spannableString.setSpan(new ColorSpan(context, preColor), 0, preEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // 替换[img]为图片
        Bitmap bitmap = BitmapFactory.decodeResource(App.Companion.getInstance().getResources(), imageId);
        MyImageSpan imageSpan = new MyImageSpan(context, bitmap);
        spannableString.setSpan(imageSpan, linkStartIndex, linkStartIndex + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 为后部分文本添加颜色（如果suffixColor不为0且suffix不为null）
        if (suffixColor != 0 & suffix != null) {

            if (gravity == 1) {
                // With a trailing token, the suffix sits between pre's end and the last five
                // characters; for example, pre "ab" and suffix "cd" unwrapped give a string of
                // length 9 and a span from 2 to 4.
                spannableString.setSpan(new ColorSpan(context, suffixColor), preEndIndex, spannableString.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (gravity == 0) {
                // In the centered layout, the suffix starts right after the token and runs to the
                // end.
                spannableString.setSpan(new ColorSpan(context, suffixColor), linkStartIndex + 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                spannableString.setSpan(new ColorSpan(context, suffixColor), preEndIndex, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    /**
     * 返回图片居中的混排文本
     */
    public CharSequence makeImageTextCentered(Context context, TextView textView, String pre, String suffix, int preColor, int suffixColor, int imageId) {
        // Delegates to makeImageText with gravity 0, placing the image between pre and suffix.
        return makeImageText(context, textView, pre, suffix, preColor, suffixColor, imageId, 0);
    }


    public CharSequence makeImageSuffix(Context context, String pre, int imageId) {
        // 添加文本和图片的占位符
        String fullText = pre + " image";  // 文本后接占位符 "image"

        SpannableString spannableString = new SpannableString(fullText);
        Bitmap bitmap = BitmapFactory.decodeResource(App.Companion.getInstance().getResources(), imageId);

        MyImageSpan imageSpan = new MyImageSpan(context, bitmap);
        // Covers "image" after the space; for pre "abc", the string "abc image" gets the span from
        // 4 to 9.
        spannableString.setSpan(imageSpan, pre.length() + 1, pre.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;


    }

    /**
     * Replaces the default bottom alignment of ImageSpan with a draw that centers the bitmap on
     * the surrounding font's ascent-to-descent band.
     */
    public class MyImageSpan extends ImageSpan {
        public MyImageSpan(@NonNull Context context, @NonNull Bitmap b) {
            super(context, b);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // The midpoint of ascent and descent, both relative to baseline y, minus half the
            // drawable's height. For example, y 100, ascent -40 and descent 10 give a midpoint of
            // 85, so a 30-pixel-tall drawable is drawn from 70.
            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;

            // save and restore keep the translation from affecting later drawing on the same
            // canvas.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }


    /**
     * 按 TextView 的可用宽度手动插入换行，并避免把 [img] 占位符拆到两行
     */
    public String wrapText(TextView textView, String originText) {
        // The token's position in the original text, used to keep its five characters from being
        // split across lines.
        int indexOfLink = originText.indexOf("[img]");
        Paint textPaint = textView.getPaint();

        // Deduct padding from textViewWidth
        float textViewWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        // The width is zero or less before the view has been laid out; the text is then returned
        // without breaks.
        if (textViewWidth <= 0) {
            return originText;
        }

        // Carriage returns are dropped and existing newlines split the text into paragraphs; each
        // paragraph is followed by its own newline.
        String[] paragraphs = originText.replaceAll("\r", "").split("\n");
        StringBuilder finalText = new StringBuilder();
        for (String para : paragraphs) {
            // A paragraph that fits is copied whole. Otherwise characters are measured one at a
            // time, and a newline goes in where the running width first passes the available
            // width.
            if (textPaint.measureText(para) <= textViewWidth) {
                finalText.append(para);
            } else {
                float lineWidth = 0;
                for (int i = 0; i != para.length(); ++i) {
                    char ch = para.charAt(i);
                    float chWidth = textPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    if (lineWidth <= textViewWidth) {
                        finalText.append(ch);
                    } else {
                        // If the overflow falls inside the token, the token characters already
                        // appended are removed, a newline goes before the token, and the loop
                        // resumes at the token's start. For example, with the token at 10 and
                        // overflow at 12, two characters are removed and the loop restarts at 10.
                        if (!(indexOfLink == -1)) {
                            if (i >= indexOfLink && i < indexOfLink + 5) {
                                finalText.delete(finalText.length() - (i - indexOfLink), finalText.length());
                                finalText.append("\n");
                                lineWidth = 0;
                                i = indexOfLink - 1;
                                continue;
                            }

                        }
                        finalText.append("\n");
                        lineWidth = 0;
                        // Steps back so the overflowing character is measured again as the first
                        // character of the new line.
                        --i;
                    }
                }
            }
            finalText.append("\n");
        }

        // Remove the last '\n'
        if (!originText.endsWith("\n")) {
            finalText.deleteCharAt(finalText.length() - 1);
        }
        return finalText.toString();
    }


    public CharSequence makeClickable(String normalText, MyClickSpan... spans) {
        SpannableString clickable = new SpannableString(normalText);
        for (MyClickSpan span : spans) {
            // Each span's text is located by its first occurrence in normalText, so a repeated
            // word gets only its first instance marked.
            int index = normalText.indexOf(span.text());
            clickable.setSpan(new ClickSpan(span), index, index + span.text().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return clickable;
    }

    /**
     * text() selects the substring, getColor() gives its draw color and onClick() runs on tap.
     */
    public interface MyClickSpan {
        void onClick();

        String text();

        int getColor();
    }

    public class ClickSpan extends ClickableSpan {
        public MyClickSpan span;

        public ClickSpan(MyClickSpan clickSpan) {
            super();
            this.span = clickSpan;
        }

        @Override
        public void onClick(@NonNull View widget) {
            span.onClick();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(span.getColor());
            // Turning off the underline means clickable text shows only through its color.
            ds.setUnderlineText(false);
        }
    }


    /**
     * Marks a range in a fixed opaque color with no underline, and holds the text passed for
     * copying and a context; its onClick body is empty.
     */
    public class CopySpan extends ClickableSpan {
        public String text;
        public Context context;

        public CopySpan(Context c, String t) {
            super();
            this.text = t;
            this.context = c;
        }

        @Override
        public void onClick(@NonNull View widget) {
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(0xfffc385d);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Used only for coloring text: its onClick does nothing, and updateDrawState applies the
     * stored color without an underline.
     */
    public class ColorSpan extends ClickableSpan {
        public int color;
        public Context context;

        public ColorSpan(Context c, int color) {
            super();
            this.color = color;
            this.context = c;
        }

        @Override
        public void onClick(@NonNull View widget) {
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
