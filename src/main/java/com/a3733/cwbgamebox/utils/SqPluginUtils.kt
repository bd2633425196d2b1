package com.a3733.cwbgamebox.utils

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.gamebox.app.App
import java.io.File

/**
 * 沙盒应用的自定义名字和图标: 名字存在 SandBoxSpUtils, 用户选的图标复制到应用私有目录, 按包名保存
 */
object SqPluginUtils {

    /**
     * Each key is its prefix plus the package name, so each app has its own entry; a null package
     * name gives the key ending in "null".
     */
    private const val KEY_ALIAS_NAME = "plugin_alias_name_"
    private const val KEY_MOD_ICON = "plugin_mod_icon_"
    private const val ICON_DIR = "plugin_icon"

    /** 应用在沙盒里显示的名字: 用户起的别名, 没有时用应用名 */
    fun getAliasName(appName: String?, userId: Int, packageName: String?): String? {
        val alias = SandBoxSpUtils.getString(KEY_ALIAS_NAME + packageName, null)
        // An empty alias counts as none.
        return if (alias.isNullOrEmpty()) appName else alias
    }

    /** 用户给应用换的图标文件路径, 没换过时为 null */
    fun getModIcon(packageName: String?, userId: Int): String? {
        val path = SandBoxSpUtils.getString(KEY_MOD_ICON + packageName, null)
        // A stored path whose file is gone counts as no icon, so callers fall back to the app's
        // own icon.
        return if (path.isNullOrEmpty() || !File(path).isFile) null else path
    }

    /** 把用户选的图片复制为应用的图标 */
    fun setPluginIcon(packageName: String?, appName: String?, path: String?) {
        if (packageName.isNullOrEmpty() || path.isNullOrEmpty()) return
        val source = File(path)
        if (!source.isFile) return
        // One file per package, overwritten on each change: "com.x.y" gives
        // plugin_icon/com.x.y.png.
        val icon = File(iconDir(), "$packageName.png")
        runCatching {
            source.copyTo(icon, overwrite = true)
            // Stored only after the copy succeeds; a failed copy leaves the earlier setting.
            SandBoxSpUtils.putString(KEY_MOD_ICON + packageName, icon.absolutePath)
        }.onFailure { it.printStackTrace() }
    }

    fun loadIcon(activity: Activity, packageName: String?, apkPath: String?, imageView: ImageView?, icon: Drawable?) {
        if (imageView == null) return
        val modIcon = getModIcon(packageName, 0)
        // Order of preference: the user's icon, then the given drawable, then the icon read from
        // the apk.
        when {
            modIcon != null -> GlideUtils.displayImage(activity, File(modIcon), imageView)
            icon != null -> imageView.setImageDrawable(icon)
            !apkPath.isNullOrEmpty() -> {
                val pm = activity.packageManager
                pm.getPackageArchiveInfo(apkPath, 0)?.applicationInfo?.let {
                    // Without these paths, an icon read from an archive that is not installed
                    // cannot be loaded.
                    it.sourceDir = apkPath
                    it.publicSourceDir = apkPath
                    imageView.setImageDrawable(pm.getApplicationIcon(it))
                }
            }
        }
    }

    fun loadName(packageName: String?, apkPath: String?, textView: TextView?, appName: String?) {
        textView?.text = getAliasName(appName, 0, packageName)
    }

    /** 应用从沙盒卸载时去掉它的别名和图标设置 */
    fun removePluginData(packageName: String?, userId: Int) {
        if (packageName.isNullOrEmpty()) return
        SandBoxSpUtils.remove(KEY_ALIAS_NAME + packageName)
        SandBoxSpUtils.remove(KEY_MOD_ICON + packageName)
    }

    /** 应用从沙盒卸载时删掉它的图标文件 */
    fun removePluginFiles(packageName: String?, userId: Int) {
        if (packageName.isNullOrEmpty()) return
        File(iconDir(), "$packageName.png").delete()
    }

    /**
     * Created on each call if missing.
     */
    private fun iconDir(): File = File(App.getInstance().filesDir, ICON_DIR).apply { mkdirs() }

    /** 给应用起别名; 空时恢复应用名 */
    fun setAliasName(packageName: String?, alias: String?) {
        if (packageName.isNullOrEmpty()) return
        // Removing the key makes getAliasName return the app name again.
        if (alias.isNullOrEmpty()) SandBoxSpUtils.remove(KEY_ALIAS_NAME + packageName)
        else SandBoxSpUtils.putString(KEY_ALIAS_NAME + packageName, alias)
    }
}
