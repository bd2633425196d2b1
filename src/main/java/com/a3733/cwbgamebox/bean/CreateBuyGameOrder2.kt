package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

class CreateBuyGameOrder2 : JBeanBase() {
    var data: Data? = null

    class Data {
        /**
         * QQ钱包支付: url ->qrCode
         * 支付宝支付: url -> alipay_url
         * 微信支付: param_url -> qrCode
         */
        var url: String? = null
        /**
         * Which of url, alipay_url or param_url holds the payment link depends on the pay method
         * listed above.
         */
        var alipay_url: String? = null
        var param_url: String? = null

        /**
         * 订单生成二维码对应的字符串
         */
        var qrCode: String? = null

        /**
         * 二维码外层生成
         * +"?qrcode_url="+qrCode
         * +"width:200,height:200,margin=10"
         */
        var qrSrcUrl: String? = null
        var html: String? = null
    }
}
