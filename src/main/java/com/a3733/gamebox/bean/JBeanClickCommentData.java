package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 点击发表评论时的检查结果: 可以评论时带回发表页可插入的标签(如 "玩法"、"画面")
 */
public class JBeanClickCommentData extends JBeanBase implements Serializable {

    /**
     * data is a bare list of strings, not an object. It is null when the key is absent.
     */
    @SerializedName("data")
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
