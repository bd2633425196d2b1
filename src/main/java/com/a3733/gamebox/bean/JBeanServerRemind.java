package com.a3733.gamebox.bean;

/** The answer to setting or cancelling a server-opening reminder. */
public class JBeanServerRemind extends JBeanBase {
}
