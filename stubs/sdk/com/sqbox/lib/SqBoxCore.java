// Stands in for the SqBox virtual-app engine (com.sqbox.lib), which no registry serves: it runs nothing.
package com.sqbox.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.sqbox.lib.app.AppLifecycleCallback;
import com.sqbox.lib.app.TaskDescriptionDelegate;
import com.sqbox.lib.app.configuration.ClientConfiguration;
import com.sqbox.lib.core.env.BEnvironment;
import com.sqbox.lib.core.system.user.BUserInfo;
import com.sqbox.lib.entity.pm.InstallResult;
import com.sqbox.lib.fake.frameworks.BPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine's entry point. This stand-in has no virtual space: it keeps what the host hands it (its
 * context, configuration, task-description delegate and lifecycle callbacks, none of which ever fire),
 * answers every install with a failed {@link InstallResult} and every query with nothing installed and
 * no sandbox users; launching, stopping and clearing do nothing.
 */
public class SqBoxCore {

    /** Why nothing can be installed. */
    public static final String UNAVAILABLE = "沙盒引擎不可用，无法安装";

    private static final SqBoxCore INSTANCE = new SqBoxCore();
    private static final BPackageManager PACKAGE_MANAGER = new BPackageManager();

    private final List<AppLifecycleCallback> appLifecycleCallbacks = new CopyOnWriteArrayList<>();
    private Context context;
    private ClientConfiguration clientConfiguration;
    private TaskDescriptionDelegate taskDescriptionDelegate;

    public static SqBoxCore get() {
        return INSTANCE;
    }

    public static BPackageManager getBPackageManager() {
        return PACKAGE_MANAGER;
    }

    /** The host's context, once attached (null before). */
    public static Context getContext() {
        return INSTANCE.context;
    }

    public void doAttachBaseContext(Context context, ClientConfiguration configuration) {
        this.context = context;
        this.clientConfiguration = configuration;
    }

    public void doCreateNew(TaskDescriptionDelegate delegate) {
        this.taskDescriptionDelegate = delegate;
    }

    public void addAppLifecycleCallback(AppLifecycleCallback callback) {
        appLifecycleCallbacks.add(callback);
    }

    /** Nothing is ever installed, so there are no package changes to observe. */
    public void addPackageObserver() {
    }

    public void removePackageOberver() {
    }

    public void refreshPackageChange() {
    }

    public boolean isPluginProcess() {
        return false;
    }

    public boolean isServerProcess() {
        return false;
    }

    /** The sandbox's users: none. */
    public List<BUserInfo> getUsers() {
        return new ArrayList<>();
    }

    /** The sandbox user a new copy of the package would go to: the first one. */
    public int getPackageUsableUserId(String packageName) {
        return 0;
    }

    public InstallResult installPackageAsUser(File apk, int userId) {
        return new InstallResult().installError(UNAVAILABLE + (apk == null ? "" : ": " + apk.getName()));
    }

    public InstallResult installPackageAsUser(String packageName, int userId) {
        InstallResult result = new InstallResult();
        result.packageName = packageName;
        return result.installError(UNAVAILABLE + ": " + packageName);
    }

    public void uninstallPackageAsUser(String packageName, int userId) {
    }

    public boolean isInstalled(String packageName, int userId) {
        return false;
    }

    public List<PackageInfo> getInstalledPackages(int flags, int userId) {
        return new ArrayList<>();
    }

    public boolean launchApk(String packageName, int userId) {
        return false;
    }

    public boolean launchApkWithExtra(String packageName, int userId, String key, Bundle extra, boolean newTask) {
        return false;
    }

    public void stopPackage(String packageName, int userId) {
    }

    public void clearPackage(String packageName, int userId) {
    }

    /** Where the package's external files would be for the sandbox user. */
    public File getExternalFileDir(String packageName, int userId) {
        return new File(BEnvironment.getDataDir(packageName, userId), "external/files");
    }
}
