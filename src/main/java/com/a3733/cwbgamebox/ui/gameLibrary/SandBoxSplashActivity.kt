/*
 * Shows a splash screen while it prepares and launches a game installed in a sandbox. The
 * companion functions check login and install state and fetch game info from the server;
 * SplashStartCallback then starts this activity with extras that initIntentData reads back.
 * onCreate registers a package-removal receiver and loads the sandboxed package info. It may load
 * an express ad, shows the app's name and icon, and then either hands off to an ad plugin or
 * starts a countdown. When the countdown ends, the package is launched directly, unless the ABI
 * check sends the launch through a separate extension app. Fields such as info, mPackageName,
 * mUserId, extSdkBean and the two dialogs are shared state read by these callbacks.
 */
package com.a3733.cwbgamebox.ui.gameLibrary

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.TimeUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.bean.BeanSandboxSdkInfo
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.utils.PackageUtils
import com.a3733.cwbgamebox.utils.SandBoxSpUtils
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.utils.SqPluginUtils
import com.a3733.cwbgamebox.widget.dialog.SandboxExtDialog
import com.a3733.cwbgamebox.widget.dialog.SandboxExtUninstallDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.ads.csj.TTAdManagerHolder
import com.a3733.gamebox.ads.gdt.GdtAdManager
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.SGameInfo
import com.a3733.gamebox.callback.IAdPluginCallback
import com.a3733.gamebox.databinding.ActivitySandboxSplashBinding
import com.a3733.gamebox.magic.AdPluginMagic
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.manage.DownloadFragment
import com.a3733.gamebox.util.DebugUtils
import com.blankj.utilcode.util.AppUtils
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeExpressADView
import com.sqbox.lib.utils.Slog
import io.reactivex.Observable
import java.io.Serializable
import java.util.Random
import java.util.concurrent.TimeUnit

class SandBoxSplashActivity : BaseVBActivity<ActivitySandboxSplashBinding>() {
    override fun isToolbarEnabled(): Boolean {
        return false
    }


    /**
     * Created by startTimer and cancelled in onDestroy so a pending onFinish cannot launch the
     * game after the screen is gone.
     */
    var mTimer: CountDownTimer? = null
    /**
     * Built once by showExtDialog and reused. onPause skips its auto-finish while this is showing,
     * and onResume refreshes it.
     */
    var dialog: SandboxExtDialog? = null
    var dialogTips: SandboxExtUninstallDialog? = null
    /**
     * Server info about the extension SDK kept by requestSdkInfo, so the removal receiver can
     * reopen the extension dialog after the extension is uninstalled.
     */
    var extSdkBean: BeanSandboxSdkInfo.BeanInfo? = null

    var mGame: SGameInfo? = null
    var mAppName: String? = null
    var mPackageName: String? = null
    var mVersionCode = 0
    var mAliasName: String? = null
    var mModIcon: String? = null
    private var ttExpressAd: TTNativeExpressAd? = null
    private var gdtExpressAd: NativeExpressADView? = null
    var info: PackageInfo? = null
    /**
     * Countdown length in ms, 2000 when the extra is missing. loadSplashAd runs only when this is
     * above zero.
     */
    var mDelayTime = 2000
    var mUserId = -1
    /**
     * The extension app's package: its install state and version are checked, and its removal is
     * watched by the receiver.
     */
    private val extPackageName = "com.smartcoreworkshop.game.ext"
    val TAG_Splash: String = SandBoxSplashActivity::class.java.simpleName


    override fun finish() {
        super.finish()
        Slog.w(TAG_Splash, "SplashActivity onCreate finish")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sandbox_splash
    }

