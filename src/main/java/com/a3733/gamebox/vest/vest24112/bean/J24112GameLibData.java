package com.a3733.gamebox.vest.vest24112.bean;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 游戏库: 一页榜单游戏
 */
public class J24112GameLibData extends JBeanBase {

    /**
     * Null rather than empty when the reply has no data field.
     */
    @SerializedName("data")
    private List<BeanGame> data;

    public List<BeanGame> getData() {
        return data;
    }

    public void setData(List<BeanGame> data) {
        this.data = data;
    }
}
