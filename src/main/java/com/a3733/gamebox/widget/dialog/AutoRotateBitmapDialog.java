package com.a3733.gamebox.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.a3733.gamebox.R;

/**
 * Asks once whether wide images in the image viewer should turn the screen to landscape by themselves.
 */
public class AutoRotateBitmapDialog extends Dialog {

    public interface OnRotateListener {
        void onRotate(boolean isAutoRotate);
    }

    private OnRotateListener rotateListener;

    public AutoRotateBitmapDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_auto_rotate_bitmap);
        findViewById(R.id.btnCancel).setOnClickListener(v -> choose(false));
        findViewById(R.id.btnCommit).setOnClickListener(v -> choose(true));
    }

    public void setRotateListener(OnRotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    private void choose(boolean autoRotate) {
        dismiss();
        if (rotateListener != null) {
            rotateListener.onRotate(autoRotate);
        }
    }
}
