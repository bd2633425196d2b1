package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * 领取代金券的返回数据
 */
public class JBeanCoupon extends JBeanBase implements Serializable {
}
