package cn.luhaoming.libraries.magic;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that register themselves, and starts a screen that must be behind the current one.
 */
public class ActivityMagic {

    private static ActivityMagic instance;

    /**
     * Registered screens; each appears once and only while registered.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityMagic() {
    }

    /**
     * Created on first use; synchronized so two threads cannot make two instances.
     */
    public static synchronized ActivityMagic getInstance() {
        if (instance == null) {
            instance = new ActivityMagic();
        }
        return instance;
    }

    /** Registers a screen when it is created. */
    public void addActivity(Activity activity) {
        // Null and a screen already present are ignored, so repeated calls keep one entry.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Forgets a screen when it is destroyed. */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Starts {@code target} when no screen of that class is open, from the open screen of class {@code from}. */
    public void ensureLaunched(Class<? extends Activity> target, Class<? extends Activity> from) {
        // Does nothing while a screen of the target class is open anywhere in the stack.
        if (ActivityUtils.isActivityExistsInStack(target)) {
            return;
        }
        Activity launcher = null;
        for (Activity activity : ActivityUtils.getActivityList()) {
            // Matches the exact class, so subclasses of from are not used; finishing screens are
            // skipped.
            if (activity.getClass() == from && !activity.isFinishing()) {
                launcher = activity;
                break;
            }
        }
        if (launcher == null) {
            // Falls back to the top screen; with no screen at all nothing is started.
            launcher = ActivityUtils.getTopActivity();
        }
        if (launcher != null) {
            // Started from an Activity, so no new-task flag is needed.
            launcher.startActivity(new Intent(launcher, target));
        }
    }
}
