/*
 * Turns an intent from an external game SDK into an in-app action while its own window stays
 * invisible. Startup runs as a chain: privacy consent, the server index request (a failure offers
 * a retry on another domain), applying that config, and then two branches. One branch checks the
 * SDK token login, which may show an authorization dialog, then builds a BeanAction from the
 * intent extras and dispatches it. The other asks for the phone-state permission if configured,
 * then starts third-party SDKs and, through the VPN start callback, the UI-thread services. The
 * activity finishes on quit, on a CloseSdkEnterEvent or when it resumes a second time.
 */
package com.a3733.cwbgamebox.ui.sdk

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import cn.luhaoming.libraries.magic.ActivityMagic
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.AlertDialogUtils
import cn.luhaoming.libraries.util.GsonUtils
import cn.luhaoming.libraries.util.PermissionListener
import cn.luhaoming.libraries.util.PermissionUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import com.a3733.cwbgamebox.bean.BeanSdkLoginCheck
import com.a3733.cwbgamebox.event.CloseSdkEnterEvent
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.widget.dialog.SdkAuthorizedLoginDialog
import com.a3733.cwbgamebox.widget.floating.SdkBack2Floating
import com.a3733.gamebox.R
import com.a3733.gamebox.ads.AdsMagic
import com.a3733.gamebox.api.ApiDomain
import com.a3733.gamebox.api.BaseHttpOkHttp
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.app.App
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.bean.JBeanIndexExtra
import com.a3733.gamebox.databinding.ActivitySdkLaunchBinding
import com.a3733.gamebox.magic.AdjustMagic
import com.a3733.gamebox.magic.AggregatedAdPlacementMagic
import com.a3733.gamebox.magic.AppsflyerMagic
import com.a3733.gamebox.magic.ConfigsMagic
import com.a3733.gamebox.magic.PushMagic
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.SimulatorPluginMagic
import com.a3733.gamebox.magic.TrackingMagic
import com.a3733.gamebox.magic.UmengMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.MainActivity
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.DownloadNewManager
import com.a3733.gamebox.util.ExternalSdkLaunchManager
import com.a3733.gamebox.util.MainPreManager
import com.a3733.gamebox.util.SeaVPNManager
import com.a3733.gamebox.widget.dialog.UserPrivacyAndPermissionTipsDialog
import com.blankj.utilcode.util.ActivityUtils
import com.jakewharton.rxbinding2.view.RxView
import com.qiyukf.unicorn.api.Unicorn
import com.tencent.qqminisdk.manager.QQMiniGameManager
import io.reactivex.disposables.Disposable
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "MissingSuperCall")
class SdkEnterActivity : BaseVBActivity<ActivitySdkLaunchBinding>() {

	/**
	 * Created once, on the first authorization, then reused; handleLaunchIntent and onDestroy
	 * dismiss it if it is still showing.
	 */
	var authorizedLoginDialog: SdkAuthorizedLoginDialog? = null

	/**
	 * True while the index request is in flight, so a repeated loadSdkIndex call, for example from
	 * a new intent, returns at once; both onOk and onNg reset it.
	 */
	var requesting = false

	/**
	 * Subscription to CloseSdkEnterEvent, released in onDestroy.
	 */
	var closeSubscription: Disposable? = null

	/**
	 * Taken from the "tk" extra; a non-empty value makes prepareSdkServices check the SDK login on
	 * the server before the launch action runs.
	 */
	var sdkToken = ""

	/**
	 * The first onResume after launch passes; any later resume means the user came back to this
	 * page from what the action opened, so the activity finishes.
	 */
	var firstResume = true

	/**
	 * Also passed to the authorization dialog so it matches the game's orientation.
	 */
	var portrait = true

	override fun getLayoutId(): Int = R.layout.activity_sdk_launch

