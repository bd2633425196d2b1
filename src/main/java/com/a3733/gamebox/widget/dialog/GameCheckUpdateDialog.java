package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.a3733.gamebox.R;

/**
 * Tells how many installed games can be updated: "update" opens the app manager's update list,
 * "later" closes; the check box keeps the update check on.
 */
public class GameCheckUpdateDialog extends Dialog {

    /** The user's choice: agreeUpdate, keep checking for updates; isInAppManager, go to the update list. */
    public interface IGameCheckUpdate {
        void onChoose(boolean agreeUpdate, boolean isInAppManager);
    }

    private final CheckBox cbAutoCheck;
    private IGameCheckUpdate listener;

    public GameCheckUpdateDialog(@NonNull Activity activity, String msg) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(activity, R.layout.dialog_game_check_update, null);
        setContentView(view);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
        ((TextView) view.findViewById(R.id.tvMsg)).setText(msg);
        cbAutoCheck = view.findViewById(R.id.cbAutoCheck);
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> choose(false));
        view.findViewById(R.id.btnCommit).setOnClickListener(v -> choose(true));
    }

    public GameCheckUpdateDialog setUserChooseGameUpdate(IGameCheckUpdate listener) {
        this.listener = listener;
        return this;
    }

    private void choose(boolean toAppManager) {
        if (listener != null) {
            listener.onChoose(cbAutoCheck.isChecked(), toAppManager);
        }
        dismiss();
    }
}
