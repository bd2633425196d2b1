/*
 * Takes an ad-state broadcast for a package and user and forwards it to AdPluginMagic as an
 * ad-close or ad-show notification. The fields are read from the broadcast's extras. When no
 * package name is present, they are read instead from an Intent parcelled inside those extras
 * under a fixed key. Every Throwable is caught and printed, so a malformed broadcast never
 * propagates out of onReceive.
 */
package com.a3733.gamebox.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.a3733.gamebox.magic.AdPluginMagic
import com.a3733.gamebox.util.DebugUtils

class AdPluginReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            if (null == intent) {
                return;
            }
            // A broadcast with no intent or with a different action is ignored.
            if ("com.smartcoreworkshop.game.yy3733.CALL_BACK" != intent.action) {
                return;
            }
            // Any int extra that is missing reads as -1.
            var stateChange =
                intent.getIntExtra(AdPluginMagic.extraStateChangeKey, -1);
            var pkgName = intent.getStringExtra(AdPluginMagic.extraPkgNameKey);
            var userId = intent.getIntExtra(AdPluginMagic.extraUserIdKey, -1);
            var platform = intent.getStringExtra(AdPluginMagic.extraPlatformKey);
            var adType = intent.getIntExtra(AdPluginMagic.extraAdTypeKey, -1);

            // Fallback path where the values come from the nested Intent. If that Intent is
            // absent, stateChange and userId become -1 and the strings become null.
            if (pkgName.isNullOrEmpty()) {
                var error = false;
                var t: Intent? = null
                try {
                    var ad = intent.extras?.getParcelable<Intent>("_B_|_target_");
                    t = ad;
                    stateChange = ad?.getIntExtra(AdPluginMagic.extraStateChangeKey, -1) ?: -1;
                    pkgName = ad?.getStringExtra(AdPluginMagic.extraPkgNameKey);
                    userId = ad?.getIntExtra(AdPluginMagic.extraUserIdKey, -1) ?: -1;
                    platform = ad?.getStringExtra(AdPluginMagic.extraPlatformKey);

                } catch (e: Throwable) {
                    error = true
                    e.printStackTrace();
                }
                // adType is reread from the nested Intent only when the first extraction did not
                // throw. If there is no nested Intent, adType is -1.
                if (!error) {

                    try {
                        adType = t?.getIntExtra(AdPluginMagic.extraAdTypeKey, 1) ?: -1;
                    } catch (e: Throwable) {
                        e.printStackTrace();
                    }
                }
            }
            DebugUtils.log(
                "AdPluginReceiver",
                "onReceive ${pkgName} ${userId} state:${stateChange} ${platform}"
            );
            // When platformSelf matches, a close notification is sent. When platformOther matches,
            // a show notification is sent. Any other value, including -1, does nothing unless it
            // equals one of these constants.
            when (stateChange) {
                AdPluginMagic.platformSelf -> {
                    AdPluginMagic.notifyAdClose(pkgName, userId, adType);
                }
                AdPluginMagic.platformOther -> {
                    AdPluginMagic.notifyAdShow(pkgName, userId, adType)
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace();
        }

    }
}
