package com.a3733.gamebox.cyan;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import cn.luhaoming.libraries.util.StringUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;

/**
 * Text helpers of the comment system: the comment content as displayable text (its html tags
 * rendered, emoji codes such as [微笑] kept as they are written) and the colours of nicknames
 * and comment text by who wrote them (official account, svip, everyone else).
 */
public class CyanMagic {

    private CyanMagic() {
    }

    /** The comment content, html rendered, as text to show; never null. */
    public static CharSequence toDisplayText(Context context, String content) {
        return StringUtils.fromHtml(content);
    }

    /** Nickname colour where names stand out: official red, svip orange, others the name colour. */
    public static int getNameColor(Resources resources, BeanUser user) {
        return getColor(resources, nameColorRes(user, R.color.cyan_name_normal));
    }

    /** Nickname colour in the plain style: official red, svip orange, others grey. */
    public static int getSimpleNameColor(Resources resources, BeanUser user) {
        return getColor(resources, nameColorRes(user, R.color.cyan_name_simple));
    }

    /** Comment text colour: an official account's text in its name colour, others the text colour. */
    public static int getTextColor(Context context, BeanUser user) {
        // A null user counts as not official and gets the ordinary text colour.
        boolean official = user != null && user.getIsOfficial();
        return getColor(context.getResources(), official ? R.color.cyan_name_official : R.color.cyan_comment_text);
    }

    /** Comment text colour in the plain style. */
    public static int getSimpleTextColor(Context context, BeanUser user) {
        boolean official = user != null && user.getIsOfficial();
        return getColor(context.getResources(), official ? R.color.cyan_name_official : R.color.cyan_comment_text_simple);
    }

    /** Colours a nickname view by who the user is. */
    public static void setNicknameStyle(Resources resources, BeanUser user, TextView tvNickname) {
        // A missing view is ignored rather than thrown on.
        if (tvNickname == null) {
            return;
        }
        // Always the simple name colour, so ordinary users show grey here.
        tvNickname.setTextColor(getSimpleNameColor(resources, user));
    }

    @ColorRes
    private static int nameColorRes(BeanUser user, @ColorRes int otherColor) {
        // A null user gets the fallback colour, the same as an ordinary user.
        if (user == null) {
            return otherColor;
        }
        // Official is checked first: a user who is both official and svip is shown in the official
        // colour.
        if (user.getIsOfficial()) {
            return R.color.cyan_name_official;
        }
        if (user.getIsSvip()) {
            return R.color.cyan_name_svip;
        }
        return otherColor;
    }

    private static int getColor(Resources resources, @ColorRes int colorRes) {
        // No theme is passed, so the colour comes from the resources alone. This overload needs
        // API 23 or newer.
        return resources.getColor(colorRes, null);
    }
}
