/*
 * Scans a QR code with the back camera after a camera permission check, then routes the decoded
 * text. Text starting with "http" (any case) opens in a web view and closes the scanner. Other
 * non-empty text is shown in a dialog that can copy it, and empty text offers a rescan or an exit.
 * The static start methods request the permission and launch the activity with an is_full_screen
 * extra, which initData copies into fullScreen to choose the web view style. Every non-empty
 * result is added to the scan history before it is routed, and the reader view calls back here to
 * turn the scan-line animation on and off.
 */
package com.a3733.gamebox.ui.etc;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.AlertDialogUtils;
import cn.luhaoming.libraries.util.ConfirmDialog;
import cn.luhaoming.libraries.util.Logger;
import cn.luhaoming.libraries.util.MixUtils;
import cn.luhaoming.libraries.util.PermissionListener;
import cn.luhaoming.libraries.util.PermissionUtils;
import cn.luhaoming.libraries.widget.qrcodereaderview.QRCodeReaderView;
import cn.luhaoming.libraries.widget.qrcodereaderview.ScanBoxView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.QRCodeHistoryMagic;
import com.a3733.gamebox.ui.BaseActivity;

public class QRCodeActivity extends BaseActivity implements QRCodeReaderView.QRCodeListener {

    @BindView(R.id.qrCodeReaderView)
    QRCodeReaderView qrCodeReaderView;
    @BindView(R.id.scanBoxView)
    ScanBoxView scanBoxView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Set from the result dialog's checkbox; while it is true, the Copy button does nothing.
     */
    public boolean noMorePrompt;
    /**
     * When true, URL results open in the web view without a toolbar; it stays false when the extra
     * is missing.
     */
    public boolean fullScreen = false;

    public static void start(final Activity host) {
        // Defaults to the normal web view with a toolbar.
        start(host, false);
    }

    public static void start(final Activity host, final boolean fullScreen) {
        // The activity is launched only from onGranted; on denial a dialog explains that scanning
        // needs the camera, and nothing is started.
        PermissionUtils.requestPermissions(host, new String[]{Manifest.permission.CAMERA},
                host.getString(R.string.camera_permission_is_required_to_scan_qr_code), new PermissionListener() {
                    @Override
                    public void onDenied() {
                        PermissionUtils.showDeniedDialog(host, host.getString(R.string.authorization_denied),
                                host.getString(R.string.can_not_trace_qr_code_without_permission));
                    }

                    @Override
                    public void onGranted(boolean isAlwaysDenied) {
                        Intent intent = new Intent(host, QRCodeActivity.class);
                        // This key must match the one read in initData.
                        intent.putExtra("is_full_screen", fullScreen);
                        host.startActivity(intent);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_etc_qrcode;
    }

    @Override
    public void initData() {
        // With no intent or no extra, fullScreen keeps false.
        if (getIntent() != null) {
            fullScreen = getIntent().getBooleanExtra("is_full_screen", false);
        }
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.qr_code);
        super.setupToolbar(toolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering this activity routes the read, error, start and stop callbacks to the
        // methods below.
        qrCodeReaderView.setOnQRCodeReadListener(this);
        // Refocuses every 2000 ms, i.e. every two seconds.
        qrCodeReaderView.setAutofocusInterval(2000L);
        qrCodeReaderView.setBackCamera();
    }

    @Override
    public void onQRCodeError() {
        // On camera failure the preview is hidden and an error dialog is shown; no retry is
        // offered here.
        qrCodeReaderView.setVisibility(View.GONE);
        AlertDialogUtils.showMessage(mActivity, getString(R.string.camera_failure), getString(R.string.qr_code_error));
    }

    @Override
    public void onQRCodeRead(final String text, PointF[] points) {
        Logger.log(tag, "onQRCodeRead -> " + text);
        // Preview stops before the result is handled; only the confirm button of the read-error
        // dialog restarts it, and the other paths leave the scanner stopped.
        qrCodeReaderView.stopPreview();
        // A 100 ms vibration signals a read.
        MixUtils.vibrate(mActivity, 100L);
        if (isEmpty(text)) {
            // Confirm resumes scanning; cancel closes the scanner.
            AlertDialogUtils.showConfirmCancel(mActivity, getString(R.string.read_error),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            qrCodeReaderView.startPreview();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        } else {
            // The history entry is added before the URL/text split, so both kinds are recorded.
            QRCodeHistoryMagic.getInstance().add(text);
            if (text.toLowerCase().startsWith("http")) {
                if (fullScreen) {
                    WebViewActivity.startNoToolBar(mActivity, text);
                } else {
                    WebViewActivity.start(mActivity, text, true);
                }

                // The scanner finishes after handing off, so going back returns to the caller
                // rather than to a stopped camera.
                finish();
            } else {
                showResultDialog(text);
            }
        }
    }

    /**
     * Shows non-URL text with Confirm and Copy-all buttons; Copy keeps the dialog open, so several
     * copies are possible.
     */
    public final void showResultDialog(final String text) {
        final ConfirmDialog dialog = new ConfirmDialog(mActivity, text, getString(R.string.confirm), getString(R.string.copy_all));
        dialog.show();
        // Not cancelable, so back and outside taps don't dismiss it; Confirm is the way out, and
        // it also closes the activity.
        dialog.setCancelable(false);
        dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void onCheckChanged(boolean isNoMorePrompt) {
                noMorePrompt = isNoMorePrompt;
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                // Avoids calling finish on an activity that is already finishing.
                if (!ActivityUtils.isFinishing(mActivity)) {
                    mActivity.finish();
                }
            }

            @Override
            public void onCopy() {
                // Copying is skipped entirely while the dialog's checkbox reports true.
                if (!noMorePrompt) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText(getString(R.string.qr_code_information), text));
                    Toast.makeText(mActivity, R.string.qr_code_information_copied, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onQRCodeStart() {
        // The null check guards the bound view before the scan line is switched on.
        if (scanBoxView != null) {
            scanBoxView.setEnableScanLine(true);
        }
    }

    @Override
    public void onQRCodeStop() {
        if (scanBoxView != null) {
            scanBoxView.setEnableScanLine(false);
        }
    }

}
