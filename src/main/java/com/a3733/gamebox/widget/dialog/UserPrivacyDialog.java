package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.ApiUrl;

/** Asks the user to agree to the user agreement and privacy policy before signing in; tells the choice. */
public class UserPrivacyDialog extends Dialog {

    public interface OnUserChoose {
        void onChoose(boolean agree);
    }

    private OnUserChoose onUserChoose;

    public UserPrivacyDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(activity, R.layout.dialog_user_privacy, null);
        setContentView(view);
        if (getWindow() != null) {
            // Transparent window background, so only the layout's own shape shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView tvContent = view.findViewById(R.id.tvContent);
        // The content string takes the agreement URL and privacy URL as its first and second
        // format arguments, parsed as HTML into links.
        tvContent.setText(Html.fromHtml(activity.getString(R.string.user_privacy_dialog_content,
                ApiUrl.App.getAgreementUrl(), ApiUrl.App.getPrivacyUrl())));
        // Without this movement method the links would not respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.btnDisagree).setOnClickListener(v -> choose(false));
        view.findViewById(R.id.btnAgree).setOnClickListener(v -> choose(true));
    }

    private void choose(boolean agree) {
        // Dismisses before notifying, so the listener may open another dialog or finish the
        // activity. With no listener the choice is dropped.
        dismiss();
        if (onUserChoose != null) {
            onUserChoose.onChoose(agree);
        }
    }

    public void setOnUserChoose(OnUserChoose onUserChoose) {
        this.onUserChoose = onUserChoose;
    }
}