	override fun initData() {
		try {
			val intent = intent ?: run {
				finish()
				return
			}
			val gameName = intent.getStringExtra("gameName")
			val pn = intent.getStringExtra("pn")
			sdkToken = intent.getStringExtra("tk").toString()
			portrait = intent.getBooleanExtra("isPortrait", false)
			requestedOrientation = if (portrait) {
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
			} else {
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
			}
			// Lock the orientation that was just applied
			requestedOrientation = 14
			// The game package and name are recorded, and the session marked as external, only
			// when "pn" is present.
			if (!pn.isNullOrEmpty()) {
				ExternalSdkLaunchManager.getInstance().setPackageName(pn)
				ExternalSdkLaunchManager.getInstance().setGameName(gameName)
				ExternalSdkLaunchManager.getInstance().setFromExternalSdk(true)
			}
			// While tips are pending, the rest of startup waits for the dialog's choice.
			if (SharedPreferMagic.getInstance().isShowPrivacyAndPermissionTips) {
				showPrivacyDialog()
			} else {
				isTaskRoot
				onPrivacyAccepted()
			}
		} catch (throwable: Throwable) {
			throwable.printStackTrace()
			finish()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The launcher page itself stays invisible
		window.apply {
			val layoutParams = attributes
			layoutParams.alpha = 0f
			attributes = layoutParams
		}
		SdkBack2Floating.getInstance().hide()
		subscribeCloseEvent()
		// throttleFirst keeps only the first tap in each 1000 ms window.
		RxView.clicks(binding.page).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe { finish() }
	}

	override fun onDestroy() {
		authorizedLoginDialog?.let { dialog ->
			if (dialog.isShowing) {
				dialog.dismiss()
			}
		}
		RxBus.unsubscribe(closeSubscription)
		super.onDestroy()
	}

	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		// setIntent makes the new extras visible to handleLaunchIntent and initAction, which read
		// the intent property, before startup runs again.
		setIntent(intent)
		initData()
	}

	override fun onResume() {
		super.onResume()
		if (firstResume) {
			firstResume = false
		} else {
			finish()
		}
	}

	fun subscribeCloseEvent() {
		closeSubscription = RxBus.getDefault().toObservable(CloseSdkEnterEvent::class.java).subscribe {
			finish()
		}
	}

	fun showPrivacyDialog() {
		// The flag is checked again, so a direct call after the tips were already accepted goes
		// straight to onPrivacyAccepted.
		if (SharedPreferMagic.getInstance().isShowPrivacyAndPermissionTips) {
			val dialog = UserPrivacyAndPermissionTipsDialog(mActivity)
			dialog.setOnPrivacyChoose { isAgree ->
				if (isAgree) {
					onPrivacyAccepted()
				} else {
					finish()
				}
			}
			dialog.show()
		} else {
			onPrivacyAccepted()
		}
	}

	fun onPrivacyAccepted() {
		// Privacy-dependent setup runs before the first network request.
		App.getInstance().afterPrivacyResult()
		UmengMagic.getInstance().preInit(applicationContext)
		AppUtils.onPrivacyAgreed(mActivity)
		loadSdkIndex(false)
	}

	fun loadSdkIndex(changeServer: Boolean) {
		if (requesting) {
			return
		}
		requesting = true
		ConfigsMagic.getInstance().setIndexRequested(true)
		val isV = SharedPreferMagic.getInstance().isVirtualPhone()
		HttpApi.getInstance().getIndexExtra(
			mActivity, true, changeServer, isV,
			object : ResponseListener<JBeanIndexExtra>() {
				override fun onOk(bean: JBeanIndexExtra?) {
					requesting = false
					val data = bean?.data
					// Index data is applied only if ConfigsMagic has not loaded it yet, but
					// applyIndexConfig and the rest of startup run either way, even when data is
					// null.
					if (!ConfigsMagic.getInstance().isIndexLoaded()) {
						ConfigsMagic.getInstance().applyIndexData(mActivity, data, true, true)
					}
					applyIndexConfig(data)
				}

				override fun onNg(errorCode: Int, message: String) {
					requesting = false
					showRetryDialog(message)
				}
			},
		)
		// A second index request through ConfigsMagic, started right after the first; its callback
		// is empty and nothing waits for it.
		ConfigsMagic.getInstance().requestIndexData(mActivity, changeServer, isV) {}
	}

	fun applyIndexConfig(data: JBeanIndexExtra.DataBean?) {
		data?.let {
			// Only a positive timeout replaces the global OkHttp timeout, and HttpApi is then
			// initialized again with the current base URL.
			if (it.timeoutSecond > 0) {
				BaseHttpOkHttp.TIMEOUT = it.timeoutSecond
				val url = ApiDomain.getInstance().getApiBaseUrl()
				HttpApi.getInstance().init(application, url)
			}
			AdsMagic.getInstance().init(mActivity, it.adConfig, true)
			if (it.pushInfo != null) {
				PushMagic.getInstance().init(this, it.pushInfo.id, it.pushInfo.appId)
			}
		}
		prepareSdkServices()
	}