    override fun initIntentData() {
        val intent = intent
        if (intent != null) {
            // Yields null when the "game" extra is absent, as SplashStartCallback does when the
            // server returned no game; checkAppStartFlow then takes the non-up branch.
            mGame = intent.getSerializableExtra("game") as SGameInfo?
            mAppName = intent.getStringExtra("name")
            mPackageName = intent.getStringExtra("content")
            mDelayTime = intent.getIntExtra("number", 2000)
            mUserId = intent.getIntExtra("plugin_USER_ID", -1)
            mVersionCode = intent.getIntExtra("s_version_code", 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Slog.w(TAG_Splash, "SplashActivity onCreate create")
        // Must run before loadAppInfo, because loadAppInfo can finish early and onDestroy
        // unregisters the receiver regardless of path.
        initSplashView()
        loadAppInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mTimer != null) {
            mTimer!!.cancel()
        }


        ttExpressAd?.destroy()
        gdtExpressAd?.destroy()
        // Pairs with the registerReceiver call in initSplashView.
        unregisterReceiver(receiver)
    }

    override fun onPause() {
        super.onPause()
        // With no package name there is nothing to check, so the screen stays open.
        val packageName = mPackageName ?: return
        if (dialog?.isShowing == true) {
            return
        }
        val sandboxMagic = SandboxMagic

        // When the sandbox flag is off and the game is hidden or restricted for this user, the
        // splash closes two seconds after it loses focus.
        if (!sandboxMagic.isEnabled()
            && (sandboxMagic.isPackageHidden(mPackageName, mUserId)
                    || sandboxMagic.isPackageRestricted(packageName))
        ) {
            Observable.just(1).delay(2000, TimeUnit.MILLISECONDS)
                .subscribe { finish() }
        }
    }


    override fun onResume() {
        super.onResume()
        val sandboxMagic = SandboxMagic
        // The flag is consumed once: after 500 ms the extension app is launched if installed, and
        // the flag is cleared right away so later resumes skip this.
        if (sandboxMagic.isEnabled()) {
            binding.tvMsg?.postDelayed({
                if (PackageUtils.isPackageInstalled(mActivity, "com.smartcoreworkshop.game.ext")) {
                    startExtApp()
                }
            }, 500)
            sandboxMagic.setEnabled(false)
        }

        // Redraws the extension dialog after the user returns from elsewhere.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.refreshView()
        }
    }


    private fun checkSandBoxAppStart() {
        if (mGame != null) {
            checkAppStartFlow(false, mGame)
        } else {
            checkAppStartFlow(true, null)
        }
    }

    /**
     * The up-resource branch needs a game plus either no floatingGameInfo or classId 40. Example:
     * a game with classId 40 stores true under the interstitial key and tries the ad plugin. No
     * game stores false and counts down mDelayTime ms in 100 ms ticks.
     */
    private fun checkAppStartFlow(mGameIsNull:Boolean, gameInfo: SGameInfo?) {
        // 没有悬浮配置或classId为40时按up资源处理，先走广告插件
        if (!mGameIsNull && (gameInfo?.floatingGameInfo == null || gameInfo.floatingGameInfo?.classId == 40)) {
            DebugUtils.log("checkSandBoxAppStart2", "up资源")
            SandBoxSpUtils.putBoolean(AdPluginMagic.getShowInterstitialKey(mPackageName), true)
            checkAndLoadAd()
        } else{
            DebugUtils.log("checkSandBoxAppStart2", "非up资源")
            SandBoxSpUtils.putBoolean(AdPluginMagic.getShowInterstitialKey(mPackageName), false)
            checkArchAndStart(mDelayTime.toLong(), 100)
        }
    }


