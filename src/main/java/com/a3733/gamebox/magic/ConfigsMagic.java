package com.a3733.gamebox.magic;

import android.app.Activity;

import cn.luhaoming.libraries.magic.RxBus;

import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanConfigKefu;
import com.a3733.gamebox.bean.BeanConfigRankingTab;
import com.a3733.gamebox.bean.DefaultSearchBean;
import com.a3733.gamebox.bean.JBeanIndexExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's remote configuration: the start-up answer of {@link HttpApi#getIndexExtra} (customer service,
 * ranking tabs, default search words, switches), kept for the running app. Until it has come every switch is
 * off and every text empty.
 */
public class ConfigsMagic {

    private static final ConfigsMagic INSTANCE = new ConfigsMagic();

    /**
     * Starts as an empty bean so getters never meet null data before the server answers. Numbers
     * read 0 until then.
     */
    private JBeanIndexExtra.DataBean data = new JBeanIndexExtra.DataBean();
    private boolean indexRequested;
    private boolean indexLoaded;
    private boolean couponTaken;

    public static ConfigsMagic getInstance() {
        return INSTANCE;
    }

    /** Asks the server for the configuration, applies it and then runs onEnd, whether it came or not. */
    public void requestIndexData(Activity activity, boolean changeServer, boolean isVirtual, Runnable onEnd) {
        // Set before the call, so it stays true even when the request fails.
        indexRequested = true;
        HttpApi.getInstance().getIndexExtra(activity, false, changeServer, isVirtual,
                new ResponseListener<JBeanIndexExtra>() {
                    @Override
                    public void onOk(JBeanIndexExtra bean) {
                        // applyIndexData ignores a reply without data, so isIndexLoaded stays
                        // false.
                        applyIndexData(activity, bean.getData(), true, true);
                    }

                    @Override
                    public void onEnd() {
                        if (onEnd != null) {
                            onEnd.run();
                        }
                    }
                });
    }

    /**
     * Takes data as the configuration; markLoaded counts it as the loaded one ({@link #isIndexLoaded}),
     * notify posts it on the RxBus for the screens already showing configured values.
     */
    public void applyIndexData(Activity activity, JBeanIndexExtra.DataBean data, boolean markLoaded, boolean notify) {
        // A null configuration keeps the current one and writes neither the stored URLs nor the
        // flags.
        if (data == null) {
            return;
        }
        this.data = data;
        // Written to SharedPreferences before the RxBus post, so subscribers that read these
        // values get the new ones. They also outlive the process, so the next start has them
        // before its own request answers.
        SharedPreferMagic.getInstance().setAssetUrls(data.getGoldUrl(), data.getBlankUrlValue());
        SharedPreferMagic.getInstance().setQqMiniGamePlatformId(data.getQqMiniGamePlatformId());
        if (markLoaded) {
            indexLoaded = true;
        }
        if (notify) {
            RxBus.getDefault().post(data);
        }
    }

    public boolean isIndexRequested() {
        return indexRequested;
    }

    public void setIndexRequested(boolean indexRequested) {
        this.indexRequested = indexRequested;
    }

    public boolean isIndexLoaded() {
        return indexLoaded;
    }

    /**
     * May be null. Unlike the ranking tabs and the questions, it is not replaced by an empty
     * value.
     */
    public BeanConfigKefu getKefu() {
        return data.getKefu();
    }

    public List<BeanConfigRankingTab> getRankingTabs(Activity activity) {
        List<BeanConfigRankingTab> tabs = data.getRankingTabs();
        return tabs == null ? new ArrayList<>() : tabs;
    }

    /**
     * May be null, like getKefu and getCountDownBean.
     */
    public List<DefaultSearchBean> getDefaultSearchList() {
        return data.getDefaultSearch();
    }

    public boolean isWhiteStyle() {
        // Only 1 turns a switch on. Any other value, including the 0 of a configuration not yet
        // loaded, counts as off.
        return data.getWhiteStyle() == 1;
    }

    /** Whether category tabs are drawn in blue instead of the primary colour. */
    public boolean isBlueStyle() {
        return data.getBlueStyle() == 1;
    }

    public int getRestrictMode() {
        return data.getRestrictMode();
    }

    public boolean isShowLegalItems() {
        return data.getShowLegalItems() == 1;
    }

    /** The security questions an account can be protected with. */
    public List<JBeanIndexExtra.QuestionBean> getQuestionList() {
        List<JBeanIndexExtra.QuestionBean> list = data.getQuestionList();
        return list == null ? new ArrayList<>() : list;
    }

    public boolean isShowSmsLogin() {
        return data.getShowSmsLogin() == 1;
    }

    public boolean isShowCoupon() {
        return data.getShowCoupon() == 1;
    }

    /**
     * Kept in memory only: false again after a process restart, and a new configuration does not
     * change it.
     */
    public boolean isCouponTaken() {
        return couponTaken;
    }

    public void setCouponTaken(boolean couponTaken) {
        this.couponTaken = couponTaken;
    }

    public boolean isTrackingEnabled() {
        return data.getTracking() == 1;
    }

    public boolean isPhoneStatePermissionEnabled() {
        return data.getPhoneStatePermission() == 1;
    }

    public boolean isHhEnabled() {
        return data.getHh() == 1;
    }

    public boolean isQqMiniGameEnabled() {
        return data.getQqMiniGame() == 1;
    }

    public int getH5Mode() {
        return data.getH5Mode();
    }

    public int getH5GameStatus() {
        return data.getH5GameStatus();
    }

    public int getH5OpenMode() {
        return data.getH5OpenMode();
    }

    public String getMiuiDownloadTip() {
        return text(data.getMiuiDownloadTip());
    }

    public String getAntiAddictionUrl() {
        return text(data.getAntiAddictionUrl());
    }

    public String getFeedbackUrl() {
        return text(data.getFeedbackUrl());
    }

    public String getWeekUpgradeUrl() {
        return text(data.getWeekUpgradeUrl());
    }

    public String getInvitePrefix() {
        return text(data.getInvitePrefix());
    }

    public String getPreJumpUrl() {
        return text(data.getPreJumpUrl());
    }

    /** The tag shown on games that can be accelerated. */
    public String getAccelerateTitle() {
        return text(data.getAccelerateTitle());
    }

    public JBeanIndexExtra.CountDownBean getCountDownBean() {
        return data.getCountDown();
    }

    /**
     * Null texts become "", so callers can test isEmpty without a null check.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }
}
