package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 交给模拟器插件的游戏信息: 插件按它下载并运行游戏的 ROM
 */
public class SmltBeanGame {

    /**
     * Not Serializable, unlike the other beans here, so it cannot be passed as a Serializable
     * extra.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("titlepic")
    private String titlepic;

    @SerializedName("down_a")
    private String downA; // ROM 下载地址

    /**
     * Copies only the four fields the plugin reads from a BeanGame. It returns null for a null
     * game, so callers must check the result.
     */
    public static SmltBeanGame beanGame2SmltGameInfo(BeanGame game) {
        if (game == null) {
            return null;
        }
        SmltBeanGame smltGame = new SmltBeanGame();
        smltGame.id = game.getId();
        smltGame.title = game.getTitle();
        smltGame.titlepic = game.getTitlepic();
        smltGame.downA = game.getDownA();
        return smltGame;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getDownA() {
        return downA;
    }
}
