package com.a3733.gamebox.bean;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 首页数据
 */
public class JBeanIndexIndex extends JBeanBase {

    /**
     * 轮播图, 点击时按 action 跳转
     */
    public static class BannerBean extends BeanAction implements Serializable {
        @SerializedName("color")
        private String color; // 轮播图背景色

        @SerializedName("padding")
        private int padding; // 指示器右边距(dp)

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        /**
         * Accepts "#RRGGBB" or "#AARRGGBB" (and named colors). A null, empty or unparsable value
         * returns transparent instead of throwing, so "#FF0000" gives opaque red but "red1" gives
         * transparent.
         */
        public int getColorValue() {
            if (!TextUtils.isEmpty(color)) {
                try {
                    return Color.parseColor(color);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            return Color.TRANSPARENT;
        }

        public int getPadding() {
            return padding;
        }

        public void setPadding(int padding) {
            this.padding = padding;
        }
    }
}
