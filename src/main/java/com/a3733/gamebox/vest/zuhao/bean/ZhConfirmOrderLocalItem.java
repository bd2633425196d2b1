package com.a3733.gamebox.vest.zuhao.bean;

/** A row of the confirm-order page: a rental duration with its price, or a pay way with its icon. */
public class ZhConfirmOrderLocalItem {

    private final String title;
    private double price;
    private int resId;

    /**
     * The two constructors differ only in int versus double. An int price such as 10 picks the
     * resId constructor, so write 10.0.
     */
    public ZhConfirmOrderLocalItem(String title, double price) {
        this.title = title;
        this.price = price;
    }

    /**
     * A pay-way row: price stays 0.0, so price only means something on duration rows.
     */
    public ZhConfirmOrderLocalItem(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public int getResId() {
        return resId;
    }
}
