package com.a3733.gamebox.bean;

/** The answer of getUserEx. */
public class JBeanUserEx extends JBeanBase {

    /**
     * Gson fills this from the key data by field name. With no setter, only parsing sets it.
     */
    private BeanUserEx data;

    public BeanUserEx getData() {
        return data;
    }
}
