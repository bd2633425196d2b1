package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One action set by the server: a popup or resource slot with its look (texts, icon, background,
 * image scale and radius) and the target of a tap (actionCode with webUrl, extraId or one of the
 * other ids). Gson fills the fields from the keys below, and a number missing from the JSON stays
 * 0. It is Serializable, so it can go in an Intent, but only if any BeanGame in game or gameList
 * serializes as well.
 */
public class BeanAction extends BeanStatistics implements Serializable {
    @SerializedName("id")
    private int id;

    @SerializedName("type")
    private int type; // 弹窗类型

    @SerializedName("pop_type")
    private int popType; // 弹出频率类型

    @SerializedName("update_time")
    private long updateTime;

    @SerializedName("action_code")
    private int actionCode; // 跳转类型

    @SerializedName("web_url")
    private String webUrl; // 网页地址

    @SerializedName("extra_id")
    private String extraId; // 跳转附带的id(游戏id等)

    @SerializedName("cate_id")
    private String cateId; // 分类id

    @SerializedName("type_id")
    private String typeId; // 类型id

    @SerializedName("heji_id")
    private String hejiId; // 合集id

    @SerializedName("detailid")
    private int detailid;

    @SerializedName("name")
    private String name;

    @SerializedName("title")
    private String title; // 标题(为空时用游戏名)

    @SerializedName("game")
    private BeanGame game; // 关联的游戏

    @SerializedName("text1")
    private String text1; // 标题

    @SerializedName("text2")
    private String text2; // 副标题

    @SerializedName("icon_url")
    private String iconUrl;

    @SerializedName("icon_lottie_zip")
    private String iconLottieZip; // 图标的 Lottie 动画 (zip 地址), 为空时用 iconUrl

    @SerializedName("bg_img_url")
    private String bgImgUrl;

    @SerializedName("bg_color")
    private String bgColor;

    /**
     * 0 when the server sends no scale. Check it before dividing a width by it.
     */
    @SerializedName("scale")
    private float scale; // 图片宽高比

    @SerializedName("radius")
    private float radius; // 图片圆角

    @SerializedName("is_guide")
    private int is_guide;

    /**
     * 0 both when the key is missing and when the server sends 0.
     */
    @SerializedName("count")
    private int count; // 数量

    @SerializedName("game_list")
    private List<BeanGame> gameList; // 资源位展示的游戏

    public BeanAction() {
    }

    /**
     * For a tap target built in code with no server data. Every other field keeps its default, 0
     * or null.
     */
    public BeanAction(int actionCode) {
        this.actionCode = actionCode;
    }

    /**
     * Carries just what a jump needs: the action code, its web address, the title and the attached
     * id. The look fields stay null or 0.
     */
    public BeanAction(int actionCode, String webUrl, String text1, String extraId) {
        this.actionCode = actionCode;
        this.webUrl = webUrl;
        this.text1 = text1;
        this.extraId = extraId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPopType() {
        return popType;
    }

    public void setPopType(int popType) {
        this.popType = popType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getHejiId() {
        return hejiId;
    }

    public void setHejiId(String hejiId) {
        this.hejiId = hejiId;
    }

    public int getDetailid() {
        return detailid;
    }

    public void setDetailid(int detailid) {
        this.detailid = detailid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BeanGame getGame() {
        return game;
    }

    public void setGame(BeanGame game) {
        this.game = game;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconLottieZip() {
        return iconLottieZip;
    }

    public void setIconLottieZip(String iconLottieZip) {
        this.iconLottieZip = iconLottieZip;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIs_guide() {
        return is_guide;
    }

    public void setIs_guide(int is_guide) {
        this.is_guide = is_guide;
    }

    public List<BeanGame> getGameList() {
        return gameList;
    }

    public void setGameList(List<BeanGame> gameList) {
        this.gameList = gameList;
    }
}
