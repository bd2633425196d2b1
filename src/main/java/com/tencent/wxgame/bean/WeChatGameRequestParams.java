package com.tencent.wxgame.bean;

import java.util.List;

/** The body of a click or exposure report: the WeChat mini games shown or opened, and when. */
public class WeChatGameRequestParams {

    /**
     * Field names here are the JSON keys of the request body, so renaming one changes what is
     * sent.
     */
    private List<App> appList;

    public WeChatGameRequestParams(List<App> appList) {
        this.appList = appList;
    }

    public List<App> getAppList() {
        return appList;
    }

    public void setAppList(List<App> appList) {
        this.appList = appList;
    }

    /** One mini game shown or opened. */
    public static class App {

        private String appID;

        /** When it was shown or opened, in seconds. */
        private long time;

        /**
         * May be null, in which case Gson leaves it out of the body.
         */
        private String recommendID;

        /** Whether it has been reported (or needs no report); kept on this side only. */
        private transient boolean isExposure;

        /**
         * isExposure starts false, so a new App counts as not yet reported. time is in seconds,
         * for example System.currentTimeMillis() / 1000.
         */
        public App(String appID, long time) {
            this.appID = appID;
            this.time = time;
        }

        public String getAppID() {
            return appID;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getRecommendID() {
            return recommendID;
        }

        public void setRecommendID(String recommendID) {
            this.recommendID = recommendID;
        }

        public boolean isExposure() {
            return isExposure;
        }

        public void setExposure(boolean exposure) {
            isExposure = exposure;
        }
    }
}
