package com.a3733.gamebox.bean.rxbus;

/**
 * 用户退出登录
 */
public class LogoutEvent {
}
