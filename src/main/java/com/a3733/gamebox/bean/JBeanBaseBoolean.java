package com.a3733.gamebox.bean;

/** An answer whose data is a yes/no (e.g. whether something is now collected). */
public class JBeanBaseBoolean extends JBeanBase {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
