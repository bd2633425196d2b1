package com.a3733.gamebox.magic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.ApkUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.app.App;
import com.a3733.gamebox.bean.BeanGame;

/**
 * The host apps that download a game in place of the box, as the game's is_uc_dl asks: 1 the UC browser,
 * 2 the Wandoujia (pea pod) market. With the host installed the game's download goes to it; without it,
 * the host's own download page opens in the browser.
 */
public class AdHostMagic {

    public static final int HOST_UC = 1;
    public static final int HOST_PEA_POD = 2;

    public static final String UC_PACKAGE = "com.UCMobile";
    public static final String PEA_POD_PACKAGE = "com.wandoujia.phoenix2";

    public static final String UC_DOWNLOAD_PAGE = "https://www.uc.cn/";
    public static final String PEA_POD_DOWNLOAD_PAGE = "https://www.wandoujia.com/";

    private AdHostMagic() {
    }

    /** The package of the host that downloads the game, or null when the box downloads it itself. */
    public static String getHostPackage(BeanGame game) {
        if (game == null) {
            return null;
        }
        // Any other is_uc_dl value, 0 included, means the box downloads the game itself.
        switch (game.isUcDl()) {
            case HOST_UC:
                return UC_PACKAGE;
            case HOST_PEA_POD:
                return PEA_POD_PACKAGE;
            default:
                return null;
        }
    }

    /** Whether the game's host app is installed. */
    public static boolean isHostInstalled(Context context, BeanGame game) {
        String host = getHostPackage(game);
        return host != null && ApkUtils.isInstalled(context, host);
    }

    /** Hands the game's download address to its host app. */
    public static void openHost(BeanGame game) {
        String host = getHostPackage(game);
        // A null game already returns here through getHostPackage, so getDownA is never called on
        // null.
        if (host == null || TextUtils.isEmpty(game.getDownA())) {
            return;
        }
        // The application context needs FLAG_ACTIVITY_NEW_TASK, as it starts an activity outside
        // any task.
        Context context = App.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(game.getDownA()));
        // Limited to the host, so no other app takes the address; if the host cannot open it, the
        // exception is caught and nothing shows.
        intent.setPackage(host);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Opens the download page of the game's host app, which is not installed yet. */
    public static void downloadHost(Activity activity, BeanGame game) {
        // A null game or any other host value shows nothing and opens nothing.
        int host = game == null ? 0 : game.isUcDl();
        if (host == HOST_UC) {
            ToastUtils.show(activity, "请先安装UC浏览器");
            ActivityUtils.openUrl(activity, UC_DOWNLOAD_PAGE);
        } else if (host == HOST_PEA_POD) {
            ToastUtils.show(activity, "请先安装豌豆荚");
            ActivityUtils.openUrl(activity, PEA_POD_DOWNLOAD_PAGE);
        }
    }
}
