package com.a3733.gamebox.util;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Tells whether something is shown over an activity: a dialog fragment, or any window (a dialog,
 * a popup that takes focus) that has the activity's focus.
 */
public class CheckHasDialogUtil {

    private CheckHasDialogUtil() {
    }

    public static boolean hasDialog(Activity activity) {
        // A missing or finishing activity counts as having nothing over it.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (activity instanceof FragmentActivity
                && hasShowingDialog(((FragmentActivity) activity).getSupportFragmentManager())) {
            return true;
        }
        // Lost window focus is read as another window on top, such as a plain Dialog or a
        // focusable popup.
        return !activity.hasWindowFocus();
    }

    private static boolean hasShowingDialog(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment) {
                DialogFragment dialogFragment = (DialogFragment) fragment;
                if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                    return true;
                }
            }
            // Only added fragments are searched: getChildFragmentManager throws on a fragment that
            // has no host.
            if (fragment.isAdded() && hasShowingDialog(fragment.getChildFragmentManager())) {
                return true;
            }
        }
        return false;
    }
}
