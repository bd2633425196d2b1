package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A gift pack or other card of a game, filled by Gson from the answer. The ids, gold and counts
 * come as text, so parse them before any arithmetic. It is Serializable, but a BeanGame set in
 * game must also be serializable for the card to go in an Intent.
 */
public class BeanCard extends BeanStatistics implements Serializable {
    @SerializedName("id")
    private String id; // 礼包id

    /**
     * This is text, not a number, so compare it with "22", not with 22. Values other than those
     * listed are kept as sent.
     */
    @SerializedName("classid")
    private String classid; // 礼包分类: 22 礼包 23 648卡 24 道具 ...

    @SerializedName("class_name")
    private String className; // 分类名称

    @SerializedName("game_id")
    private String gameId;

    @SerializedName("title")
    private String title; // 礼包名称

    @SerializedName("titlepic")
    private String titlepic; // 礼包图标

    @SerializedName("card_icon")
    private String cardIcon;

    @SerializedName("cardbody")
    private String cardbody; // 礼包内容

    @SerializedName("cardtext")
    private String cardtext; // 使用方法

    @SerializedName("cardpass")
    private String cardpass; // 礼包码(已领取时有值)

    /**
     * A percentage as sent, from 0 to 100. A missing key leaves 0, which reads the same as none
     * left.
     */
    @SerializedName("remain")
    private int remain; // 剩余百分比

    /**
     * In seconds, not milliseconds, so multiply by 1000 before building a Date or comparing with
     * System.currentTimeMillis(). A missing key leaves 0.
     */
    @SerializedName("endtime")
    private long endtime; // 截止时间(秒)

    @SerializedName("qq_qun")
    private String qqQun; // 专属QQ群

    @SerializedName("game_title")
    private String game_title;

    @SerializedName("titlegame")
    private String titlegame;

    /**
     * This is text, so a missing key leaves null rather than 0.
     */
    @SerializedName("need_gold")
    private String need_gold; // 兑换所需金币

    @SerializedName("redeem_num")
    private String redeem_num; // 可兑换次数

    @SerializedName("redeem_num_text")
    private String redeem_num_text;

    @SerializedName("game")
    private BeanGame game;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public String getCardIcon() {
        return cardIcon;
    }

    public void setCardIcon(String cardIcon) {
        this.cardIcon = cardIcon;
    }

    public String getCardbody() {
        return cardbody;
    }

    public void setCardbody(String cardbody) {
        this.cardbody = cardbody;
    }

    public String getCardtext() {
        return cardtext;
    }

    public void setCardtext(String cardtext) {
        this.cardtext = cardtext;
    }

    public String getCardpass() {
        return cardpass;
    }

    public void setCardpass(String cardpass) {
        this.cardpass = cardpass;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getQqQun() {
        return qqQun;
    }

    public void setQqQun(String qqQun) {
        this.qqQun = qqQun;
    }

    public String getGame_title() {
        return game_title;
    }

    public void setGame_title(String game_title) {
        this.game_title = game_title;
    }

    public String getTitlegame() {
        return titlegame;
    }

    public void setTitlegame(String titlegame) {
        this.titlegame = titlegame;
    }

    public String getNeed_gold() {
        return need_gold;
    }

    public void setNeed_gold(String need_gold) {
        this.need_gold = need_gold;
    }

    public String getRedeem_num() {
        return redeem_num;
    }

    public void setRedeem_num(String redeem_num) {
        this.redeem_num = redeem_num;
    }

    public String getRedeem_num_text() {
        return redeem_num_text;
    }

    public void setRedeem_num_text(String redeem_num_text) {
        this.redeem_num_text = redeem_num_text;
    }

    public BeanGame getGame() {
        return game;
    }

    public void setGame(BeanGame game) {
        this.game = game;
    }
}
