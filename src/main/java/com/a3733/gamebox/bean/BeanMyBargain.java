package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的压价：一个出售中的小号和我对它的出价
 */
public class BeanMyBargain implements Serializable {

    @SerializedName("trade_id")
    private String tradeId;

    @SerializedName("trade_status")
    private int tradeStatus; // 7-已出售

    @SerializedName("title")
    private String title;

    @SerializedName("main_title")
    private String mainTitle;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("titlepic")
    private String titlePic;

    @SerializedName("game_area")
    private String gameArea;

    @SerializedName("xh_id")
    private String xhId;

    @SerializedName("order")
    private OrderBean order; // 卖家同意后待付款的订单

    /**
     * The bids on this trade. This may be absent from the JSON, which getList hides.
     */
    @SerializedName("list")
    private List<BeanBargain> list;

    public String getTradeId() {
        return tradeId;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public String getGameArea() {
        return gameArea;
    }

    public String getXhId() {
        return xhId;
    }

    public OrderBean getOrder() {
        return order;
    }

    public List<BeanBargain> getList() {
        // Never returns null. A missing list gives a fresh empty list each time, so items added to
        // it are not kept.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Only order_id is read; Gson ignores any other order fields in the JSON.
     */
    public static class OrderBean implements Serializable {

        @SerializedName("order_id")
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
