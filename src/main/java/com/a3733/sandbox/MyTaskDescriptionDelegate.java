package com.a3733.sandbox;

import android.app.ActivityManager;
import android.text.TextUtils;

import com.sqbox.lib.app.TaskDescriptionDelegate;

/**
 * 沙盒里运行的应用在最近任务里的样子: 保留它的名字、图标和颜色, 名字后标明在辅助空间里运行
 */
public class MyTaskDescriptionDelegate implements TaskDescriptionDelegate {

    private static final String SUFFIX = "(辅助空间)";

    @Override
    @SuppressWarnings("deprecation")
    public ActivityManager.TaskDescription getTaskDescription(ActivityManager.TaskDescription original) {
        if (original == null) {
            return null;
        }
        String label = original.getLabel();
        // An empty label gets no suffix. An already suffixed label is returned as is, so repeated
        // calls never stack the suffix.
        if (TextUtils.isEmpty(label) || label.endsWith(SUFFIX)) {
            return original;
        }
        return new ActivityManager.TaskDescription(label + SUFFIX, original.getIcon(), original.getPrimaryColor());
    }
}
