package com.a3733.gamebox.ui.etc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.UserMagic;

/**
 * A game's GM page (its GM tools on the web), on a web screen with a title bar.
 */
public class GMWebViewActivity extends WebViewActivity {

    /** The GM page at url, signed in as the 3733 user: the signed-in user's token goes with the address. */
    public static void start3733(Context context, String url) {
        // With a null context nothing happens.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(context, context.getString(R.string.web_load_failed));
            return;
        }
        String pageUrl = url;
        // When signed out, the bare url opens without a token.
        if (UserMagic.getInstance().isLoggedIn()) {
            // The token is added as a "token" query parameter after any the url already has. If
            // the url already carries a token, a second one is appended.
            pageUrl = Uri.parse(url).buildUpon()
                    .appendQueryParameter("token", UserMagic.getInstance().getToken())
                    .build().toString();
        }
        Intent intent = new Intent(context, GMWebViewActivity.class);
        intent.putExtra(EXTRA_URL, pageUrl);
        // The page always opens with a title bar.
        intent.putExtra(EXTRA_TOOLBAR, true);
        ActivityUtils.startActivity(context, intent);
    }
}
