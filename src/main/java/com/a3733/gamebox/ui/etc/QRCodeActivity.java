package com.a3733.gamebox.ui.etc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseActivity;

/**
 * Scanning a QR code with the phone's scanner app (the ZXing scan intent): a web address opens in the
 * web page screen, any other text is shown with a copy button. Without a scanner app the screen says so
 * and closes.
 */
public class QRCodeActivity extends BaseActivity {

    static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    static final String EXTRA_SCAN_MODE = "SCAN_MODE";
    static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
    private static final int REQUEST_SCAN = 1;

    public static void start(Activity host) {
        host.startActivity(new Intent(host, QRCodeActivity.class));
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent scan = new Intent(ACTION_SCAN);
        scan.putExtra(EXTRA_SCAN_MODE, "QR_CODE_MODE");
        try {
            startActivityForResult(scan, REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(this, getString(R.string.qr_code_unavailable));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCAN) {
            return;
        }
        String text = resultCode == RESULT_OK && data != null ? data.getStringExtra(EXTRA_SCAN_RESULT) : null;
        if (isEmpty(text)) {
            finish();
        } else if (text.toLowerCase().startsWith("http")) {
            WebViewActivity.start(this, text, true);
            finish();
        } else {
            showResult(text);
        }
    }

    private void showResult(String text) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.qr_code)
                .setMessage(text)
                .setPositiveButton(R.string.qr_code_copy, (dialog, which) -> {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText(getString(R.string.qr_code), text));
                    ToastUtils.show(this, getString(R.string.qr_code_copied));
                })
                .setNegativeButton(R.string.qr_code_close, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
