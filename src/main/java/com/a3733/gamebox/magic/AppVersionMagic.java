package com.a3733.gamebox.magic;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.ApkUtils;
import cn.luhaoming.libraries.util.ProgressDialogUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanAppVersion;
import com.a3733.gamebox.widget.dialog.UpgradeDialog;

/**
 * Asks the server for the app's newest version and, when it is newer than the installed one,
 * offers it in {@link UpgradeDialog}, whose button opens its download address.
 */
public class AppVersionMagic {

    /** What the check came to; each callback gets the calls it overrides. */
    public abstract static class UpdateCallback {
        /** There is no newer version (or the server could not be asked). */
        public void onNoUpdate() {
        }

        /** A newer version was offered and its dialog closed. */
        public void onHasUpdate() {
        }

        /** The user put the offered update off. */
        public void onSkip() {
        }

        /** The check is over without the user putting an update off (the last call, unless onSkip). */
        public void onFinish() {
        }
    }

    /**
     * The activity can be finished while the request is out, so each UI step checks it again.
     */
    private final Activity activity;
    private UpdateCallback updateCallback;

    public AppVersionMagic(Activity activity) {
        this.activity = activity;
    }

    public void setUpdateCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    /** The user's own check (settings): with a progress dialog, and a toast when the app is up to date. */
    public void checkUpdate() {
        checkUpdate(true, false);
    }

    /**
     * showLatestTip: a toast when the app is up to date; quiet: no progress dialog (the check at
     * start-up).
     */
    public void checkUpdate(boolean showLatestTip, boolean quiet) {
        // An invalid activity ends the check with no callback at all.
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        if (!quiet) {
            ProgressDialogUtils.show(activity);
        }
        HttpApi.getInstance().checkAppVersion(activity, ApkUtils.getVersionCode(activity), new ResponseListener<JBeanAppVersion>() {
            @Override
            public void onOk(JBeanAppVersion bean) {
                JBeanAppVersion.DataBean data = bean.getData();
                // Only a strictly higher version code counts; a newer version without a download
                // address is treated as none.
                if (data != null && data.getVersionCode() > ApkUtils.getVersionCode(activity)
                        && !TextUtils.isEmpty(data.getDownloadUrl())) {
                    showUpdateDialog(data);
                    return;
                }
                if (showLatestTip) {
                    // The up-to-date toast shows only on the user's own check.
                    ToastUtils.show(activity, activity.getString(R.string.app_version_latest));
                }
                noUpdate();
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                // A server error is shown only on the user's own check, and never when its message
                // is empty.
                if (showLatestTip && !TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(activity, errMsg);
                }
                noUpdate();
            }

            @Override
            public void onEnd() {
                // Dismissed under the same condition the progress dialog was shown.
                if (!quiet) {
                    ProgressDialogUtils.dismiss();
                }
            }
        });
    }

    private void showUpdateDialog(JBeanAppVersion.DataBean data) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        // An array so the listeners can change it; it starts true, so closing the dialog without
        // tapping update counts as a skip.
        boolean[] skipped = {true};
        UpgradeDialog dialog = new UpgradeDialog(activity, data.getSize() == null ? "" : data.getSize(),
                data.getVersionName() == null ? "" : data.getVersionName(),
                data.getContent() == null ? "" : data.getContent(), !data.isForce());
        dialog.setOnClickCallback(new UpgradeDialog.OnClickCallback() {
            @Override
            public void onUpdate(Dialog d) {
                // Tapping update makes the dismiss report onFinish instead of onSkip.
                skipped[0] = false;
                ActivityUtils.openUrl(activity, data.getDownloadUrl());
                if (data.isForce()) {
                    // a forced update keeps its dialog until the new version is installed
                    dialog.showBtnCancel();
                } else {
                    d.dismiss();
                }
            }

            @Override
            public void onCancel(Dialog d) {
            }
        });
        dialog.setOnDismissListener(d -> {
            // The callback is read at dismiss time, so one set while the dialog shows still hears
            // the outcome.
            if (updateCallback == null) {
                return;
            }
            // onHasUpdate, then exactly one of onSkip or onFinish.
            updateCallback.onHasUpdate();
            if (skipped[0]) {
                updateCallback.onSkip();
            } else {
                updateCallback.onFinish();
            }
        });
        dialog.show();
    }

    private void noUpdate() {
        if (updateCallback != null) {
            // onNoUpdate is always followed by onFinish.
            updateCallback.onNoUpdate();
            updateCallback.onFinish();
        }
    }
}
