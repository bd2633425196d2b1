package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BeanStatistics implements Serializable {
    @SerializedName("click_id")
    private String click_id; // 点击统计id

    @SerializedName("section_id")
    private String section_id; // 所属模块id

    @SerializedName("section_name")
    private String section_name; // 所属模块名称

    /**
     * -1 means the position was never set.
     */
    private int real_position = -1; // 在列表中的真实位置

    /**
     * This field is transient, so Java serialization and Gson both skip it. A deserialized copy
     * starts as not yet reported.
     */
    private transient boolean addedExposure; // 是否已上报曝光

    /**
     * Sets the same section name on every non-null item in place and returns the same list. A null
     * list returns null.
     */
    public static <T extends BeanStatistics> List<T> addSectionInfo(List<T> list, String sectionName) {
        if (list != null) {
            for (T item : list) {
                if (item != null) {
                    item.setSection_name(sectionName);
                }
            }
        }
        return list;
    }

    public String getClick_id() {
        return click_id;
    }

    public void setClick_id(String click_id) {
        this.click_id = click_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public int getReal_position() {
        return real_position;
    }

    public void setReal_position(int real_position) {
        this.real_position = real_position;
    }

    public boolean isAddedExposure() {
        return addedExposure;
    }

    public void setAddedExposure(boolean addedExposure) {
        this.addedExposure = addedExposure;
    }
}
