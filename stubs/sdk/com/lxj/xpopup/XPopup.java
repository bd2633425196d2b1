// Stands in for the XPopup library (com.lxj.xpopup), which no registry serves: the builder that sets up a popup view.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /** The view the popup is shown under. */
        public Builder ae(View atView) {
            popupInfo.atView = atView;
            return this;
        }

        /** Whether a touch outside the popup dismisses it. */
        public Builder a4(boolean dismissOnTouchOutside) {
            popupInfo.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /** Whether the area around the popup is dimmed. */
        public Builder ar(boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder ba(int offsetX) {
            popupInfo.offsetX = offsetX;
            return this;
        }

        public Builder bb(int offsetY) {
            popupInfo.offsetY = offsetY;
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            popupInfo.callback = callback;
            return this;
        }

        public Builder bh(SimpleCallback callback) {
            return setPopupCallback(callback);
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public BasePopupView r(BasePopupView popupView) {
            return asCustom(popupView);
        }
    }
}
