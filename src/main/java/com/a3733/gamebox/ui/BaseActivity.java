package com.a3733.gamebox.ui;

import cn.luhaoming.libraries.base.BaseSensorsDataActivity;

/**
 * The base of the app's screens.
 */
public abstract class BaseActivity extends BaseSensorsDataActivity {
}
