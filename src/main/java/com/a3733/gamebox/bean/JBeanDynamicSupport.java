package com.a3733.gamebox.bean;

/**
 * 点赞/取消点赞的返回数据
 */
public class JBeanDynamicSupport extends JBeanBase {
}
