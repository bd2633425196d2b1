package com.a3733.sandbox;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sqbox.lib.SqBoxCore;
import com.sqbox.lib.entity.pm.InstallResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 旧版沙盒里装的应用: 旧版把每个应用的安装包放在 {@code <数据目录>/virtual/data/app/<包名>/base.apk}.
 * 迁移就是把它们装进现在的沙盒(SqBox), 装好的从旧沙盒删掉, 不再被找到.
 */
public class SandBoxOld {

    /** 迁移进度 */
    public interface ProgressCallback {
        void onProgress(int current, int total);

        void onComplete();
    }

    /** 旧沙盒里的一个应用 */
    public static class OldPackage {
        public String packageName;

        public String apkPath;

        public String label;

        public OldPackage(String packageName, String apkPath) {
            this.packageName = packageName;
            this.apkPath = apkPath;
        }

        /** 从安装包读出应用名, 读不出时用包名 */
        public void loadLabel(Context context) {
            label = packageName;
            if (context == null) {
                return;
            }
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
            if (info != null && info.applicationInfo != null) {
                ApplicationInfo ai = info.applicationInfo;
                // The archive's ApplicationInfo is pointed at the apk so getApplicationLabel can
                // read the label from that apk's own resources.
                ai.sourceDir = apkPath;
                ai.publicSourceDir = apkPath;
                CharSequence appLabel = pm.getApplicationLabel(ai);
                if (!TextUtils.isEmpty(appLabel)) {
                    label = appLabel.toString();
                }
            }
        }
    }

    private static final String OLD_APP_DIR = "virtual/data/app";
    private static final String OLD_APK_NAME = "base.apk";

    private static final SandBoxOld INSTANCE = new SandBoxOld();

    public static SandBoxOld getInstance() {
        return INSTANCE;
    }

    /** 旧沙盒里还没迁移的应用 */
    public List<OldPackage> getOldSandBoxPackages(Context context) {
        List<OldPackage> packages = new ArrayList<>();
        if (context == null) {
            return packages;
        }
        // Only subdirectories are taken, and each one's name is used as the package name.
        // listFiles returns null when the directory is missing or unreadable.
        File[] dirs = new File(context.getApplicationInfo().dataDir, OLD_APP_DIR).listFiles(File::isDirectory);
        if (dirs == null) {
            return packages;
        }
        for (File dir : dirs) {
            File apk = new File(dir, OLD_APK_NAME);
            // A directory without base.apk is skipped. This keeps out a migrated package whose
            // directory was left behind.
            if (apk.isFile()) {
                packages.add(new OldPackage(dir.getName(), apk.getAbsolutePath()));
            }
        }
        return packages;
    }

    /** 把旧应用装进现在的沙盒 */
    public void migratePackages(List<OldPackage> packages) {
        upgradePackages(packages, null);
    }

    /** 把旧应用逐个装进现在的沙盒, 每装一个报一次进度, 最后报完成 */
    public void upgradePackages(List<OldPackage> packages, ProgressCallback callback) {
        // A null list counts as empty: no progress is reported, but onComplete is still called.
        int total = packages == null ? 0 : packages.size();
        for (int i = 0; i < total; i++) {
            // Installs run one at a time on the caller's thread. A failed install is still counted
            // in the progress.
            migrate(packages.get(i));
            if (callback != null) {
                callback.onProgress(i + 1, total);
            }
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    private void migrate(OldPackage oldPackage) {
        File apk = new File(oldPackage.apkPath);
        SqBoxCore core = SqBoxCore.get();
        InstallResult result = core.installPackageAsUser(apk, core.getPackageUsableUserId(oldPackage.packageName));
        // On failure the old apk is kept, so the package is listed again next time.
        if (result == null || !result.success) {
            return;
        }
        File dir = apk.getParentFile();
        // The apk is deleted first because File.delete removes a directory only once it is empty.
        // Any other file inside keeps the directory.
        apk.delete();
        if (dir != null) {
            dir.delete();
        }
    }
}
