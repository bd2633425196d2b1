package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

/** The privacy notice shown before the box starts from a game's SDK: the user agreement and privacy policy to agree to. */
public class UserPrivacyAndPermissionTipsDialog extends UserPrivacyDialog {

    public interface OnPrivacyChoose {
        void onChoose(boolean isAgree);
    }

    public UserPrivacyAndPermissionTipsDialog(Activity activity) {
        super(activity);
    }

    public void setOnPrivacyChoose(OnPrivacyChoose onPrivacyChoose) {
        // Overwrites any OnUserChoose set before. A null argument throws here, as the method
        // reference needs its receiver.
        setOnUserChoose(onPrivacyChoose::onChoose);
    }
}