	fun prepareSdkServices() {
		// The login check and the launch dispatch start before any third-party SDK is initialized.
		checkLoginByToken(sdkToken)
		if (ConfigsMagic.getInstance().isTrackingEnabled()) {
			TrackingMagic.getInstance().trackLaunch(this)
		}
		// The permission prompt appears only when the config enables it and
		// consumeFirstGetDevicePermission returns true; grant and denial both go on to
		// initThirdPartySdks, and a grant also saves the IMEI.
		if (ConfigsMagic.getInstance().isPhoneStatePermissionEnabled() && SharedPreferMagic.getInstance().consumeFirstGetDevicePermission()) {
			PermissionUtils.requestPermissions(
				this,
				arrayOf(Manifest.permission.READ_PHONE_STATE),
				"是否允许访问设备信息权限，用于识别设备，进行信息推送和安全保证等功能",
				object : PermissionListener {
					override fun onGranted(isGranted: Boolean) {
						SharedPreferMagic.getInstance().saveImei(mActivity)
						initThirdPartySdks()
					}

					override fun onDenied() {
						initThirdPartySdks()
					}
				},
			)
		} else {
			initThirdPartySdks()
		}
	}

	fun initThirdPartySdks() {
		AppsflyerMagic.getInstance().init(this)
		AdjustMagic.getInstance().init(this)
		AggregatedAdPlacementMagic.getInstance().init(this)
		TrackingMagic.getInstance().init(application)
		SeaVPNManager.getInstance().init(application)
		// initSdkAsync runs from the VPN start callback and switches to the UI thread itself.
		SeaVPNManager.getInstance().start(mActivity) {
			initSdkAsync()
		}
		DownloadNewManager.getInstance().init(application)
		MainPreManager.getInstance().init(this)
	}

	fun initSdkAsync() {
		runOnUiThread {
			ProgressDialogUtils.dismiss()
			// Flavor 0 is set once, to 1 on a virtual device or when hh is enabled and to 2
			// otherwise; a real phone with hh disabled gets 2, and later launches keep it because
			// it is no longer 0.
			if (SharedPreferMagic.getInstance().flavor == 0) {
				val isVirtual = AppUtils.isVirtualDevice(mActivity)
				val ishh = ConfigsMagic.getInstance().isHhEnabled()
				SharedPreferMagic.getInstance().flavor =
					if (isVirtual || ishh) 1 else 2
			}
			UmengMagic.getInstance().init(mActivity)
			initCustomerService()
			initQqMiniGame()
			SimulatorPluginMagic.getSimulatorPluginLastVersion(mActivity)
		}
	}

	fun initQqMiniGame() {
		if (ConfigsMagic.getInstance().isQqMiniGameEnabled()) {
			QQMiniGameManager.get().init(this)
		}
	}

	fun initCustomerService() {
		Unicorn.initSdk()
	}

	fun showRetryDialog(message: String) {
		// Retry switches the API domain, initializes HttpApi on it and reloads with changeServer
		// true; quit finishes the activity.
		val retryListener = DialogInterface.OnClickListener { _, _ ->
			ApiDomain.getInstance().switchDomain()
			val apiUrl = ApiDomain.getInstance().getApiBaseUrl()
			HttpApi.getInstance().init(mActivity, apiUrl)
			loadSdkIndex(true)
		}
		val cancelListener = DialogInterface.OnClickListener { _, _ -> finish() }
		AlertDialogUtils.showDialog(
			mActivity,
			getString(R.string.tips),
			message,
			getString(R.string.retry),
			retryListener,
			getString(R.string.quit),
			cancelListener,
			false,
		)
	}

	fun checkLoginByToken(token: String) {
		if (token.isNotEmpty()) {
			checkSdkLogin(token)
		} else {
			handleLaunchIntent()
		}
	}

	fun checkSdkLogin(sdkToken: String) {
		HttpApi.getInstance().checkSdkLogin(
			this,
			sdkToken,
			object : ResponseListener<BeanSdkLoginCheck?>() {
				override fun onOk(response: BeanSdkLoginCheck?) {
					val status = response?.data?.status
					// Statuses 1 and 2 show the authorization dialog; any other status, a null
					// response or an error goes straight to the launch action, and the error toast
					// is suppressed.
					if (status == 1 || status == 2) {
						showSdkAuthorizedLoginDialog(response, sdkToken)
					} else {
						handleLaunchIntent()
					}
				}

				override fun isShowErrToast(): Boolean = false

				override fun onNg(errCode: Int, errMsg: String?) {
					handleLaunchIntent()
				}
			},
		)
	}

