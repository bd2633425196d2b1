package com.a3733.gamebox.util;

/**
 * 常量: 广播的动作与附带的键, 以及功能入口的键
 */
public class Const {

    /** 让首页切换底部标签的广播 */
    public static final String ACTION_MAIN_INTENT = "com.a3733.gamebox.action_MAIN_INTENT";

    /** 首页广播附带的标签序号(MainActivity.TAB_*) */
    public static final String ACTION_MAIN_INDEX = "main_index";

    /** 功能入口的键, 由 {@link com.a3733.gamebox.magic.MagicUtils#getAction(String)} 换成跳转 */
    public static class MagicKey {
        /** 开通SVIP */
        public static final String ELECTEONSVIP = "electeon_svip";
    }
}
