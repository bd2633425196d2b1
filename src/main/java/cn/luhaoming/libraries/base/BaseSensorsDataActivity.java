package cn.luhaoming.libraries.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * A screen that reports its page views: its name ({@link #getActName()}), the page it was opened from
 * ({@link #getSourceName()}) and the part of that page that was tapped ({@link #getSourceModule()}).
 * The page-view event ({@link #getPageName()}) is reported on each resume unless the screen reports it
 * itself with {@link #trackPageView()} once its data has arrived.
 */
public abstract class BaseSensorsDataActivity extends BasicActivity {

    private static final String TAG = "SensorsData";

    /** The screen in front, the source of the next one opened. */
    private static WeakReference<BaseSensorsDataActivity> current;

    /** The part of this screen the user tapped last (set by the click handlers). */
    public String currentModule;

    private String sourceName;

    private String sourceModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The source is read before super.onCreate so that it is already known when the base
        // onCreate steps (initView, init) run. At this point current still holds the screen in
        // front, which is the one that opened this screen, because this screen only takes its
        // place in onResume. A screen never records itself as its own source.
        BaseSensorsDataActivity source = current == null ? null : current.get();
        if (source != null && source != this) {
            sourceName = source.getActName();
            sourceModule = source.currentModule;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is set on every resume, so a screen the user comes back to becomes the source again
        // for the next screen it opens.
        current = new WeakReference<>(this);
        if (isAutoTrackPageView()) {
            trackPageView();
        }
    }

    @Override
    protected void onDestroy() {
        // The entry is cleared only while it still points to this screen. A screen resumed after
        // this one keeps its entry.
        if (current != null && current.get() == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** The name of this page in the reports. */
    public String getActName() {
        if (mToolbar != null && !TextUtils.isEmpty(mToolbar.getTitle())) {
            return mToolbar.getTitle().toString();
        }
        return getClass().getSimpleName();
    }

    /** The name of the page this screen was opened from. */
    public String getSourceName() {
        return sourceName;
    }

    /** The part (section) of the source page that opened this screen. */
    public String getSourceModule() {
        return sourceModule;
    }

    /** The page-view event; empty for none. */
    public String getPageName() {
        return "";
    }

    /** The page-view event's properties. */
    public JSONObject getSensorsProperties() {
        return new JSONObject();
    }

    /** false: the screen reports its page view itself. */
    public boolean isAutoTrackPageView() {
        return true;
    }

    public void trackPageView() {
        String event = getPageName();
        if (TextUtils.isEmpty(event)) {
            return;
        }
        JSONObject properties = getSensorsProperties();
        if (properties == null) {
            properties = new JSONObject();
        }
        try {
            // page_name and referrer_page_name are written after the subclass's properties, so
            // they replace keys of the same names. org.json removes a key that is put with a null
            // value, so a screen with no source gets no referrer.
            properties.put("page_name", getActName());
            properties.put("referrer_page_name", getSourceName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event is only written to the log here.
        Log.i(TAG, event + " " + properties);
    }
}