	fun showSdkAuthorizedLoginDialog(response: BeanSdkLoginCheck?, sdkToken: String?) {
		try {
			val data = response?.data
			val user = data?.memInfo
			// Without user info or a token there is nothing to authorize, so the launch goes on
			// directly.
			if (user == null || sdkToken.isNullOrEmpty()) {
				handleLaunchIntent()
				return
			}
			if (authorizedLoginDialog == null) {
				authorizedLoginDialog = SdkAuthorizedLoginDialog(this, portrait)
				// Closing the dialog by any path continues the launch.
				authorizedLoginDialog?.setOnDismissListener {
					handleLaunchIntent()
				}
			}
			authorizedLoginDialog?.show()
			authorizedLoginDialog?.setSdkAuthorizedUserInfo(data, sdkToken)
		} catch (throwable: Throwable) {
			handleLaunchIntent()
			throwable.printStackTrace()
		}
	}

	fun handleLaunchIntent() {
		try {
			authorizedLoginDialog?.let { dialog ->
				if (dialog.isShowing) {
					dialog.dismiss()
				}
			}
			val intent = intent ?: run {
				finish()
				return
			}
			val needLogin = intent.getBooleanExtra("inl", false)
			val gameName = intent.getStringExtra("gameName")
			// When "inl" is set and no user is logged in, the login flow runs first and its
			// callback re-enters this method, which then passes the check.
			if (needLogin && !UserMagic.getInstance().isLoggedIn()) {
				UserMagic.getInstance().login(this, false) {
					handleLaunchIntent()
				}
				return
			}
			initAction(intent, gameName)
		} catch (throwable: Throwable) {
			throwable.printStackTrace()
			finish()
		}
	}

	fun initAction(intent: Intent, gameName: String?) {
		// "action_code" overrides "ac" unless it is -1: ac=5 with action_code=-1 gives 5, while
		// action_code=7 gives 7.
		var actionCode = intent.getIntExtra("ac", 0)
		val targetActionCode = intent.getIntExtra("action_code", -1)
		if (targetActionCode != -1) {
			actionCode = targetActionCode
		}
		// "web_url" overrides "wu", and the result is URL-decoded; "game_id" likewise overrides
		// "ei".
		var url = intent.getStringExtra("wu")
		val webUrl = intent.getStringExtra("web_url")
		if (!TextUtils.isEmpty(webUrl)) url = webUrl
		if (!url.isNullOrEmpty()) {
			url = URLDecoder.decode(url, "UTF-8")
		}
		var extraId = intent.getStringExtra("ei")
		val gameId = intent.getStringExtra("game_id")
		if (!TextUtils.isEmpty(gameId)) extraId = gameId
		var cateId = intent.getStringExtra("ci")
		val categoryId = intent.getStringExtra("ci")
		if (!TextUtils.isEmpty(categoryId)) cateId = categoryId
		val categoryName = intent.getStringExtra("t")
		val typeId = intent.getStringExtra("ti")
		val hejiId = intent.getStringExtra("hi")
		val discountId = intent.getStringExtra("da")
		// A non-numeric "da" throws NumberFormatException, which handleLaunchIntent catches before
		// finishing the activity.
		val discountValue = discountId?.toInt()
		val encodedAction = intent.getStringExtra("action")
		// A non-empty "action" extra is URL-decoded JSON that replaces all the single fields, but
		// the local actionCode from "ac"/"action_code" still decides the MainActivity check below.
		val action: BeanAction = if (!encodedAction.isNullOrEmpty()) {
			val decodedAction = URLDecoder.decode(encodedAction, "UTF-8")
			GsonUtils.getGson().fromJson(decodedAction, BeanAction::class.java)
		} else {
			BeanAction().apply {
				this.actionCode = actionCode
				this.webUrl = url
				this.extraId = extraId
				this.cateId = cateId
				this.typeId = typeId
				this.text1 = categoryName
				this.hejiId = hejiId
				if (discountValue != null) this.detailid = discountValue
				this.name = gameName
			}
		}
		// Action codes 103 and 104 run without MainActivity behind them
		if (actionCode != 103 && actionCode != 104) {
			// For every other code, MainActivity is launched if needed, so the user has it to go
			// back to.
			ActivityMagic.getInstance().ensureLaunched(MainActivity::class.java, SdkEnterActivity::class.java)
		}
		// The action is dispatched from the current top activity, which after ensureLaunched may
		// no longer be this one.
		ActionUtils.handleAction(ActivityUtils.getTopActivity(), action)
	}
}
