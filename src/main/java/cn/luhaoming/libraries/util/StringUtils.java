package cn.luhaoming.libraries.util;

import android.graphics.Paint;
import android.text.Spanned;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

/** Text helpers. */
public class StringUtils {

    /** The text trimmed, never null. */
    public static String format(String content) {
        return content == null ? "" : content.trim();
    }

    public static Spanned fromHtml(String html) {
        // Null is read as empty text.
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static void setStrikeThrough(TextView textView) {
        if (textView == null) return;
        // Adds to the paint's existing flags rather than replacing them.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
