/*
 * Holds a browse-history response: data wraps a list of groups, and each group pairs a date string
 * with its games, both levels being filled by Gson from keys named "list".
 */
package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JBeanMyBrowseRecord extends JBeanBase implements Serializable{
    @SerializedName("data")
    private DataBeans data;

    public DataBeans getData() {
        return data;
    }

    public void setData(DataBeans data) {
        this.data = data;
    }

    /**
     * Payload under the "data" key; list stays null if the response has no "list" key, so check it
     * before iterating.
     */
    public static class DataBeans implements Serializable{
        @SerializedName("list")
        private List<BrowseDateGroup> list;

        public List<BrowseDateGroup> getList() {
            return list;
        }

        public void setList(List<BrowseDateGroup> list) {
            this.list = list;
        }

    }

    /**
     * One date's group: its "list" key holds nested BeanGame entries, while any BeanGame fields it
     * inherits are read from the same JSON object.
     */
    public static class BrowseDateGroup extends BeanGame implements Serializable {
        @SerializedName("date")
        private String date;
        @SerializedName("list")
        private List<BeanGame> list;

        public String getDate() {
            return date;
        }

        public List<BeanGame> getList() {
            return list;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setList(List<BeanGame> list) {
            this.list = list;
        }
    }
}
