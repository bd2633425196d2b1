package com.a3733.gamebox.util;

import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanPushAd;
import com.a3733.gamebox.ads.csj.TTAdManagerHolder;
import com.a3733.gamebox.ads.gdt.GdtAdManager;
import android.app.Activity;
import android.view.View;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanIdTitle;
import com.a3733.gamebox.bean.BeanServer;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.widget.GetCodeButton;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The app's variant and flavour, device checks, the notification setting and small list helpers.
 */
public class AppUtils {

    /**
     * The setting (a system property) that picks the variant of the app: {@value #VARIANT_YS_GIFT} (the
     * welfare skin, vest/giftvest), "vest2411" (news and strategy), "vest24112", "zuhao" (account rental);
     * unset, it is the game box itself.
     */
    public static final String VARIANT_PROPERTY = "gamebox.variant";

    public static final String VARIANT_YS_GIFT = "giftvest";

    public static final String VARIANT_2411 = "vest2411";

    public static final String VARIANT_24112 = "vest24112";

    public static final String VARIANT_ZUHAO = "zuhao";

    /** The flavour that leaves out the app manager and some home modules. */
    private static final int FLAVOR_LIMITED = 2;

    private AppUtils() {
    }

    /** The variant the setting picks; empty for the game box itself. */
    public static String getVariant() {
        // This is an empty string when the property is unset.
        return System.getProperty(VARIANT_PROPERTY, "");
    }

    /** Whether this is the welfare variant of the app (vest/giftvest). */
    public static boolean isOpenYsGiftVest(Context context) {
        // Compared this way round, an unset (null) property simply gives false.
        return VARIANT_YS_GIFT.equals(System.getProperty(VARIANT_PROPERTY));
    }

    /** Whether a reward video may be shown before a game's download: when an ad SDK is set up. */
    public static boolean isShowVideoAd(Context context) {
        // Either ad SDK being set up is enough.
        return TTAdManagerHolder.isInitialized || GdtAdManager.isInitialized;
    }

    /** Whether the home page leaves out its game modules, as the limited flavour does. */
    public static boolean isFilteredOut(Context context) {
        // The flavour kept in SharedPreferMagic is compared with the limited one.
        return SharedPreferMagic.getInstance().getFlavor() == FLAVOR_LIMITED;
    }

    /** Whether the app runs in an emulator. */
    public static boolean isVirtualDevice(Context context) {
        // The Build fields are lower-cased one by one. A null field becomes "", so no check can
        // throw.
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        // Any single match counts. The last check needs both brand and device to start with
        // "generic".
        return fingerprint.startsWith("generic")
                || fingerprint.contains("emulator")
                || fingerprint.contains("vbox")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || hardware.contains("vbox86")
                || product.startsWith("sdk")
                || product.contains("emulator")
                || (lower(Build.BRAND).startsWith("generic") && lower(Build.DEVICE).startsWith("generic"));
    }

    private static String lower(String value) {
        // Locale.ROOT keeps the result independent of the device language; under a Turkish locale
        // "I" would lower to a dotless "ı" and miss a match.
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }

    /** Keeps that the user has agreed to the privacy and permission notice. */
    public static void onPrivacyAgreed(Activity activity) {
        // The notice is kept as not to be shown again.
        SharedPreferMagic.getInstance().setShowPrivacyAndPermissionTips(false);
    }

