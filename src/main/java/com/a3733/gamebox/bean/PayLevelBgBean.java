package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * 充值等级背景
 */
public class PayLevelBgBean implements Serializable {
}
