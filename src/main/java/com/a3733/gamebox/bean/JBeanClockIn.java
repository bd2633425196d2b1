package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to a daily clock-in: the gold an ordinary user and an SVIP get for it, the reasons shown to a
 * user without SVIP, and the badge text on the clock-in button.
 */
public class JBeanClockIn extends JBeanBase {
    /**
     * null when the answer carries no data object.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The gold texts are ready-made strings for display, not numbers.
         */
        @SerializedName("common_gold_text")
        private String commonGoldText; // 普通用户签到得到的金币, 如 "+10金币"

        @SerializedName("svip_gold_text")
        private String svipGoldText; // SVIP 签到得到的金币, 如 "+20金币"

        /**
         * null when no_svip_text is absent.
         */
        @SerializedName("no_svip_text")
        private List<String> noSvipText; // 给未开通 SVIP 的用户看的几条说明

        @SerializedName("btn_corner_text")
        private String btnCornerText; // 按钮角上的提示

        public String getCommonGoldText() {
            return commonGoldText;
        }

        public void setCommonGoldText(String commonGoldText) {
            this.commonGoldText = commonGoldText;
        }

        public String getSvipGoldText() {
            return svipGoldText;
        }

        public void setSvipGoldText(String svipGoldText) {
            this.svipGoldText = svipGoldText;
        }

        public List<String> getNoSvipText() {
            return noSvipText;
        }

        public void setNoSvipText(List<String> noSvipText) {
            this.noSvipText = noSvipText;
        }

        public String getBtnCornerText() {
            return btnCornerText;
        }

        public void setBtnCornerText(String btnCornerText) {
            this.btnCornerText = btnCornerText;
        }
    }

    /** What one clock-in gave: the gold, the gold an SVIP would have got, and the experience. */
    public static class RewardInfo {
        /**
         * RewardInfo is not reachable from DataBean, so it has to be parsed on its own. All three
         * values are Strings, so parse them before any arithmetic.
         */
        @SerializedName("gold")
        private String gold;

        @SerializedName("svip_gold")
        private String svipGold;

        @SerializedName("exp")
        private String exp;

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getSvipGold() {
            return svipGold;
        }

        public void setSvipGold(String svipGold) {
            this.svipGold = svipGold;
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }
    }
}
