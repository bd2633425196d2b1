package cn.luhaoming.libraries.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

/** Clipboard, phone, QQ group and vibration. */
public class MixUtils {

    public static void copyToClipboard(Context context, CharSequence text) {
        if (context == null || text == null) return;
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) return;
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. Spaces around the number are trimmed.
        ActivityUtils.startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
    }

    /** Opens QQ on the group: a group number shows its card, otherwise the text is taken as the group key. */
    public static void joinQQGroup(Context context, String group) {
        if (context == null || TextUtils.isEmpty(group)) return;
        // An all-digit value picks the card URI. Otherwise the text is appended as it is to the
        // second URI.
        String uri = TextUtils.isDigitsOnly(group)
                ? "mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&source=qrcode&uin=" + group
                : "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + group;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // When no installed app handles the URI, a toast is shown instead of starting anything.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.show(context, "请先安装QQ");
            return;
        }
        ActivityUtils.startActivity(context, intent);
    }

    public static void vibrate(Context context, long millis) {
        if (context == null) return;
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Devices without a vibrator are skipped silently.
            if (vibrator != null && vibrator.hasVibrator()) vibrator.vibrate(millis);
        } catch (SecurityException e) {
            // Thrown without the vibrate permission. It is only logged.
            e.printStackTrace();
        }
    }
}