    /**
     * Uses the ad plugin only when its stored package name is non-empty and that package is
     * installed in the sandbox for mUserId; otherwise it falls back to the normal countdown.
     */
    private fun checkAndLoadAd() {
        val spUtils = SandBoxSpUtils
        val pluginPkgName = spUtils.getString(AdPluginMagic.getSpPkgNameKey(), "")
        if (pluginPkgName != null && pluginPkgName.isNotEmpty() && SandboxMagic.isPackageInstalled(
                spUtils.getString(
                    AdPluginMagic.getSpPkgNameKey(),
                    ""
                ), mUserId
            )
        ) {
            DebugUtils.log("checkSandBox3LoadAd", "已安装广告插件")
            AdPluginMagic.setCallback(object : IAdPluginCallback {
                // Captured when the callback is built, so close events for other packages or users
                // are ignored.
                val pkgName: String? = mPackageName
                val userId: Int = mUserId
                override fun onAdShow(pkgName1: String?, userId1: Int?, type: Int) {}
                override fun onAdClose(pkgName: String?, userId: Int?, type: Int) {
                    if (this.pkgName == pkgName && userId != null && this.userId == userId && this.pkgName != null) {  //找到对应的应用包名
                        if (type == 1) {
                            Slog.w("registerCallbackAd", "registerCallbackAd onClose $pkgName : $userId : $type")
                            // Type 1 closes resume the launch with a 1 ms countdown, so the game
                            // starts right after the ad; other types do nothing here.
                            checkArchAndStart(1, 1)
                        }
                    }
                }

                override fun getAdType(): Int {
                    return AdPluginMagic.getAdType()
                }
            })
            AdPluginMagic.launchAdPlugin(mPackageName, mUserId)
        } else {
            DebugUtils.log("checkSandBox3LoadAd", "未安装广告插件")
            checkArchAndStart(mDelayTime.toLong(), 100)
        }
    }

