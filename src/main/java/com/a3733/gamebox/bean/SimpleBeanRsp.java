package com.a3733.gamebox.bean;

/** An answer with no data: only its code and message. */
public class SimpleBeanRsp extends JBeanBase {
}
