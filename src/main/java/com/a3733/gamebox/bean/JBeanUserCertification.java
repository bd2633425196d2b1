package com.a3733.gamebox.bean;

/** The answer of submitCertification: the user's details as verified. */
public class JBeanUserCertification extends JBeanBase {

    /**
     * Without SerializedName, Gson matches the key by the field name data. There is no setter, so
     * only parsing fills it.
     */
    private BeanUserEx data;

    public BeanUserEx getData() {
        return data;
    }
}
