package com.a3733.gamebox.vest.zuhao.bean;

import com.a3733.cwbgamebox.bean.CreateBuyGameOrder;
import com.a3733.gamebox.bean.JBeanBase;

/** The answer of placing a rental order: the order created. */
public class ZhBuyGameOrderData extends JBeanBase {

    /**
     * There is no setter, so only deserialization fills this. It stays null if the reply has none.
     */
    private CreateBuyGameOrder data;

    public CreateBuyGameOrder getData() {
        return data;
    }
}
