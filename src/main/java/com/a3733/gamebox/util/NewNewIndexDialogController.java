/*
 * Decides which server-configured popups to show at a numbered box position and shows them one
 * after another. showDialogIfNeeded checks the in-memory shown and declined record lists, which
 * are loaded once from SharedPreferMagic, and only then asks HttpApi for the popup config through
 * fetchAdConfig. AdHelp filters that config by type, display rule, user conditions, cooldown and
 * rotation, and its showConfigDialog chains dialogs through showAdDialog so that each dismissal
 * opens the next. Per-popup show times, counts and cooldown days are stored under buildPrefKey
 * keys, so they are kept per username and pop id. The singleton also runs the launch flow (user
 * refresh, then newbie guide or popups) and the installed-game update prompts, whose outcome goes
 * back through OnDialogListener.
 */
package com.a3733.gamebox.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.luhaoming.libraries.bean.BeanApkInfo;
import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.ApkUtils;
import cn.luhaoming.libraries.util.TimeUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.cwbgamebox.bean.BeanAdConfig;
import com.a3733.cwbgamebox.bean.BeanCondition;
import com.a3733.cwbgamebox.bean.BeanIndexAdPop;
import com.a3733.cwbgamebox.bean.BeanUserData;
import com.a3733.cwbgamebox.event.NewBieGuideRxEvent;
import com.a3733.cwbgamebox.widget.dialog.BadgeDialog;
import com.a3733.cwbgamebox.widget.dialog.CommonAdDialog;
import com.a3733.cwbgamebox.widget.dialog.GameUpdateTipDialog;
import com.a3733.cwbgamebox.widget.dialog.NewCommonDialog;
import com.a3733.cwbgamebox.widget.dialog.WebAdDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.cyan.util.CollectionUtil;
import com.a3733.gamebox.magic.AppVersionMagic;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.util.jk.OnListener;
import com.a3733.gamebox.widget.dialog.WifiAutoUpdateDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

/**
 * NewNewIndexDialogController
 * 统一弹窗控制器：负责拉取后端配置，并按顺序展示未展示的弹窗。
 */
public class NewNewIndexDialogController {

    public static final String TAG = NewNewIndexDialogController.class.getSimpleName();

    // SharedPreferMagic keys
    public static final String SHOW_KEY = "show";
    /**
     * Together with SHOW_KEY, names the preference string lists behind unshowList and showList;
     * they are read in showDialogIfNeeded and written by saveRecord, checkAppVersion and the
     * user-change reset.
     */
    public static final String UNSHOW_KEY = "unshow";


    /**
     * This prefix plus an AdHelp position forms the key holding the pop id last shown at that
     * position, which applyRotation uses to continue after it; for position 1 the key is
     * unified_dialog_current_id_1.
     */
    public static final String CURRENT_ID_PREFIX = "unified_dialog_current_id_";
    /**
     * Used as a prefix despite its name: isLastShowToday and applyRotation read and write the last
     * rotation time under this string followed by the position, e.g. _last_show_time1.
     */
    public static final String LAST_SHOW_TIME_SUFFIX = "_last_show_time";

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed controller.
     */
    public volatile static NewNewIndexDialogController instance;
    /**
     * Gate for showDialogIfNeeded: no popup request is made until showOnLaunch or the first
     * preference load sets it.
     */
    public boolean loaded = false;
    /**
     * Records of positions whose popups were shown (showList) or declined (unshowList); each entry
     * is a JSON string with box_position and optionally system_id, matched by hasRecord.
     */
    public List<String> showList = new ArrayList<>();
    public List<String> unshowList = new ArrayList<>();

    /**
     * Once true, showDialogIfNeeded keeps using the in-memory lists instead of rereading
     * preferences; reset clears it again.
     */
    public boolean dataLoaded = false; // get data from pref is loaded or not

    /**
     * Creates the controller lazily; the second null check inside the lock stops two threads that
     * both saw null from building two instances.
     */
    public static NewNewIndexDialogController getInstance() {
        if (instance == null) {
            synchronized (NewNewIndexDialogController.class) {
                if (instance == null) {
                    instance = new NewNewIndexDialogController();
                }
            }
        }
        return instance;
    }

    // 供 NewNewIndexDialogControllerClosure4 访问
    public static int accessBoxPosition(NewNewIndexDialogController controller) {
        return controller.boxPosition;
    }

    public static List accessUnshowList(NewNewIndexDialogController controller) {
        return controller.unshowList;
    }

    public static List accessShowList(NewNewIndexDialogController controller) {
        return controller.showList;
    }

    public static void accessSaveRecord(NewNewIndexDialogController controller, Map map, String key, List list) {
        controller.saveRecord(map, key, list);
    }

    public static void accessCheckGameUpdate(NewNewIndexDialogController controller, Activity activity,
            boolean originResult, OnDialogListener listener) {
        controller.checkGameUpdate(activity, originResult, listener);
    }

    /**
     * Makes the next showDialogIfNeeded reload both lists from preferences; only the in-memory
     * copies are cleared here, the stored lists stay as they are.
     */
    public void reset() {
        dataLoaded = false;
        // clear
        showList.clear();
        unshowList.clear();
    }

    public boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // 上次登录的用户信息
    public String lastUserId;

    /**
     * Box position of the request being handled, set in showDialogIfNeeded (0 when missing or not
     * numeric) and read by other classes through accessBoxPosition.
     */
    public int boxPosition = 0;

    /**
     * Holds one popup response for a position, turns it into the ordered list of configs to show,
     * then shows them in sequence and reports the outcome to listener.
     */
    public static class AdHelp {

