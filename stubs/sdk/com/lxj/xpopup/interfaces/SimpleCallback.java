// Stands in for the XPopup library (com.lxj.xpopup): the popup callback, with no-op defaults.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback {

    /** Called once the popup is showing. */
    public void onShow(BasePopupView popupView) {
    }

    /** Called once the popup has been dismissed. */
    public void onDismiss(BasePopupView popupView) {
    }
}
