package com.a3733.gamebox.util;

import android.app.Activity;

import com.a3733.cwbgamebox.bean.BeanIndexDialog;

import java.util.List;

/**
 * A launch dialog of the queue is done: it leaves the queue and the next one shows, unless a claim
 * in flight holds the queue or the user left the screen for what the dialog offered (the next one
 * then shows when the screen is back).
 */
class NewIndexDialogControllerClosure4 implements NewIndexDialogController.OnDialogListener {
    public final NewIndexDialogController controller;
    public final Activity activity;
    public final BeanIndexDialog.BeanDialog dialog;

    public NewIndexDialogControllerClosure4(NewIndexDialogController controller, Activity activity,
            BeanIndexDialog.BeanDialog dialog) {
        this.controller = controller;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean next) {
        // The finished dialog leaves the list before any early return, so a later showNextDialog
        // never shows it again, even when the queue waits here.
        List dialogs = NewIndexDialogController.getDialogsOf(controller);
        if (dialogs != null) {
            dialogs.remove(dialog);
        }
        // Closure8 sets this flag while the newcomer-gift claim is in flight; its answer carries
        // the queue on.
        if (NewIndexDialogController.isDialogBlockedOf(controller)) {
            return;
        }
        // With both flags set this listener leaves the queue where it is.
        if (NewIndexDialogController.isUpdateRequestedOf(controller) && NewIndexDialogController.isResumedOf(controller)) {
            return;
        }
        controller.showNextDialog(activity);
    }
}