    public static boolean isNotificationEnabled(Context context) {
        // This is whether the user lets this app post notifications at all.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system's notification settings of the app. */
    public static void openNotificationSetting(Activity activity) {
        Intent intent;
        // The per-app notification screen exists only from Android 8 (O). Before that, the app's
        // details page opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        // If no screen answers the intent, ActivityNotFoundException (a RuntimeException) leads to
        // the general settings instead.
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /** Orders the servers by their opening time, earliest first. */
    public static void sortServers(List<BeanServer> servers) {
        // A null list or fewer than two servers leaves nothing to sort.
        if (servers == null || servers.size() < 2) {
            return;
        }
        // Long.compare avoids the overflow that subtracting the times could cause.
        // Collections.sort is stable, so servers opening at the same time keep their order.
        Collections.sort(servers, (a, b) -> Long.compare(a.getNewstime(), b.getNewstime()));
    }

    /**
     * Readies servers for showing: in opening order, each one's countdown counted again from now (the
     * answer's countdown was counted when the server answered).
     */
    public static void prepareServerList(List<BeanServer> servers) {
        // A null list is left alone.
        if (servers == null) {
            return;
        }
        // The order depends only on the opening time, so sorting before the countdowns are reset
        // gives the same result.
        sortServers(servers);
        for (BeanServer server : servers) {
            server.setCountdownSecond(server.getRealCountdownSecond());
        }
    }

    /**
     * Sends a code to email (type and emailType as {@link HttpApi#sendEmailCode}); when the code can't be
     * sent the button's countdown stops, so the user can ask again.
     */
    public static void requestEmailCode(Activity activity, String email, String type, String emailType,
                                        GetCodeButton btnGetCode) {
        HttpApi.getInstance().sendEmailCode(activity, email, type, emailType, new ResponseListener<JBeanBase>() {
            @Override
            public void onOk(JBeanBase bean) {
                // On success, the button's countdown keeps running and the server's message is
                // shown.
                ToastUtils.show(activity, bean.getMsg());
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                // Resetting the button lets the user ask for a code again at once.
                btnGetCode.reset();
                ToastUtils.show(activity, errMsg);
            }
        });
    }

    /**
     * Sends an SMS code to mobile (type and countryCode as {@link HttpApi#sendSmsCode}); when the code can't be
     * sent the button's countdown stops, so the user can ask again.
     */
    public static void requestSmsCode(Activity activity, String mobile, String type, String countryCode, GetCodeButton btnGetCode) {
        HttpApi.getInstance().sendSmsCode(activity, mobile, type, countryCode, new ResponseListener<JBeanBase>() {
            @Override
            public void onOk(JBeanBase bean) {
                // On success, the button's countdown keeps running and the server's message is
                // shown.
                ToastUtils.show(activity, bean.getMsg());
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                // Resetting the button lets the user ask for a code again at once.
                btnGetCode.reset();
                ToastUtils.show(activity, errMsg);
            }
        });
    }

    /**
     * Sends a code for purpose type to account: an e-mail code to an address, else an SMS code to the mobile
     * number (of calling code countryCode, 86 when empty).
     */
    public static void sendVerifyCode(Activity activity, String account, String countryCode, String type,
                                      GetCodeButton btnGetCode) {
        // account must not be null. Any "@" in it makes it an e-mail address.
        if (account.contains("@")) {
            // Here the caller's type goes in as the email type, and the type slot is always "2".
            requestEmailCode(activity, account, "2", type, btnGetCode);
        } else {
            // An empty or null calling code becomes "86".
            requestSmsCode(activity, account, type, TextUtils.isEmpty(countryCode) ? "86" : countryCode, btnGetCode);
        }
    }

    /**
     * A small tag: a one-line TextView with the given background, text colour and text size (sp).
     * The tag whose title is the game's discount text (the discount or, for a speed-up game, the speed-up
     * tag) takes the discount colour, or the speed-up colour when isAccelerate is 1, and is bold when
     * boldDiscount is set.
     *
     * @param index        the position of the tag in its row, kept as the view's tag
     * @param iconRes      a drawable shown before the text, 0 for none
     * @param isAccelerate 1 for a game that supports speed-up
     */
    public static TextView createTagView(Context context, int index, String title, String discount, int iconRes,
                                         int textSizeSp, int bgRes, int textColorRes, int isAccelerate,
                                         boolean boldDiscount) {
        TextView view = new TextView(context);
        view.setText(title);
        // The index is kept as a boxed Integer view tag.
        view.setTag(index);
        view.setSingleLine(true);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        // The padding is 4 dp left and right, 1 dp top and bottom.
        int padH = DisplayUtils.dp2px(4f);
        int padV = DisplayUtils.dp2px(1f);
        view.setPadding(padH, padV, padH, padV);
        // With bgRes 0 no background is set.
        if (bgRes != 0) {
            view.setBackgroundResource(bgRes);
        }
        int color = textColorRes;
        // The discount tag is found by its text, the tag whose title equals discount. A null or
        // empty discount never matches, and any other tag with the same text is coloured too.
        if (!TextUtils.isEmpty(discount) && discount.equals(title)) {
            // This colour replaces textColorRes.
            color = isAccelerate == 1 ? R.color.tag_accelerate_text : R.color.tag_discount_text;
            if (boldDiscount) {
                // Fake bold thickens the drawn text without changing the typeface.
                view.getPaint().setFakeBoldText(true);
            }
        }
        // A colour of 0 keeps the TextView's default text colour.
        if (color != 0) {
            view.setTextColor(ContextCompat.getColor(context, color));
        }
        if (iconRes != 0) {
            // The icon goes on the start side, which is the right side in right-to-left layouts.
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
            view.setCompoundDrawablePadding(DisplayUtils.dp2px(2f));
        }
        return view;
    }

    /** A plain tag of a mini game: title in grey 10sp on bgRes, the index kept as the view's tag. */
    public static TextView createSimpleTagView(Context context, int index, String title, int bgRes) {
        // With a null discount the tag is never discount-coloured, and it has no icon.
        return createTagView(context, index, title, null, 0, 10, bgRes, R.color.text_333, 0, false);
    }

    /** {@link #createTagView(Context, int, String, String, int, int, int, int, int, boolean)} with a discount tag in normal weight. */
    public static TextView createTagView(Context context, int index, String title, String discount, int iconRes,
                                         int textSizeSp, int bgRes, int textColorRes, int isAccelerate) {
        return createTagView(context, index, title, discount, iconRes, textSizeSp, bgRes, textColorRes,
                isAccelerate, false);
    }

    /**
     * A choice of a category row: a radio button without its circle showing the bean's title, tagged with the
     * bean, with view id id; its text is grey, and checkedColor while checked.
     */
    public static RadioButton createCategoryButton(Context context, BeanIdTitle bean, int id, int checkedColor) {
        RadioButton button = new RadioButton(context);
        button.setId(id);
        button.setTag(bean);
        button.setText(bean.getTitle());
        button.setSingleLine(true);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // A transparent drawable hides the radio circle while the button still keeps its checked
        // state.
        button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        int padH = DisplayUtils.dp2px(10f);
        button.setPadding(padH, 0, padH, 0);
        // The first matching state set wins, so the checked entry must come before the empty
        // default one.
        button.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{checkedColor, ContextCompat.getColor(context, R.color.text_666)}));
        // The button wraps its width and fills the height of the group.
        button.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    /** RowBean.RankBean's tag kind of a special tag, shown in red. */
    public static final int TAG_KIND_SPECIAL = 9;

    /**
     * {@link #createTagView(Context, int, String, String, int, int, int, int, int, boolean)} for a tag of the kind
     * tagKind (RowBean.RankBean's tag: {@value #TAG_KIND_SPECIAL} a special tag, in red); bg, when not 0, takes the
     * place of bgRes (a list row on a coloured ground).
     */
    public static TextView createTagView(Context context, int index, int tagKind, String title, String discount,
                                         int bg, int textSizeSp, int bgRes, int textColorRes, int isAccelerate,
                                         boolean boldDiscount) {
        // A non-zero bg replaces bgRes. These tags never get an icon.
        TextView view = createTagView(context, index, title, discount, 0, textSizeSp, bg != 0 ? bg : bgRes,
                textColorRes, isAccelerate, boldDiscount);
        // The special red replaces any colour set above, including the discount colour.
        if (tagKind == TAG_KIND_SPECIAL) {
            view.setTextColor(ContextCompat.getColor(context, R.color.tag_special_text));
        }
        return view;
    }
    /**
     * Follows a pushed ad's jump: its tui type is an action code (13 opens its url), its tui type id the
     * screen's extra. The other arguments name where the ad was shown (title, page, section, position).
     */
    public static void handlePushAd(Activity activity, BeanPushAd ad, String title, String pageName,
                                    String sectionName, String position) {
        if (ad == null) {
            return;
        }
        // A null, blank or non-numeric tui type opens nothing. trim lets " 13 " parse as 13.
        int code;
        try {
            code = Integer.parseInt(ad.getTuiType() == null ? "" : ad.getTuiType().trim());
        } catch (NumberFormatException e) {
            return;
        }
        // Code 13 (ACTION_WEB) opens the ad's url.
        ActionUtils.handleAction(activity, new BeanAction(code, ad.getUrl(), title, ad.getTuiTypeId()));
    }

    /**
     * Opens what a message or pushed ad points at: its action code (else its tui type as one), with its url and
     * its tui type id as the screen's extra. sharedView / sharedImage: the icon and picture the message showed,
     * which the target page may grow from; pageName / sectionName name where it was shown.
     */
    public static void openPushAd(Activity activity, BeanPushAd ad, View sharedView, String sharedImage,
                                  String pageName, String sectionName) {
        if (ad == null) {
            return;
        }
        // 0 means there is no action code, and only then is the tui type read.
        int code = ad.getAction();
        if (code == 0) {
            try {
                code = Integer.parseInt(ad.getTuiType() == null ? "" : ad.getTuiType().trim());
            } catch (NumberFormatException e) {
                // A tui type that is not a number opens nothing.
                return;
            }
        }
        // Here the title comes from the ad itself.
        ActionUtils.handleAction(activity, new BeanAction(code, ad.getUrl(), ad.getTitle(), ad.getTuiTypeId()));
    }
}
