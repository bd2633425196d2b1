package com.a3733.gamebox.api;

/**
 * The addresses of the app's web pages, under {@link ApiDomain#getWebBaseUrl()}: one folder for each
 * group of pages ({@link App}, {@link WebApp}, {@link Sdk}), each page named after its method.
 */
public class ApiUrl {

    /**
     * Holds only static members, so it is never built.
     */
    private ApiUrl() {
    }

    /**
     * getWebBaseUrl ends in "/", so exactly one slash separates each part: page("app", "privacy")
     * gives the API base + "h5/app/privacy".
     */
    static String page(String folder, String name) {
        // The base is read again on each call, so the page addresses follow the gamebox.api
        // property.
        return ApiDomain.getInstance().getWebBaseUrl() + folder + "/" + name;
    }

    /** The app's own pages: its agreements, rules and explanations. */
    public static class App {

        private static final String FOLDER = "app";

        private App() {
        }

        /** The user agreement. */
        public static String getAgreementUrl() {
            return page(FOLDER, "agreement");
        }

        /** The privacy policy. */
        public static String getPrivacyUrl() {
            return page(FOLDER, "privacy");
        }

        /** The list of the personal information the app collects. */
        public static String getChecklistUrl() {
            return page(FOLDER, "checklist");
        }

        /** The list of the third-party SDKs the app holds. */
        public static String getThirdSdkUrl() {
            return page(FOLDER, "thirdSdk");
        }

        /** The guardianship rules for minors. */
        public static String getCustodyUrl() {
            return page(FOLDER, "custody");
        }

        /** The disclaimer. */
        public static String getDisclaimerUrl() {
            return page(FOLDER, "disclaimer");
        }

        /** The licences. */
        public static String getLicenseUrl() {
            return page(FOLDER, "license");
        }

        /** The report form for a comment. */
        public static String getCommentReportUrl() {
            return page(FOLDER, "commentReport");
        }

        /** How game coupons work. */
        public static String getCouponExplainUrl() {
            return page(FOLDER, "couponExplain");
        }

        /** How trading game accounts works. */
        public static String getTradeExplainUrl() {
            return page(FOLDER, "tradeExplain");
        }
    }

    /** The web app's pages. */
    public static class WebApp {

        private static final String FOLDER = "webapp";

        private WebApp() {
        }

        /** The customer-service centre. */
        public static String getServiceUrl() {
            return page(FOLDER, "service");
        }

        /** The welfare centre, the main tab of tasks and rewards. */
        public static String getWelfareCenterUrl() {
            return page(FOLDER, "welfareCenter");
        }

        /** The play card's page: what it gives and its purchase. */
        public static String getPlayCardUrl() {
            return page(FOLDER, "playCard");
        }

        /** The SVIP centre: joining and renewing SVIP. */
        public static String getSvipCenterUrl() {
            return page(FOLDER, "svipCenter");
        }

        /** The SVIP membership page: its benefits and how to join. */
        public static String getSvipUrl() {
            return page(FOLDER, "svip");
        }

        /** The money card (省钱卡): what it saves on recharges, and its purchase. */
        public static String getMoneyCardUrl() {
            return page(FOLDER, "moneyCard");
        }

        /** The page that binds the WeChat official account, which reminds the user of reserved games. */
        public static String getWechatRemindUrl() {
            return page(FOLDER, "wechatRemind");
        }

        /** The page a shared game's link opens: the game's card, with the app's download. */
        public static String getGameShareUrl(String gameId) {
            // The id is the page's only query parameter.
            return page(FOLDER, "gameShare") + "?id=" + gameId;
        }
    }

    /** The pages the game SDK shares with the app. */
    public static class Sdk {

        private static final String FOLDER = "sdk";

        private Sdk() {
        }

        /** The details of the user's platform currency. */
        public static String getPlatcoinDetailUrl() {
            return page(FOLDER, "platcoinDetail");
        }
    }
}
