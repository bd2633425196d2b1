/*
 * Customer service screen that shows the support QQ and QQ group numbers from the kefu config. It
 * routes taps to a phone call, the support chat or joining the QQ group. Static helpers build or
 * open the service web page with the channel's agent_id attached.
 */
package com.a3733.gamebox.ui.etc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.luhaoming.libraries.util.FastClickUtils;
import cn.luhaoming.libraries.util.MixUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.ApiUrl;
import com.a3733.gamebox.bean.BeanConfigKefu;
import com.a3733.gamebox.magic.ChannelMagic;
import com.a3733.gamebox.magic.ConfigsMagic;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.util.KefuUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 客服中心
 */
public class ServiceCenterActivity extends BaseActivity {

    @BindView(R.id.tvCall)
    TextView tvCall;
    @BindView(R.id.tvContactMe)
    TextView tvContactMe;
    @BindView(R.id.tvJoinGroup)
    TextView tvJoinGroup;
    @BindView(R.id.tvKefuQQNum)
    TextView tvKefuQQNum;
    @BindView(R.id.tvKefuTelNum)
    TextView tvKefuTelNum;
    @BindView(R.id.tvQQGroupNum)
    TextView tvQQGroupNum;

    /**
     * Builds "<service url>?agent_id=<id>" by appending each key=value& pair and then dropping the
     * final character. With agent id "7", the result is the base URL plus "?agent_id=7".
     */
    public static String getServiceCenterUrl() {
        Map<String, String> additional = new HashMap<>();
        additional.put("agent_id", ChannelMagic.getInstance().getAgentId());
        StringBuilder sb = new StringBuilder();
        sb.append(ApiUrl.WebApp.getServiceUrl());
        sb.append("?");
        Set<String> keys = additional.keySet();
        for (String key : keys) {
            sb.append(key).append("=").append(additional.get(key)).append("&");
        }
        // The map always holds exactly one entry here, so the removed character is the trailing
        // '&'.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String url) {
        // A null or empty url falls back to the service page.
        if (TextUtils.isEmpty(url)) {
            url = ApiUrl.WebApp.getServiceUrl();
        }

        Map<String, String> additional = new HashMap<>();
        additional.put("agent_id", ChannelMagic.getInstance().getAgentId());
        // agent_id is handed to the web view as a separate parameter map instead of being built
        // into the URL, as getServiceCenterUrl does.
        WebViewActivity.startNoToolBar(context, url, additional);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_center;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.customer_service_center);
        super.setupToolbar(toolbar);
    }

    @OnClick({R.id.tvCall, R.id.tvContactMe, R.id.tvJoinGroup})
    public void onClick(View v) {
        // Rapid repeat taps are ignored.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tvCall: { // 拨打电话
                // Dials whatever number tvKefuTelNum displays; onCreate does not fill it from
                // config, so this is the layout's text.
                MixUtils.callPhone(mActivity, getInputText(tvKefuTelNum));
                break;
            }
            case R.id.tvContactMe: {
                KefuUtils.openKefu(mActivity);
                break;
            }
            case R.id.tvJoinGroup: {
                BeanConfigKefu kefu = ConfigsMagic.getInstance().getKefu();
                // Nothing happens when the config is missing or the group number is empty.
                if (kefu != null && !isEmpty(kefu.getQqQun())) {
                    MixUtils.joinQQGroup(mActivity, kefu.getQqQun());
                }
                break;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config is read once at creation; empty values leave the layout's default text in
        // place.
        BeanConfigKefu kefu = ConfigsMagic.getInstance().getKefu();
        if (kefu != null) {
            String qq = kefu.getQq();
            if (!TextUtils.isEmpty(qq)) {
                tvKefuQQNum.setText("QQ:" + qq);
            }
            String qqq = kefu.getQqQun();
            if (!TextUtils.isEmpty(qqq)) {
                // The group number gets the same "QQ:" prefix as the support number.
                tvQQGroupNum.setText("QQ:" + qqq);
            }
        }

    }
}
