// Stands in for the SqBox virtual-app engine (com.sqbox.lib): how the host labels a sandboxed app's task.
package com.sqbox.lib.app;

import android.app.ActivityManager;

/** Kept by {@code SqBoxCore.doCreateNew}; the stand-in runs no apps, so it is never asked. */
public interface TaskDescriptionDelegate {

    ActivityManager.TaskDescription getTaskDescription(ActivityManager.TaskDescription original);
}