        /**
         * Configs left after filterConfigs; null when the response has none, and shrunk by
         * showConfigDialog as each one is shown.
         */
        public List<BeanAdConfig> configs;
        /**
         * User state read by checkCondition; when it is null, checkCondition treats the
         * user-dependent conditions as met.
         */
        public BeanUserData userData;
        /**
         * Box position this helper serves; it scopes the rotation keys so each position rotates on
         * its own.
         */
        public int position;
        public OnDialogListener listener;

        /**
         * A null dataBean or an empty popup list leaves configs null, so show reports false
         * straight away.
         */
        public AdHelp(BeanIndexAdPop.DataBean dataBean, int position, OnDialogListener listener) {
            this.listener = listener;
            this.position = position;
            if (dataBean != null) {
                userData = dataBean.getUser_data();
                if (CollectionUtil.isNotEmpty(dataBean.getPopup_config())) {
                    configs = filterConfigs(dataBean.getPopup_config());
                }
            }
        }


        /**
         * Keeps every config of types 1, 8 and 9 as is, and from the other types keeps one: those
         * passing shouldShow, checkConditions and the cooldown test are rotated and only the head
         * survives. Example: [type 1 at index 0, A at 1, B at 2] with A and B eligible and no
         * rotation state gives [type 1, A].
         */
        public final List<BeanAdConfig> filterConfigs(List<BeanAdConfig> src) {
            List<BeanAdConfig> remainConfigs = new ArrayList<>();


            List<BeanAdConfig> tmpConfigs = new ArrayList<>();

            // 1. 将类型不支持和不满足条件的排除掉
            for (int k = 0; k < src.size(); k++) {
                BeanAdConfig config = src.get(k);
                // Stores the server index on the bean itself, so the final sort can restore server
                // order after rotation reorders things.
                config.setPos(k);
                // isSupportedType is false for types 1, 8 and 9, so those skip every rule below
                // and go straight into the result.
                if (isSupportedType(config)) {
                    if (!shouldShow(config)) { // 不显示
                        continue;
                    }

                    if (!checkConditions(config)) {
                        continue;
                    }

                    if (isInCooldown(config)) {
                        continue;
                    }

                    tmpConfigs.add(config);
                } else {
                    remainConfigs.add(config);
                }
            }
            // 2. 从剩下的执行轮播
            List<BeanAdConfig> rotConfigs = applyRotation(tmpConfigs);
            // Only the first rotated candidate is kept, so one call yields at most one config
            // outside types 1, 8 and 9.
            if (!CollectionUtil.isEmpty(rotConfigs)) {
                BeanAdConfig c = rotConfigs.get(0);
                if (c != null) {
                    remainConfigs.add(c);
                }
            }
            // Sorting by pos puts the chosen rotated config back among the unfiltered ones in the
            // order the server sent them.
            if (remainConfigs.size() > 1) {
                // 先进行排序
                Collections.sort(remainConfigs, new Comparator<BeanAdConfig>() {
                    @Override
                    public int compare(BeanAdConfig o1, BeanAdConfig o2) {
                        return Integer.compare(o1.getPos(), o2.getPos());
                    }
                });
            }
            return remainConfigs;
        }

        /**
         * 根据权重随机选择配置项
         * 权重越高的配置项被选中的概率越大
         *
         * @param candidates 候选配置项列表
         * @return 根据权重随机选中的配置项，如果候选列表为空则返回null
         */
        public final BeanAdConfig pickWeighted(List<BeanAdConfig> candidates) {
            if (CollectionUtil.isEmpty(candidates)) {
                return null;
            }
            if (candidates.size() == 1) {
                return candidates.get(0);
            }
            int sum = 0;
            for (BeanAdConfig it : candidates) {
                sum += it.getWeight();
            }
            // With all weights zero, nextInt(1, 1) would throw because the bound must exceed the
            // origin, so a non-positive sum returns the first config instead.
            if (sum <= 0) {
                return candidates.get(0);
            }
            // Example: weights 2 and 3 give sum 5 and r in 1..5; r of 1 or 2 stops at the first
            // config (acc 2), r of 3 to 5 at the second (acc 5).
            int r = ThreadLocalRandom.current().nextInt(1, sum + 1);
            int acc = 0;
            for (int i = 0; i < candidates.size(); i++) {
                acc += candidates.get(i).getWeight();
                if (r <= acc) {
                    return candidates.get(i);
                }
            }
            return null;
        }

        /**
         * 从候选列表中选择权重最高的配置项
         * 如果候选列表只有一个元素，直接返回该元素
         * 如果多个元素权重相同，返回最后更新时间最新的那个
         *
         * @param candidates 候选配置项列表
         * @return 权重最高的配置项，如果候选列表为空则返回null
         */
        public final BeanAdConfig pickHighestPriority(List<BeanAdConfig> candidates) {
            if (CollectionUtil.isEmpty(candidates)) {
                return null;
            }
            if (candidates.size() == 1) {
                return candidates.get(0);
            }
            BeanAdConfig bestConfig = null;
            // Minimum-value sentinels let the first candidate win at once; a later one replaces it
            // when heavier, or equally heavy with a larger update_time, so among equal weights the
            // most recently updated wins and an exact tie keeps the earlier one.
            int bestWeight = Integer.MIN_VALUE;
            long lastUpdateTime = Long.MIN_VALUE;
            for (BeanAdConfig candidate : candidates) {
                if (candidate.getWeight() > bestWeight || (candidate.getWeight() == bestWeight && candidate.getUpdate_time() > lastUpdateTime)) {
                    bestWeight = candidate.getWeight();
                    bestConfig = candidate;
                    lastUpdateTime = candidate.getUpdate_time();
                }
            }
            return bestConfig;
        }

