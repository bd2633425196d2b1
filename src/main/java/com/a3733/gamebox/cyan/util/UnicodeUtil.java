package com.a3733.gamebox.cyan.util;

/**
 * 把表情等基本平面以外的字符转成 Unicode 转义（反斜杠 u 加四位十六进制）再提交给服务器
 */
public class UnicodeUtil {

    private UnicodeUtil() {
    }

    /** text with each surrogate char (the halves of an emoji or another supplementary character) written as a Unicode escape (backslash, u, four hex digits); null stays null. */
    public static String toUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c)) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
