package cn.luhaoming.libraries.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.a3733.gamebox.R;

/**
 * A dialog showing a text with a confirm button and a copy button; a check box turns the copy off
 * ("don't copy"), the listener is told of each change.
 */
public class ConfirmDialog extends Dialog {

    /**
     * None of these fires while no listener is set.
     */
    public interface ClickListenerInterface {
        void onCheckChanged(boolean isNoMorePrompt);

        void onConfirm();

        void onCopy();
    }

    private ClickListenerInterface clickListener;

    public ConfirmDialog(Activity activity, String content, String confirmText, String copyText) {
        super(activity);
        // Must come before setContentView, since a window feature can't be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(activity, R.layout.dialog_lib_confirm, null);
        setContentView(view);
        if (getWindow() != null) {
            // Lets the layout's own background give the dialog its shape.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) view.findViewById(R.id.tvContent)).setText(content);
        TextView btnConfirm = view.findViewById(R.id.btnConfirm);
        TextView btnCopy = view.findViewById(R.id.btnCopy);
        CheckBox cbNoMorePrompt = view.findViewById(R.id.cbNoMorePrompt);
        btnConfirm.setText(confirmText);
        btnCopy.setText(copyText);
        btnConfirm.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onConfirm();
            }
        });
        btnCopy.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCopy();
            }
        });
        // Reports both checking and unchecking.
        cbNoMorePrompt.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (clickListener != null) {
                clickListener.onCheckChanged(isChecked);
            }
        });
    }

    /**
     * Replaces any earlier listener. Null silences all three callbacks.
     */
    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }
}