        /**
         * 检查配置是否已支持该弹窗类型
         *
         * @param config 配置项
         * @return 是否支持
         */
        public final boolean isSupportedType(BeanAdConfig config) {
            if (config == null) return false;
            int type = config.getType();
            // False for null and for types 1, 8 and 9; filterConfigs lets those three types bypass
            // the display rules.
            return type != 1
                    && type != 8
                    && type != 9;
        }


        /**
         * 检查单个条件
         */
        public final boolean checkCondition(BeanCondition condition) {
            if (condition == null) {
                return true; // 空条件视为满足
            }
            int conditionType = condition.getCondition_type();
            String conditionValue = condition.getCondition_value();
            int days = condition.getCondition_days();
            int symbol = condition.getSymbol();
            // 条件为0或空字符串 不校验
            if (TextUtils.isEmpty(conditionValue) || conditionValue.equals("0")) {
                return true;
            }
            // Any exception inside, such as a non-numeric PAY_COUNT value, is caught and printed,
            // and the condition then counts as met.
            try {
                switch (conditionType) {
                    case PopAdConditionType.NONE:
                        return true;
                    case PopAdConditionType.ACCESS_FLAG: // 是否是新老用户
                        boolean isNewUser = SharedPreferMagic.getInstance().isNewUser();
                        // Value 1 requires a new user and 2 an existing one; any other value
                        // fails.
                        return (isNewUser && conditionValue.equals(PopAdConditionValue.ONE))
                                || (!isNewUser && conditionValue.equals(PopAdConditionValue.TWO));
                    case PopAdConditionType.SIGN_IN:// 是否签到
                        if (userData == null) {
                            return true;
                        }
                        // Value 1 matches when is_sign is true and 2 when it is false; other
                        // values fail.
                        return (userData.is_sign() && conditionValue.equals(PopAdConditionValue.ONE))
                                || (!userData.is_sign() && conditionValue.equals(PopAdConditionValue.TWO)); // 2 未签到
                    case PopAdConditionType.MONEY_CARD: // 月卡
                        if (userData == null) {
                            return true;
                        }
                        // Value 3 passes only when the card was never activated and registration
                        // is more than days days old; e.g. days 7, registered 10 days, not
                        // activated gives !(false || false), true, while 5 days fails. Values 1
                        // and 2 match is_money_card true or false.
                        if (PopAdConditionValue.THREE.equals(conditionValue)) {
                            return !(userData.is_activate_money_card() || userData.getReg_time_days() <= days);
                        } else {
                            return (userData.is_money_card() && conditionValue.equals(PopAdConditionValue.ONE))
                                    || (!userData.is_money_card() && conditionValue.equals(PopAdConditionValue.TWO)); //未开通
                        }
                    case PopAdConditionType.SVIP: // svip
                        if (userData == null) {
                            return true;
                        }
                        // Same rule as MONEY_CARD, using the SVIP flags.
                        if (PopAdConditionValue.THREE.equals(conditionValue)) {
                            return !(userData.is_activate_svip() || userData.getReg_time_days() <= days);
                        } else {
                            return (userData.is_svip() && conditionValue.equals(PopAdConditionValue.ONE))
                                    || (!userData.is_svip() && conditionValue.equals(PopAdConditionValue.TWO)); //未开通
                        }
                    case PopAdConditionType.GAME_TYPE: // 游戏类型
                        if (userData == null) {
                            return true;
                        }
                        // Exact string match against the user's game type.
                        return (conditionValue.equals(userData.getGame_type()));
                    case PopAdConditionType.GAME_ID: // 游戏id
                        if (userData == null) {
                            return true;
                        }
                        // A comma list matches when any item equals the user's game id, compared
                        // without trimming; e.g. "12,34" matches id "34" but "12, 34" does not.
                        if (conditionValue.contains(",")) {
                            try {
                                String[] split = conditionValue.split(",");
                                // A value made only of commas splits to an empty array, which
                                // counts as met.
                                if (split.length > 0) {
                                    List<String> asList = Arrays.asList(split);
                                    return asList.contains(userData.getGame_id());
                                } else {
                                    return true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;

                        } else {
                            return (conditionValue.equals(userData.getGame_id()));
                        }
                    case PopAdConditionType.PAY_COUNT: // 充值次数
                        // Compares the user's pay count with the integer value using symbol; e.g.
                        // symbol 3 with value "2" passes for three or more payments. NONE and
                        // NOT_EQUAL fall through to break, so the method returns true.
                        int val = Integer.parseInt(conditionValue);
                        if (symbol == PopAdConditionSymbol.EQUAL) {
                            return (userData.getPay_count() == val);
                        } else if (symbol == PopAdConditionSymbol.GREATER) {
                            return (userData.getPay_count() > val);
                        } else if (symbol == PopAdConditionSymbol.LESS) {
                            return (userData.getPay_count() < val);
                        }
                        break;
                    case PopAdConditionType.PAY_PTB: // 查询是否充值ptb
                        if (userData == null) {
                            return true;
                        }
                        // Value 1 requires a PTB payment and 2 requires none.
                        return (userData.is_pay_ptb() && conditionValue.equals("1"))
                                || (!userData.is_pay_ptb() && conditionValue.equals("2")); //未充值
                    // Condition types without a case are not checked and count as met.
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }


        /**
         * 检查多个条件由后台决策逻辑处理这里是且
         */
        public final boolean checkConditions(BeanAdConfig config) {
            // All conditions are evaluated and combined with AND; an empty list passes.
            if (CollectionUtil.isEmpty(config.getConditions())) {
                return true;
            }
            // 检查所有条件都满足
            List<Boolean> booleans = new ArrayList<>();
            for (BeanCondition cond : config.getConditions()) {
                booleans.add(checkCondition(cond));
            }
            // res stays true only while each flag is true and never returns to true after a false,
            // so [true, false, true] yields false.
            boolean res = true;
            for (boolean it : booleans) {
                if (!res || !it) {
                    res = false;
                } else {
                    res = true;
                }
            }
            return res;
        }

        /**
         * 检查是否可以弹出配置
         */
        public final boolean canPopNow(BeanAdConfig config) {
            // cooldown and pop-type specific checks
            String key = NewNewIndexDialogController.getInstance().buildPrefKey(config);
            // Stored show times are in seconds and are compared as calendar dates formatted with
            // DATE_FORMAT.
            long lastTime = SharedPreferMagic.getInstance().getShowTime(key);
            String lastDay = TimeUtils.formatTime(lastTime, TimeUtils.DATE_FORMAT);
            String nowDay = TimeUtils.formatTime(System.currentTimeMillis() / 1000, TimeUtils.DATE_FORMAT);
            boolean canByPopType = false;
            // Types 0 and 2 always pass, type 1 only on a day other than the last show, type 3
            // only when update_time differs from the stored time; any other type is refused, and a
            // passing type is still refused during cooldown.
            int pt = config.getPop_type();
            if (pt == 0) {
                canByPopType = true;
            } else if (pt == 1) {
                canByPopType = !nowDay.equals(lastDay);
            } else if (pt == 2 || (pt == 3 && config.getUpdate_time() != lastTime)) {
                canByPopType = true;
            }
            if (canByPopType) {
                if (isInCooldown(config)) {
                    return false;
                }
                return true;
            }
            return false;
        }

        /**
         * 按弹出类型检查是否可以弹出配置
         */
        public final boolean shouldShow(BeanAdConfig config) {
            String key = NewNewIndexDialogController.getInstance().buildPrefKey(config);
            long lastTime = SharedPreferMagic.getInstance().getShowTime(key);
            String lastDay = TimeUtils.formatTime(lastTime, TimeUtils.DATE_FORMAT);
            String nowDay = TimeUtils.formatTime(System.currentTimeMillis() / 1000, TimeUtils.DATE_FORMAT);
            // Unlike canPopNow this also handles the count-limited types 5 and 6 and leaves
            // cooldown to the caller; unknown types stay false.
            boolean canByPopType = false;
            int pt = config.getPop_type();
            if (pt == 0) {
                canByPopType = true;
            } else if (pt == 1) {
                canByPopType = !nowDay.equals(lastDay);
            } else if (pt == 2) {
                canByPopType = true;
            } else if (pt == 6) { // 每天为单位，可以展示指定的次数
                // On the first call of a new day the stored count restarts at 1 before comparing;
                // increaseCount raises it on each show, so with times 3 the config passes while
                // the count is 1, 2 or 3.
                if (!nowDay.equals(lastDay)) {
                    SharedPreferMagic.getInstance().setShowCount(key, 1);
                }
                int count = SharedPreferMagic.getInstance().getShowCount(key);
                if (count <= config.getTimes()) {
                    canByPopType = true;
                }
            } else if (pt == 5) {
                // Type 5 compares a lifetime count with times and never resets it.
                int count = SharedPreferMagic.getInstance().getShowCount(key);
                if (count <= config.getTimes()) {
                    canByPopType = true;
                }
            } else if (pt == 3) {
                // recordPopShown stores update_time as the show time for type 3, so the config
                // passes again only after the server changes its update_time.
                canByPopType = config.getUpdate_time() != lastTime;
            }
            return canByPopType;
        }

        /**
         * 检查是否在冷却期
         */
        public final boolean isInCooldown(BeanAdConfig config) {
            String key = NewNewIndexDialogController.getInstance().buildPrefKey(config);
            long last = SharedPreferMagic.getInstance().getShowTime(key);
            String d1 = TimeUtils.formatTime(last, TimeUtils.DATE_FORMAT);
            String d2 = TimeUtils.formatTime(System.currentTimeMillis() / 1000, TimeUtils.DATE_FORMAT);
            // Cooldown holds while fewer days than the stored remind days lie between the last
            // show date and today; e.g. remind 3 and last shown two days ago gives 2 < 3, still
            // cooling. A stored 0 never cools.
            int cool = SharedPreferMagic.getInstance().getRemindDays(key);
            if (TimeUtils.daysBetween(d1, d2) < cool) {
                return true;
            }
            return false;
        }

        /**
         * 判断上次展示时间是否为当天
         */
        public final boolean isLastShowToday() {
            // Reads the position-wide stamp written by applyRotation, not a per-popup show time.
            long last = SharedPreferMagic.getInstance().getShowTime(LAST_SHOW_TIME_SUFFIX + position);
            String d1 = TimeUtils.formatTime(last, TimeUtils.DATE_FORMAT);
            String d2 = TimeUtils.formatTime(System.currentTimeMillis() / 1000, TimeUtils.DATE_FORMAT);
            return d2.equals(d1);
        }

        /**
         * 应用轮播逻辑，选择当前可展示的弹窗
         * 如果当前轮播无弹窗展示，则从列表顶部开始重新轮播
         *
         * @return 轮播后的弹窗配置列表
         */
        public final List<BeanAdConfig> applyRotation(List<BeanAdConfig> tmpConfigs) {
            // An empty list is returned unchanged and no rotation state is touched.
            if (!CollectionUtil.isNotEmpty(tmpConfigs)) {
                return tmpConfigs;
            }
            // 获取当前展示中的弹窗ID
            String currentId = SharedPreferMagic.getInstance().getString(CURRENT_ID_PREFIX + position, "");
            List<BeanAdConfig> validConfigs = new ArrayList<>();

            if (!TextUtils.isEmpty(currentId)) {
                // 查找当前展示中的弹窗
                int loc = 0;
                // loc ends at the last config whose pop id equals the stored id, or stays 0 when
                // none does.
                for (int i = 0; i < tmpConfigs.size(); i++) {
                    BeanAdConfig config = tmpConfigs.get(i);
                    if (TextUtils.isEmpty(config.getPop_id()) || !currentId.equals(config.getPop_id())) {
                        continue;
                    }
                    loc = i;
                }
                // Candidates after the current one are offered next, and when the current one is
                // last the whole list is offered again. Example: ids A, B, C with current B gives
                // [C]; current C gives [A, B, C].
                if (loc != tmpConfigs.size() - 1) {
                    validConfigs.addAll(tmpConfigs.subList(loc + 1, tmpConfigs.size()));
                } else {
                    validConfigs.addAll(tmpConfigs);
                }
            } else {
                validConfigs.addAll(tmpConfigs);
            }

            // On the first call of a new day the rotation restarts from the full list and the
            // stored current id is cleared.
            if (!isLastShowToday()) {
                validConfigs.clear();
                validConfigs.addAll(tmpConfigs);
                SharedPreferMagic.getInstance().putString(CURRENT_ID_PREFIX + position, "");
            }
            // Stamped on every call, so isLastShowToday is true for later calls the same day even
            // when nothing is then shown.
            SharedPreferMagic.getInstance().setShowTime(LAST_SHOW_TIME_SUFFIX + position, System.currentTimeMillis() / 1000);

            // Falls back to the full list when no candidate remains.
            if (CollectionUtil.isEmpty(validConfigs)) {
                SharedPreferMagic.getInstance().putString(CURRENT_ID_PREFIX + position, "");
                return tmpConfigs;
            }
            return validConfigs;
        }

        /**
         * 增加弹窗展示次数计数
         *
         * @param config 弹窗配置
         */
        public final void increaseCount(BeanAdConfig config) {
            // Only pop types 2, 5 and 6 keep a count; shouldShow compares the counts of types 5
            // and 6 with times.
            if (config.getPop_type() == 2 || config.getPop_type() == 5
                    || config.getPop_type() == 6) { // 每天 or 总次数

                String key = NewNewIndexDialogController.getInstance().buildPrefKey(config);
                int c = SharedPreferMagic.getInstance().getShowCount(key);
                c = c + 1;
                SharedPreferMagic.getInstance().setShowCount(key, c);
            }
        }

        /**
         * onListener learns at once whether anything will be shown, while listener hears only
         * after the last dialog closes, or false straight away when there is nothing.
         */
        public void show(Activity activity, OnListener<Boolean> onListener) {
            if (CollectionUtil.isNotEmpty(configs)) {
                if (onListener != null) onListener.onCallback(true);
                showConfigDialog(activity, configs.get(0));
            } else {
                if (onListener != null) onListener.onCallback(false);
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        }

        /**
         * Removing the config before showing makes configs.get(0) in the dismiss handler the next
         * one; the count and rotation id are written before the dialog appears.
         */
        public final void showConfigDialog(Activity activity, BeanAdConfig config) {
            try {
                if (configs != null) {
                    configs.remove(config);
                }
                increaseCount(config);
                // applyRotation continues after this pop id on the next fetch for the position.
                SharedPreferMagic.getInstance().putString(CURRENT_ID_PREFIX + position, config.getPop_id());

                NewNewIndexDialogController.getInstance().showAdDialog(activity, config, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Each dismissal shows the next remaining config; after the last one
                        // listener gets true.
                        if (CollectionUtil.sizeGreaterThan(configs, 0)) {
                            showConfigDialog(activity, configs.get(0));
                        } else {
                            if (listener != null) {
                                listener.onResult(true);
                            }
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Values of condition_type handled by checkCondition; numbers without a constant here fall
         * to the default case and pass.
         */
        public interface PopAdConditionType {

            int NONE = 0;            //不限制
            int ACCESS_FLAG = 1;     //新老用户
            int SIGN_IN = 2;         //签到状态
            int MONEY_CARD = 3;      //是否开通月卡
            int SVIP = 4;
            int GAME_TYPE = 5;       //游戏类型
            int GAME_ID = 6;         //游戏id
            int PAY_COUNT = 10;      //充值次数
            int PAY_PTB = 11;        //判断是否充过ptb
        }

        /**
         * Operators for PAY_COUNT; checkCondition acts only on EQUAL, GREATER and LESS, and the
         * rest pass.
         */
        public interface PopAdConditionSymbol {

            int NONE = 0;            //不限制
            int EQUAL = 1;           //=
            int NOT_EQUAL = 2;       //!=
            int GREATER = 3;         //>
            int LESS = 4;            //<
        }

        public interface PopAdConditionValue {
            String ZERO = "0";    //不限制
            String ONE = "1";

            String TWO = "2";

            String THREE = "3";
        }
    }

    /**
     * Keys of the request params map; BOX_POSITION and SYSTEM_ID are also the field names inside
     * the JSON records in showList and unshowList.
     */
    public interface Params {

        String BOX_POSITION = "box_position";
        String GAME_ID = "gameId";      // 游戏id
        String SYSTEM_ID = "system_id";       // 系统id
    }

    /**
     * Removes only the first record whose box_position equals position and then persists list
     * under key; entries that fail to parse are skipped, and nothing is written when no record
     * matches.
     */
    public final void removeRecordByPosition(int position, String key, List<String> list) {
        if (CollectionUtil.isNotEmpty(list)) {
            String delKeyStr = "";
            for (String item : list) {
                try {
                    JSONObject jsonObject = new JSONObject(item);
                    String boxPosition = jsonObject.getString(Params.BOX_POSITION);
                    if (String.valueOf(position).equals(boxPosition)) {
                        delKeyStr = item;
                        break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(delKeyStr)) {
                list.remove(delKeyStr);
                SharedPreferMagic.getInstance().putStringList(key, list);
            }
        }
    }

    /**
     * 判断列表中是否已有该位置的记录
     */
    public final boolean hasRecord(final Map<String, String> params, List<String> list) {
        for (String item : list) {
            // Records that are not JSON or lack a needed field throw, are printed and skipped.
            try {
                JSONObject record = new JSONObject(item);
                String recordedValue = record.getString(Params.BOX_POSITION);
                String value = params.get(Params.BOX_POSITION);
                if (!TextUtils.isEmpty(value) && value.equals(recordedValue)) {
                    // For position 6 a record with the same system_id makes the method return
                    // false at once, while a different one keeps scanning. Example: params box 6,
                    // system 2 against {"box_position":"6","system_id":"2"} gives false, and
                    // against {"box_position":"6","system_id":"1"} scanning goes on.
                    if (String.valueOf(6).equals(value)) {
                        recordedValue = record.getString(Params.SYSTEM_ID);
                        value = params.get(Params.SYSTEM_ID);
                        if (!TextUtils.isEmpty(value) && value.equals(recordedValue)) {
                            return false;
                        } else {
                            continue;
                        }
                    }
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds a JSON record from the params, appends it to list and persists list under key, so
     * memory and storage stay alike.
     */
    public final void saveRecord(Map<String, String> params, String key, List<String> list) {
        JSONObject record = new JSONObject();
        try {
            String value = params.get(Params.BOX_POSITION);
            if (!TextUtils.isEmpty(value)) {
                try {
                    int position = Integer.parseInt(value);
                    // Position 5 is never recorded and so passes hasRecord every time; the method
                    // returns before anything is stored.
                    if (position == 5) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-numeric position is still recorded after the parse error is printed.
                record.put(Params.BOX_POSITION, value);
            }
            value = params.get(Params.SYSTEM_ID);
            if (!TextUtils.isEmpty(value)) {
                record.put(Params.SYSTEM_ID, value);
            }
            if (record.length() > 0) {
                // Backslashes, such as those JSONObject adds when escaping, are stripped from the
                // string before it is stored.
                list.add(record.toString().replace("\\", ""));
            }
            // The list is written even when the record was empty and nothing was added.
            SharedPreferMagic.getInstance().putStringList(key, list);
            Log.e(TAG, showList.toString() + "," + unshowList.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 生成SharedPreferences键名
     */
    public String buildPrefKey(BeanAdConfig config) {
        // Scopes each per-popup counter, time and cooldown to the current username and pop id;
        // e.g. user "u1" and pop "42" give "_u1_42". A null username is formatted as "null".
        return String.format("_%s_%s", UserMagic.getInstance().getUsername(), config.getPop_id());
    }

    public void recordPopShown(final BeanAdConfig config, boolean remindLater) {
        // 记录展示：更新时间戳和冷却天数
        if (config != null) {
            String key = buildPrefKey(config);
            // Seconds, matching the now values the AdHelp checks compare against.
            long ts = System.currentTimeMillis() / 1000;
            if (config.getPop_type() == 3) {
                ts = config.getUpdate_time();
            }
            SharedPreferMagic.getInstance().setShowTime(key, ts);
            // 联动冷却
            int days = remindLater ? config.getRemind_days() : 0;
            SharedPreferMagic.getInstance().setRemindDays(key, days);
        }
    }

    /**
     * 上报弹窗展示
     */
    public final void reportPop(final Activity activity, final BeanAdConfig config) {
        if (config == null) {
            return;
        }
        // Fire-and-forget: both the success and the failure result are ignored.
        HttpApi.getInstance().reportAdPop(activity, config.getType(), config.getPop_id(), config.getPop_type(), 0, new ResponseListener<JBeanBase>() {
            @Override
            public void onOk(JBeanBase result) {
            }

            @Override
            public void onNg(int state, String result) {
            }
        });
    }

    /**
     * 展示统一弹窗
     *
     * @param activity   上下文
     * @param config     弹窗配置
     * @param onDismiss  弹窗关闭回调
     */
    public void showAdDialog(Activity activity, BeanAdConfig config, DialogInterface.OnDismissListener onDismiss) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }

        if (config == null) {
            return;
        }

        Dialog dialog = null;
        // Type 1 creates no Dialog: it runs the auto-update check and calls onDismiss with null
        // when that flow reports, so the chaining in showConfigDialog still moves on.
        if (config.getType() == 1) {
            checkAutoUpdate(activity, new OnDialogListener() {
                @Override
                public void onResult(boolean shown) {
                    if (onDismiss != null) {
                        onDismiss.onDismiss(null);
                    }
                }
            });
        } else if (config.getType() == 8) {
            // Type 8 uses the common dialog with its description hidden; the button click is
            // throttled to one per 500 ms, runs the config action if there is one and then
            // dismisses.
            dialog = NewCommonDialog.Companion.create(activity, config.getTitle(), config.getTxt1(), new Function2<NewCommonDialog, TextView, Unit>() {
                @Override
                public Unit invoke(NewCommonDialog dialog, TextView tvCommonDesc) {
                    tvCommonDesc.setVisibility(View.GONE);
                    return null;
                }
            }, new Function2<NewCommonDialog, TextView, Unit>() {
                @Override
                public Unit invoke(NewCommonDialog dialog, TextView textView) {
                    RxView.clicks(textView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (config.getAction() != null) {
                                ActionUtils.handleAction(activity, config.getAction());
                            }
                            dialog.dismiss();
                        }
                    });
                    return null;
                }
            });
            if (dialog != null) {
                // Back and outside touches cannot close it, so only the button ends it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnDismissListener(onDismiss);
                // Within this method only this branch reports the popup to the server, and only
                // once the dialog actually appears.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        onDialogShown(activity, config, dialog);
                    }
                });
                dialog.show();
            }
        } else if (config.getType() == 9) {
            // Types 9, 10 and all other types each get their own dialog class; of those, only the
            // web ad blocks closing by an outside touch here.
            dialog = new BadgeDialog(activity, config);
            dialog.setOnDismissListener(onDismiss);
            dialog.show();
        } else if (config.getType() == 10) {
            dialog = new WebAdDialog(activity, config);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(onDismiss);
            dialog.show();
        } else {
            dialog = new CommonAdDialog(activity, config);
            dialog.setOnDismissListener(onDismiss);
            dialog.show();
        }

        Dialog finalDialog = dialog;
        // Dismisses the dialog if the activity is destroyed first, then unregisters itself so it
        // runs once; for type 1 there is no dialog and it only unregisters.
        com.blankj.utilcode.util.ActivityUtils.addActivityLifecycleCallbacks(activity, new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity target) {
                if (finalDialog != null) {
                    finalDialog.dismiss();

                }
                com.blankj.utilcode.util.ActivityUtils.removeActivityLifecycleCallbacks(activity, this);
            }
        });
    }

    private void onDialogShown(Activity activity, BeanAdConfig config, DialogInterface dialog) {
        // Called from the type 8 onShow listener; it only forwards to reportPop.
        reportPop(activity, config);
    }

    public interface OnDialogListener {
        /**
         * 回调函数，返回处理结果。
         *
         * @param result 是否被消耗
         */
        void onResult(boolean result);
    }

    public void showOnLaunch(final Activity activity) {
        // Marks loading as done so showDialogIfNeeded may request, then runs the launch flow for
        // box position 1.
        loaded = true;
        refreshUserAndShow(activity, 1);
    }

    public void refreshUserAndShow(final Activity activity, final int position) {
        // Either result leads to showOrGuide; a network failure keeps the cached user, any other
        // failure clears it.
        HttpApi.getInstance().getUserInfo(false, activity, new ResponseListener<JBeanUser>() {
            @Override
            public void onOk(JBeanUser bean) {
                BeanUser user = bean.getData();
                UserMagic.getInstance().setUser(user);
                showOrGuide(activity, position);
            }

            @Override
            public void onNg(int code, String msg) {
                if (code != HttpApi.CODE_NETWORK) {
                    UserMagic.getInstance().setUser(null);
                }
                showOrGuide(activity, position);
            }
        });
    }

    public void showByBoxPosition(final Activity activity, final int boxPosition, final OnDialogListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put(Params.BOX_POSITION, String.valueOf(boxPosition));
        showDialogIfNeeded(activity, params, listener);
    }

    public void showDialogIfNeeded(final Activity activity, Map<String, String> params, final OnDialogListener listener) {

        // When the user id differs from the previous request, including a first call that returns
        // a non-null id, the declined records are dropped and persisted, and the position 7 record
        // is removed from showList, so those popups can appear for the new user.
        if (!Objects.equals(lastUserId, UserMagic.getInstance().getUserId())) {
            unshowList.clear();
            SharedPreferMagic.getInstance().putStringList(UNSHOW_KEY, unshowList);
            removeRecordByPosition(7, SHOW_KEY, showList);
        }

        lastUserId = UserMagic.getInstance().getUserId();

        // Reset for each request; a missing or non-numeric position stays 0, which blocks the
        // request below.
        boxPosition = 0;
        if (params != null && !TextUtils.isEmpty(params.get(Params.BOX_POSITION))) {
            try {
                boxPosition = Integer.parseInt(params.get(Params.BOX_POSITION));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 加载保存的数据
        if (!dataLoaded) {
            // Loads the persisted lists once; later calls reuse the in-memory lists, which
            // saveRecord keeps in step with storage.
            loaded = true;
            showList = SharedPreferMagic.getInstance().getStringList(SHOW_KEY);
            unshowList = SharedPreferMagic.getInstance().getStringList(UNSHOW_KEY);
            dataLoaded = true;
        }
        // 判断是否已经展示
        boolean showRequest = false;
        // A request goes out only for a nonzero position with neither a shown nor a declined
        // record; every other path reports false to listener at once.
        if (boxPosition != 0 && loaded) {
            if (!hasRecord(params, showList)) {
                if (!hasRecord(params, unshowList)) { // 没有展示或者不展示
                    showRequest = true;
                }
            }
        }
        if (showRequest) {
            fetchAdConfig(activity, params, listener);
        } else {
            if (listener != null) {
                listener.onResult(false);
            }
        }
    }

    public final void fetchAdConfig(final Activity activity, final Map<String, String> params, final OnDialogListener listener) {
        // With an invalid activity nothing is requested and listener is not called.
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        HttpApi.getInstance().getIndexAdPop(activity, params, new NewNewIndexDialogControllerClosure4(this, params, listener, activity));
    }

    public void showOrGuide(Activity activity, int position) {
        // While the home guide can show, popups are skipped; the guide event is posted only from
        // MainActivity at position 1.
        if (NewbieGuideManager.getInstance().canShowHomeGuide()) {
            if (activity instanceof MainActivity) {
                if (position == 1) {
                    RxBus.getDefault().post(new NewBieGuideRxEvent());
                }
            }
        } else {
            // The empty listener means the launch flow ignores whether anything was shown.
            showByBoxPosition(activity, position, new OnDialogListener() {
                @Override
                public void onResult(boolean result) {
                }
            });
        }
    }

    public void checkAppVersion(final FragmentActivity activity) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        // Writes the in-memory lists to storage and marks them loaded, so a later
        // showDialogIfNeeded does not replace them with older stored copies.
        dataLoaded = true;
        SharedPreferMagic.getInstance().putStringList(SHOW_KEY, showList);
        SharedPreferMagic.getInstance().putStringList(UNSHOW_KEY, unshowList);
        // 检查版本
        AppVersionMagic magic = new AppVersionMagic(activity);
        magic.checkUpdate(false, true);
        // DialogManager is told whether an update exists and decides which dialogs come next.
        magic.setUpdateCallback(new AppVersionMagic.UpdateCallback() {

            @Override
            public void onNoUpdate() {
                DialogManager.getInstance().showNextDialogs(activity, false);
            }

            @Override
            public void onHasUpdate() {
                DialogManager.getInstance().showNextDialogs(activity, true);
            }
        });
    }


    public final void checkAutoUpdate(final Activity activity, final OnDialogListener listener) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        // listener is called without a null check on every path except an invalid activity, so
        // callers must pass one.
        if (!UserMagic.getInstance().isLoggedIn()) {
            listener.onResult(false);
            return;
        }
        long lastAutoUpdateCheckTime = SharedPreferMagic.getInstance().getLastGameUpdateCheckTime();
        long now = System.currentTimeMillis();
        // At most one check per hour, in milliseconds as stamped by checkGameUpdate; e.g. a check
        // 30 minutes ago gives 1,800,000 < 3,600,000 and reports false.
        if (now - lastAutoUpdateCheckTime < 60 * 60 * 1000) {
            listener.onResult(false);
            return;
        }
        int installedTimes = SharedPreferMagic.getInstance().getAutoUpdateRefuseCount();
        // With checking already on, go straight to the server check, which reports false unless a
        // dialog appears.
        if (SharedPreferMagic.getInstance().isGameUpdateCheckOn()) {
            checkGameUpdate(activity, false, listener);
        } else {
            // The opt-in prompt is offered only while the refusal count is 0 or 1, so after two
            // refusals it no longer appears and false is reported.
            if (installedTimes == 0 || installedTimes == 1) {
                WifiAutoUpdateDialog wa = new WifiAutoUpdateDialog(activity);
                wa.setPositiveBtn(activity.getString(R.string.agree_and_enable), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferMagic.getInstance().setGameUpdateCheckOn(true);
                        ToastUtils.show(activity, activity.getString(R.string.game_update_check_turned_on));
                        // Passing true reports the result as consumed, since the prompt itself was
                        // shown.
                        checkGameUpdate(activity, true, listener);
                    }
                });
                wa.setCancelBtn(activity.getString(R.string.not_open_for_the_time_being), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // installedTimes holds the refusal count read before the prompt; declining
                        // stores it plus one.
                        SharedPreferMagic.getInstance().setAutoUpdateRefuseCount(installedTimes + 1);

                        ToastUtils.show(activity, activity.getString(R.string.game_update_check_not_enabled));

                        listener.onResult(true);
                    }
                });
                wa.setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onResult(true);
                    }
                });
                wa.show();
            } else {
                listener.onResult(false);
            }
        }
    }

    public final void checkGameUpdate(final Activity activity, final boolean originResult, final OnDialogListener listener) {
        List<BeanApkInfo> list = ApkUtils.getInstalledApkList(activity);
        // With no installed apps, originResult is reported without a request and without stamping
        // the check time.
        if (list.isEmpty()) {
            listener.onResult(originResult);
            return;
        }
        // Stamped before the request, so the hourly limit in checkAutoUpdate counts from this
        // attempt even if it fails.
        SharedPreferMagic.getInstance().setLastGameUpdateCheckTime(System.currentTimeMillis());

        HttpApi.getInstance().checkGameUpdate(list, activity, new ResponseListener<JBeanGameList>() {
            @Override
            public void onNg(int code, String msg) {
                listener.onResult(originResult);
            }

            @Override
            public void onOk(JBeanGameList jBean) {
                // If the activity became invalid during the request, nothing is shown and listener
                // is not called.
                if (ActivityUtils.isInvalid(activity)) {
                    return;
                }
                List<BeanGame> games = jBean.getData().getList();
                if (games == null || games.isEmpty()) {
                    listener.onResult(originResult);
                    return;
                }
                if (SharedPreferMagic.getInstance().isGameUpdateCheckOn()) { // wifi自动静默更新
                    // With checking on, when off Wi-Fi or with Wi-Fi auto update disabled the user
                    // gets a tip dialog and true on its dismissal; on Wi-Fi with auto update on,
                    // the games download silently and originResult is reported.
                    if (!NetworkUtils.isWifiConnected() || !SharedPreferMagic.getInstance().isWifiAutoUpdateGame()) {
                        Dialog dialog = new GameUpdateTipDialog(activity, games);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                listener.onResult(true);
                            }
                        });
                        dialog.show();
                        return;
                    }
                    SubscribeAutoDownManager.getInstance().autoDownload(activity, games);
                }
                // Also reached when checking is off, reporting originResult without showing
                // anything.
                listener.onResult(originResult);
            }
        });
    }

}
