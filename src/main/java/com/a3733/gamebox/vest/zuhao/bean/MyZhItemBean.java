package com.a3733.gamebox.vest.zuhao.bean;

import java.io.Serializable;

/** One of the user's rentals: the account rented, its sign-in, how long and until when. */
public class MyZhItemBean implements Serializable {

    /**
     * The class is Serializable so a whole rental can travel in an Intent or Bundle. Every field
     * must stay serializable too.
     */
    private String id;

    private String title;

    private String titlepic;

    private String newstext;

    private String server;

    /**
     * The price is a string as sent, not a number, and must be parsed before any sums.
     */
    private String price;

    private int time;

    private long create_time;

    private String account;

    private String password;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getNewstext() {
        return newstext;
    }

    public void setNewstext(String newstext) {
        this.newstext = newstext;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    /** What the rental cost. */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /** How many hours the account is rented for. */
    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /** End of the rental, in seconds. */
    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
