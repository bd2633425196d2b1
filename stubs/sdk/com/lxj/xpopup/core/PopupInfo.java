// Stands in for the XPopup library (com.lxj.xpopup): the settings a Builder gives its popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    public View atView;
    public boolean dismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public int offsetX;
    public int offsetY;
    public SimpleCallback callback;
}
