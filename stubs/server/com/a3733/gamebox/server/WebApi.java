// The stand-in for the app's API server: the app's web pages (agreements, explanations, report form, service centre).
package com.a3733.gamebox.server;

/** The pages under h5/ that ApiUrl names: each a small HTML page with its title and a line of text. */
final class WebApi {

    private WebApi() {
    }

    static void register(StubServer server) {
        server.page("h5/app/agreement", r -> html("用户协议", "使用本应用即表示您同意本协议。"))
                .page("h5/app/privacy", r -> html("隐私政策", "我们只收集提供服务所需的信息。"))
                .page("h5/app/checklist", r -> html("个人信息收集清单", "账号、设备标识与游戏记录。"))
                .page("h5/app/thirdSdk", r -> html("第三方SDK目录", "分享、登录、支付与推送所用的SDK。"))
                .page("h5/app/custody", r -> html("未成年人监护", "未成年人请在监护人陪同下使用。"))
                .page("h5/app/disclaimer", r -> html("免责声明", "游戏内容由其开发者提供。"))
                .page("h5/app/license", r -> html("许可证", "本应用使用的开源软件及其许可证。"))
                .page("h5/app/couponExplain", r -> html("代金券说明", "代金券在游戏内充值时抵扣。"))
                .page("h5/app/tradeExplain", r -> html("交易说明", "小号交易由平台担保，买家确认后完成。"))
                .page("h5/app/commentReport", r -> html("举报",
                        "举报评论 " + escape(r.param("commentId", "")) + "（分类 " + escape(r.param("classId", "")) + "）"))
                .page("h5/webapp/service", r -> html("客服中心",
                        "渠道 " + escape(r.param("agent_id", "")) + " 的客服在线时间 9:00-23:00。"))
                .page("h5/webapp/welfareCenter", r -> html("福利中心", "每日签到、任务与金币兑换。"))
                .page("h5/sdk/platcoinDetail", r -> html("平台币明细", "暂无平台币记录。"));
    }

    static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