    /**
     * Server callback used by the companion start. On success it opens this activity with the
     * extras initIntentData expects, using the same keys. The delay, user id and version must be
     * non-null because of the !! unwraps. Failure only toasts the message, and no activity is
     * started.
     */
    private class SplashStartCallback internal constructor
    (private val mPackageName: String?, private val context: Context?,
     private val mAppName: String?, private val mDelayTime: Int?,
     private val mUserId: Int?, private val mVersionCode: Int?
    ) : ResponseListener<SGameInfo?>() {
        override fun onOk(gameInfo: SGameInfo?) {
            if (gameInfo != null) {
                val extras = Bundle()
                extras.putSerializable("game", gameInfo as Serializable)
                extras.putString("name", mAppName)
                extras.putString("content", mPackageName)
                extras.putInt("number", mDelayTime!!.toInt())
                extras.putInt("plugin_USER_ID", mUserId!!.toInt())
                extras.putInt("s_version_code", mVersionCode!!.toInt())
                val intent = Intent(context, SandBoxSplashActivity::class.java)
                intent.putExtras(extras)
                context!!.startActivity(intent)
            } else {
                val extras = Bundle()
                extras.putString("name", mAppName)
                extras.putString("content", mPackageName)
                extras.putInt("number", mDelayTime!!.toInt())
                extras.putInt("plugin_USER_ID", mUserId!!.toInt())
                extras.putInt("s_version_code", mVersionCode!!.toInt())
                val intent = Intent(context, SandBoxSplashActivity::class.java)
                intent.putExtras(extras)
                context!!.startActivity(intent)
                ToastUtils.show(context, "游戏未在示例平台上架，启动失败")
            }
        }

        override fun onNg(errCode: Int, errMsg: String?) {
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtils.show(context, errMsg)
            }
        }
    }

    /**
     * Does nothing while info is null. Packages that SandboxMagic reports as ABI-incompatible go
     * through the extension SDK route; the rest get the countdown.
     */
    private fun checkArchAndStart(delayTime: Long, countDownInterval: Long) {
        if (info != null) {
            val sandboxMagic = SandboxMagic
            if (!sandboxMagic.isAbiCompatible(info!!.applicationInfo)) {
                Log.e("sqss", "sqss check result 32 ......")
                requestSdkInfo()
            } else {
                Log.e("sqss", "sqss check result 64 ......")
                startDelayed(delayTime, countDownInterval)
            }
        }
    }

    private fun startDelayed(delayTime: Long, countDownInterval: Long) {
        startTimer(delayTime, countDownInterval)
    }

    private fun requestGameInfo(listener: ResponseListener<SGameInfo?>) {
        HttpApi.getInstance().getGameInfo(mActivity, mPackageName, mVersionCode, listener)
    }


    /**
     * Decides how to reach the extension app. Example: installed 1050 with server 1100 crosses the
     * 1100 line and shows the uninstall dialog. Installed 1200 with server 1100 starts it
     * directly. A network error closes the splash.
     */
    private fun requestSdkInfo() {
        HttpApi.getInstance().getSandboxSdkInfo(this, extPackageName,
            object : ResponseListener<BeanSandboxSdkInfo?>() {
                override fun onOk(info: BeanSandboxSdkInfo?) {
                    val hasSdk = PackageUtils.isPackageInstalled(mActivity, extPackageName)
                    // Without server info it can only use an extension that is already installed;
                    // otherwise the launch fails.
                    if (info?.data?.info == null) {
                        if (hasSdk) {
                            startExtApp()
                        } else {
                            ToastUtils.show(mActivity, "游戏启动失败")
                            finish()
                        }
                        return
                    }
                    val data = info.data

                    val serverInfo = data?.info
                    if (serverInfo != null) {
                        extSdkBean = serverInfo
                        val curVersionCode = AppUtils.getAppVersionCode(extPackageName)
                        val serverVersion = serverInfo.version
                        if (hasSdk) {
                            if (curVersionCode >= serverVersion) {
                                startExtApp()
                                return
                            } else if (curVersionCode < 1100 && serverVersion >= 1100) {
                                showUninstallDialog(serverInfo)
                                return
                            }
                        }
                        // Reached when the extension is missing, or older than the server's
                        // version without crossing 1100 (for example installed 1150 with server
                        // 1200).
                        showExtDialog(serverInfo)
                    }

                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    finish()
                }
            })
    }

    /**
     * Called when the countdown finishes: launches the game inside the sandbox for mUserId and
     * closes the splash.
     */
    private fun showLaunchMessage() {
        if (info == null || mPackageName == null) {
            return
        }
        binding.tvMsg.text = if (mAppName == null || mAppName!!.isEmpty()) "游戏启动中，请稍后..." else String.format("%s启动中，请稍后...", mAppName)
        SandboxMagic.launchPackage(mPackageName, mUserId)
        finish()
    }

    /**
     * When both networks are ready, the shared counter DownloadFragment.adTimes picks one. Even
     * counts use GDT and odd counts use TT, each with the other as fallback. A zero counter is
     * re-randomised to 0 or 1; after 1, later calls go 2 (GDT), 3 (TT). If only one network is
     * ready, it is used with no fallback.
     */
    private fun loadSplashAd() {
        val isTtInit = TTAdManagerHolder.isInitialized && !TextUtils.isEmpty(TTAdManagerHolder.appId)
        val isGdtInit = GdtAdManager.isInitialized && !TextUtils.isEmpty(GdtAdManager.posId)
        if (isTtInit && isGdtInit) {
            if (DownloadFragment.adTimes == 0) {
                DownloadFragment.adTimes = Random().nextInt(2)
            } else {
                DownloadFragment.adTimes++
            }
            if (DownloadFragment.adTimes % 2 == 0) {
                loadGdtAd(true)
            } else {
                loadTtAd(true)
            }
        } else if (isTtInit) {
            loadTtAd(false)
        } else if (isGdtInit) {
            loadGdtAd(false)
        }
    }

    /**
     * isCheckedGdt true means GDT has not been tried yet, so a failure falls back once; the false
     * passed on stops the two loaders calling each other endlessly.
     */
    private fun loadTtAd(isCheckedGdt: Boolean) {
        TTAdManagerHolder.loadExpressAd(mActivity, TTAdManagerHolder.appId, 600, 0,
            binding.expressAdContainer, object : TTAdManagerHolder.OnGetADListener {
                override fun onNativeExpressAdLoaded(nativeExpressAd: TTNativeExpressAd) {
                    // Kept so onDestroy can release the ad.
                    ttExpressAd = nativeExpressAd
                }

                override fun onFullScreenVideoLoaded(ad: TTFullScreenVideoAd) {}
                override fun onAdClose() {}
                override fun onAdFailed() {
                    if (isCheckedGdt) {
                        loadGdtAd(false)
                    }
                }
            })
    }

    /**
     * Mirror of loadTtAd: falls back to TT once when isCheckedTt is true, and keeps the loaded
     * view for onDestroy.
     */
    private fun loadGdtAd(isCheckedTt: Boolean) {
        GdtAdManager.loadExpressAd(mActivity, GdtAdManager.posId,binding.expressAdContainer,
            object : GdtAdManager.OnGetGdtADListener {
                override fun onNativeExpressAdLoaded(adView: NativeExpressADView) {
                    gdtExpressAd = adView
                }
                override fun onAdClose() {}

                override fun onAdFailed() {
                    if (isCheckedTt) {
                        loadTtAd(false)
                    }
                }
            })
    }


    /**
     * The click callback receives true to launch through the extension and false to close the
     * splash. The dialog is not shown once the activity is finishing.
     */
    private fun showExtDialog(info: BeanSandboxSdkInfo.BeanInfo) {
        if (dialog == null) {
            dialog = SandboxExtDialog(this, info)
            dialog!!.setClickCallback {
                if (it) {
                    startExtApp()
                } else {
                    finish()
                }
            }
        }
        if (!ActivityUtils.isFinishing(this)) {
            dialog!!.show()
        }
    }


    /**
     * The prompt is skipped, and the extension launched directly, when the user chose never to be
     * reminded or the stored dismissal time falls on today. Otherwise the dialog is reused and its
     * message refreshed from update_msg.
     */
    private fun showUninstallDialog(serverInfo: BeanSandboxSdkInfo.BeanInfo) {
        val sandboxExtCb = SharedPreferMagic.getInstance().isSandboxExtUninstallNotTips()
        val isNotCb = TimeUtils.isSameDay(System.currentTimeMillis(),
            SharedPreferMagic.getInstance().getSandBoxExtUninstallNotTipsTime())
        if (!sandboxExtCb && !isNotCb) {
            if (dialogTips == null) {
                dialogTips = SandboxExtUninstallDialog(mActivity)
                dialogTips!!.setOnStart{
                    startExtApp()
                }
            }
            dialogTips!!.setMsg(serverInfo.update_msg)
            if (!ActivityUtils.isFinishing(this)) {
                dialogTips!!.show()
            }
        } else {
            startExtApp()
        }
    }


    /**
     * Returns early after finishing when the package is not installed in the sandbox, so
     * checkSandBoxAppStart never runs without info.
     */
    private fun loadAppInfo() {
        info = SandboxMagic.getPackageInfo2(mPackageName, mUserId)
        if (info == null) {
            ToastUtils.show(this, "游戏未安装到沙盒中，启动失败")
            finish()
            return
        }

        if (mDelayTime > 0)
            loadSplashAd()

        // Label and icon come from the host package manager reading the sandboxed applicationInfo;
        // SqPluginUtils may replace them with an alias and a custom icon.
        val appIcon = packageManager.getApplicationIcon(info!!.applicationInfo)
        val appName = packageManager.getApplicationLabel(info!!.applicationInfo).toString()
        val sqPluginMagic = SqPluginUtils
        mAliasName = sqPluginMagic.getAliasName(appName, mUserId, mPackageName)
        mModIcon = sqPluginMagic.getModIcon(mPackageName, mUserId)
        binding.tvName.setText(mAliasName)
        // An empty or missing custom icon URL falls back to the package's own drawable.
        if (mModIcon == null || mModIcon!!.isEmpty()) {
            binding.ivIcon.setImageDrawable(appIcon)
        } else {
            GlideUtils.displayImage(this, mModIcon, binding.ivIcon)
        }
        // Runs last, so info, mAliasName and mModIcon are set before any launch path uses them.
        checkSandBoxAppStart()
    }


    /**
     * Starts the countdown that drives the progress bar and launches the game when it ends.
     */
    private fun startTimer(delayTime: Long, countDownInterval: Long) {
        binding.progress.setProgress(0)
        binding.tvProgress.text = "加载中..0%"
        mTimer = object : CountDownTimer(delayTime, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                // Progress is the elapsed share of the delay. Example: a 2000 ms delay with 1500
                // ms left gives 500*100/2000 = 25%; maxOf clamps negative values to 0.
                var progress = ((delayTime - millisUntilFinished) * 100 / delayTime).toInt()
                progress = maxOf(0, progress)
                binding.progress.progress = progress
                binding.tvProgress.text = "加载中...$progress%"
            }

            override fun onFinish() {
                showLaunchMessage()
            }
        }
        mTimer!!.cancel()
        mTimer!!.start()
    }

    /**
     * Hands the launch to the sandbox with the alias and custom icon. It is called from dialogs,
     * delayed posts and network callbacks, so finish is posted to the UI thread.
     */
    private fun startExtApp() {
        Log.e("sqss", "sqss start ext......")
        SandboxMagic.startSandboxActivity(this, mPackageName, mUserId, mAliasName, mModIcon)
        runOnUiThread { finish() }
    }

    /**
     * Any package removal clears the sandbox flag. If the removed package is the extension, the
     * uninstall prompt closes and, 500 ms later, the extension dialog reopens with the saved
     * server info.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_PACKAGE_REMOVED == intent.action) {
                SandboxMagic.setEnabled(false)
                val data = intent.data
                if (extPackageName == data?.schemeSpecificPart) {
                    if (dialogTips != null) {
                        dialogTips!!.dismiss()
                    }
                    binding.tvMsg?.postDelayed(
                        {
                            if (extSdkBean != null) {
                                showExtDialog(extSdkBean!!)
                            }
                        }, 500)
                }
            }
        }
    }

    fun initSplashView() {
        binding.tvMsg.text = "正在为你准备游戏环境，请耐心等待"
        // 监听沙盒扩展插件卸载
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        intentFilter.addDataScheme("package")
        registerReceiver(receiver, intentFilter)
    }

    /**
     * Entry points, checked in this order: login, package name, sandbox install. Then game info is
     * fetched before the activity opens.
     */
    companion object {
        val TAG = "SandBoxSplashActivity"

        /**
         * The context must be an Activity and versionCode non-null; the activity opens from
         * SplashStartCallback once the server replies.
         */
        fun start(context: Context, packageName: String?,
                  userId: Int, appName: String?,
                  delayTime: Int?,
                  versionCode: Int?) {
            val activity = context as Activity
            HttpApi.getInstance().getGameInfo(activity, packageName, versionCode!!,
                SplashStartCallback(packageName, context, appName, delayTime, userId, versionCode))
        }


        fun startRealActivity(
            activity: Activity,
            packageName: String?,
            userId: Int,
            appName: String?,
            from: String?,
            versionCode: Int?
            ) {
            Slog.w(
                TAG, "SandBoxSplashActivity startActivity startRealActivity from " + from)
            if (!UserMagic.getInstance().isLoggedIn()) {
                LoginActivity.start(activity)
                return
            }
            if (packageName == null || packageName.isEmpty()) {
                ToastUtils.show(activity, "包名错误")
                return
            }
            if (SandboxMagic.getPackageInfo2(packageName, userId) == null) {
                ToastUtils.show(activity, "游戏未安装到沙盒中，启动失败")
                return
            }

            // Sets a fixed 1000 ms countdown.
            start(activity, packageName, userId, appName, 1000, versionCode)
        }

        fun startActivity(
            context: Activity,
            packageName: String?,
            userId: Int,
            appName: String?,
            versionCode: Int?) {
            Slog.w(TAG, "SandBoxSplashActivity startActivity appName = $appName  versionCode = $versionCode")
            // Tags the start with "adClose" for logging and otherwise behaves like
            // startRealActivity.
            startRealActivity(context, packageName, userId, appName, "adClose", versionCode)
        }
    }
}
