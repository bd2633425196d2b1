package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 首页/玩 的页签
 */
public class BeanUpHomeTab extends JBeanBase {
    @SerializedName("data")
    private List<ShowInfoBean> data;

    public List<ShowInfoBean> getData() {
        return data;
    }

    public void setData(List<ShowInfoBean> data) {
        this.data = data;
    }

    /**
     * Tabs are matched by id alone (see equals). A tab parsed from the server and a stored copy of
     * it are the same tab even when their names or icons differ.
     */
    public static class ShowInfoBean extends BeanStatistics implements Serializable {
        @SerializedName("id")
        private String id; // 页签类型

        @SerializedName("name")
        private String name;

        @SerializedName("location_id")
        private String locationId; // 定位用的id

        @SerializedName("extra_id")
        private String extraId;

        /**
         * False when "is_select" is missing. Nothing here stops more than one tab from arriving
         * with it set.
         */
        @SerializedName("is_select")
        private boolean isSelect; // 默认选中

        /**
         * False when "is_open" is missing, so no badge is shown by default.
         */
        @SerializedName("is_open")
        private boolean isOpen; // 显示角标

        @SerializedName("is_full_screen")
        private boolean isFullScreen; // 页面顶到状态栏

        @SerializedName("icon")
        private String icon; // 图片页签

        @SerializedName("text_icon")
        private String textIcon; // 选中时的文字图

        @SerializedName("bg_open_icon")
        private String bgOpenIcon; // 顶部有背景图时的文字图

        @SerializedName("bg_color")
        private String bgColor;

        /**
         * The tab is Serializable and holds this object, so ActBean must stay Serializable.
         * Otherwise serializing a tab throws NotSerializableException.
         */
        @SerializedName("act")
        private ActBean act;

        @SerializedName("tab_action")
        private BeanAction tabAction; // 占位页签点击时的跳转

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLocationId() {
            return locationId;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public String getExtraId() {
            return extraId;
        }

        public void setExtraId(String extraId) {
            this.extraId = extraId;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

        public boolean isFullScreen() {
            return isFullScreen;
        }

        public void setFullScreen(boolean isFullScreen) {
            this.isFullScreen = isFullScreen;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTextIcon() {
            return textIcon;
        }

        public void setTextIcon(String textIcon) {
            this.textIcon = textIcon;
        }

        public String getBgOpenIcon() {
            return bgOpenIcon;
        }

        public void setBgOpenIcon(String bgOpenIcon) {
            this.bgOpenIcon = bgOpenIcon;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public ActBean getAct() {
            return act;
        }

        public void setAct(ActBean act) {
            this.act = act;
        }

        public BeanAction getTabAction() {
            return tabAction;
        }

        public void setTabAction(BeanAction tabAction) {
            this.tabAction = tabAction;
        }

        /**
         * 同一页签 (按 id): 本地保存的排序和服务端的新列表靠它对上
         */
        @Override
        public boolean equals(Object o) {
            // Same instance; this also covers a null id compared with itself.
            if (this == o) {
                return true;
            }
            // This uses instanceof rather than a class check, so an instance of a subclass with
            // the same id also counts as equal.
            if (!(o instanceof ShowInfoBean)) {
                return false;
            }
            // Only the id is compared; name, icons, colours and flags are ignored. Two tabs whose
            // ids are both null count as equal.
            return Objects.equals(id, ((ShowInfoBean) o).id);
        }

        @Override
        public int hashCode() {
            // This hashes the same single field that equals compares, so tabs behave as HashMap
            // and HashSet keys. A null id hashes to 0.
            return Objects.hashCode(id);
        }
    }

    /**
     * 活动页签 (下载节等)
     */
    public static class ActBean implements Serializable {
        @SerializedName("act_type")
        private int actType; // 1, 2: 活动页, 3: 占位, 5: 网页

        @SerializedName("font_img")
        private String fontImg; // 页签图

        @SerializedName("jump_url")
        private String jumpUrl;

        public int getActType() {
            return actType;
        }

        public void setActType(int actType) {
            this.actType = actType;
        }

        public String getFontImg() {
            return fontImg;
        }

        public void setFontImg(String fontImg) {
            this.fontImg = fontImg;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
