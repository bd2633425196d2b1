package cn.luhaoming.libraries.base;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

/**
 * A page that reports a page view each time it comes on screen, when it names a page-view event
 * ({@link #getPageName()}).
 */
public abstract class BaseSensorsDataFragment extends HMBaseFragment {

    private static final String TAG = "SensorsData";

    /** The name of this page in the reports. */
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    /** The page-view event; empty for none. */
    public String getPageName() {
        return "";
    }

    public JSONObject getSensorsProperties() {
        return new JSONObject();
    }

    /** The section of the source page the host screen was opened from. */
    public String getSectionName() {
        Activity host = getActivity();
        // This is null when the host is not a reporting screen, or when the host was not opened
        // from one.
        return host instanceof BaseSensorsDataActivity ? ((BaseSensorsDataActivity) host).getSourceModule() : null;
    }

    @Override
    protected void performShownChanged(boolean shown, boolean first) {
        super.performShownChanged(shown, first);
        // The page view is reported on every show, not only the first one, so switching back to a
        // page reports it again.
        if (shown) {
            trackPageView();
        }
    }

    private void trackPageView() {
        String event = getPageName();
        if (TextUtils.isEmpty(event)) {
            return;
        }
        JSONObject properties = getSensorsProperties();
        if (properties == null) {
            properties = new JSONObject();
        }
        try {
            // page_name replaces a key of that name in the subclass's properties. Pages add no
            // referrer.
            properties.put("page_name", getFragmentName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, event + " " + properties);
    }
}
