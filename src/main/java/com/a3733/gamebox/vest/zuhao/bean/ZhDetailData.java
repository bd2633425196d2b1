package com.a3733.gamebox.vest.zuhao.bean;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;

/** One rentable account's details. */
public class ZhDetailData extends JBeanBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * The account comes under the key game. Null when the reply leaves it out.
         */
        private ZhItemBean game;

        public ZhItemBean getGame() {
            return game;
        }

        public void setGame(ZhItemBean game) {
            this.game = game;
        }
    }
}
