package com.tencent.wxgame.bean;

import java.util.List;

/** The answer about WeChat mini games: how to open each one in WeChat. */
public class WeChatGameInfoBean {

    /**
     * Gson fills these fields by name from the JSON keys. A renamed field is left null, and so is
     * this list when the answer has no appInfoList.
     */
    private List<GameInfo> appInfoList;

    public List<GameInfo> getAppInfoList() {
        return appInfoList;
    }

    public void setAppInfoList(List<GameInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }

    /** One WeChat mini game: its id and what WeChat needs to open it. */
    public static class GameInfo {

        /**
         * The same kind of id as the ones sent in appIDList and reported as App.appID.
         */
        private String appID;

        /** The recommendation this game came from, handed back in the click and exposure reports. */
        private String recommendID;

        /** The mini program's original id (gh_...), for WXLaunchMiniProgram. */
        private String userName;

        /** The page the mini program opens on. */
        private String wechatAppPath;

        /** Extra data handed to the mini program when it opens. */
        private String extData;

        public String getAppID() {
            return appID;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public String getRecommendID() {
            return recommendID;
        }

        public void setRecommendID(String recommendID) {
            this.recommendID = recommendID;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getWechatAppPath() {
            return wechatAppPath;
        }

        public void setWechatAppPath(String wechatAppPath) {
            this.wechatAppPath = wechatAppPath;
        }

        public String getExtData() {
            return extData;
        }

        public void setExtData(String extData) {
            this.extData = extData;
        }
    }
}
