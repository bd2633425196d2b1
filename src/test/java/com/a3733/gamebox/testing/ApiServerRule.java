package com.a3733.gamebox.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.FastClickUtils;
import cn.luhaoming.libraries.util.ProgressDialogUtils;

import com.a3733.cwbgamebox.ui.login.HwLoginActivity;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.util.DialogManager;

import com.a3733.gamebox.api.ApiDomain;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.server.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Runs the API stand-in on a free localhost port and points the app at it for one test, undeclared activities refused. */
public class ApiServerRule extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() throws Exception {
        // as on a device, starting an activity that the manifest doesn't declare fails
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        installBrowser();
        enableButterKnifeClicks();
        forgetEarlierTaps();
        forgetEarlierDialog();
        forgetEarlierScreens();
        // each test starts as a guest, whatever user an earlier test signed in
        UserMagic.getInstance().setUser(null);
        server = new StubServer();
        server.start(0);
        System.setProperty(ApiDomain.PROPERTY, server.getBaseUrl());
    }

    @Override
    protected void after() {
        dropOpenCalls();
        System.clearProperty(ApiDomain.PROPERTY);
        server.stop();
    }

    public StubServer server() {
        return server;
    }

    /** A device has a browser: the web addresses that the app opens outside itself (downloads, payment pages) go there. */
    private static void installBrowser() throws Exception {
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
    }

    /**
     * ButterKnife's click debouncer turns itself off on a click and back on from a message to the main looper;
     * a test that ends right after a click leaves that message behind with its looper, so each test starts with
     * the debouncer on again.
     */
    private static void enableButterKnifeClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * The double-tap checks keep the time of the last tap; each test's clock starts again, so a tap kept from an
     * earlier test could make this test's first tap look like a double tap.
     */
    private static void forgetEarlierTaps() throws ReflectiveOperationException {
        for (Class<?> check : new Class<?>[] {FastClickUtils.class, cn.luhaoming.libraries.util.ViewUtil.class}) {
            Field last = check.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MAX_VALUE);
        }
    }

    /** The dialogs an earlier test left showing belong to that test's looper: this test's first dialog doesn't close them. */
    private static void forgetEarlierDialog() throws ReflectiveOperationException {
        Field current = DialogManager.class.getDeclaredField("currentDialog");
        current.setAccessible(true);
        current.set(DialogManager.getInstance(), null);
        Field progress = ProgressDialogUtils.class.getDeclaredField("dialog");
        progress.setAccessible(true);
        progress.set(null, null);
    }

    /** The screens an earlier test left open still listen on the event bus: this test's events don't reach them. */
    private static void forgetEarlierScreens() throws ReflectiveOperationException {
        Field bus = RxBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Cancels the requests this test's screens still wait for and lets their failures be posted now, to the
     * looper that is reset after this test, so that no answer of this test is handled in the next one.
     */
    private static void dropOpenCalls() {
        try {
            Dispatcher dispatcher = dispatcher();
            dispatcher.cancelAll();
            long end = System.currentTimeMillis() + 5000;
            while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dispatcher of HttpApi's client, which runs the app's requests. */
    private static Dispatcher dispatcher() throws ReflectiveOperationException {
        Field field = HttpApi.class.getDeclaredField("client");
        field.setAccessible(true);
        return ((OkHttpClient) field.get(HttpApi.getInstance())).dispatcher();
    }

    /** Lets the main looper run the answers that arrive until the condition holds (15 s at most, for a loaded machine). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Waits until every request the app has sent is answered and its answer handled (on the main looper). */
    public static void waitForAnswers() throws Exception {
        Dispatcher dispatcher = dispatcher();
        waitFor(() -> {
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0;
        });
    }

    /** Lets the clock run past the double-tap guard, whose last tap may be from an earlier test's clock. */
    public static void passDoubleTapGuard() {
        while (FastClickUtils.isFastClick()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Signs the seeded user test3733 in through the sign-in screen (a user kept from an earlier test is signed out first). */
    public static void signIn() throws InterruptedException {
        signIn("test3733", "123456");
    }

    /** Turns the sign-in screen to its sign-in form (a new device starts on registering) and types the account in. */
    public static void fillSignInForm(HwLoginActivity login, String account, String password) {
        if (login.getMode() == 2) {
            passDoubleTapGuard();
            login.binding.tvChangeMode.performClick();
        }
        login.binding.etAccount.setText(account);
        login.binding.etPassword.setText(password);
    }

    /** Signs the account in through the sign-in screen, HwLoginActivity, on its sign-in form with the privacy box ticked. */
    public static void signIn(String account, String password) throws InterruptedException {
        UserMagic.getInstance().setUser(null);
        HwLoginActivity login = Robolectric.buildActivity(HwLoginActivity.class).setup().get();
        fillSignInForm(login, account, password);
        login.binding.cbCheck.setChecked(true);
        passDoubleTapGuard();
        login.binding.btnLogin.performClick();
        waitFor(() -> UserMagic.getInstance().isLoggedIn());
        // the test's next tap is not a double tap of this one
        passDoubleTapGuard();
    }
}
