package com.a3733.gamebox.bean;

import cn.luhaoming.libraries.photoviewer.ImageBean;

/**
 * A picture of a game's detail page for the picture viewer: a screenshot by its address, or the game
 * itself (the viewer's last page, showing the game's icon).
 */
public class NewImageBean extends ImageBean {

    private BeanGame game;

    public NewImageBean(String imgUrl) {
        super(imgUrl);
    }

    /**
     * A null game gives a null image address and a null getGame(), so such a page reads as a plain
     * picture with no address.
     */
    public NewImageBean(BeanGame game) {
        super(game == null ? null : game.getTitlepic());
        this.game = game;
    }

    /** The game this page stands for, or null for a plain picture. */
    public BeanGame getGame() {
        return game;
    }
}
