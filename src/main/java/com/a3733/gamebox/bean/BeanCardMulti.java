package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情礼包页的一组礼包：同一类(648卡、礼包……)的礼包放在一起
 */
public class BeanCardMulti implements Serializable {
    /**
     * Fixed so serialized instances still load after fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    /** 分类名 */
    private String type;
    private int itemType;
    /**
     * Starts empty so readers can iterate without a null check, though setCardList may still store
     * null.
     */
    private List<BeanCard> cardList = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<BeanCard> getCardList() {
        return cardList;
    }

    public void setCardList(List<BeanCard> cardList) {
        this.cardList = cardList;
    }
}
