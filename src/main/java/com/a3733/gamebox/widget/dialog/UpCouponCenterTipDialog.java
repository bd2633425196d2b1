/*
 * Shows a centred coupon-centre tip dialog whose title, message and single action button depend on
 * the type code given to the constructor. The constructor binds the views, sizes the window,
 * optionally prepares the download button for the game and fills in the texts. onClick then
 * branches on the same type and, for some types, on the button label set earlier, so the
 * constructor's labels decide which action runs. A listener set through setPositiveBtn runs before
 * that type-specific action.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.FastClickUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.cwbgamebox.utils.PackageUtils;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.util.ActionUtils;
import com.a3733.gamebox.util.ApkUtil;

public class UpCouponCenterTipDialog extends Dialog {

    /**
     * Type codes compared in both the constructor switch and onClick; any other value leaves the
     * texts as the layout sets them, and the action button then only dismisses.
     */
    public static final int NO_ROLE = 1;// 无角色
    public static final int NO_SVIP = 2; // 非SVIP
    public static final int NO_INSTALL = 3; // 无法领取，请先下载安装游戏
    public static final int RECEIVE_648_SUCCESS = 4; //领取成功
    public static final int GENERAL_TIP = 5; //通用提示

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_btn)
    TextView btn;
    @BindView(R.id.mDownloadButton)
    DownloadButton mDownloadButton;

    /**
     * Holds the activity passed in; it is used for toasts, opening the game detail screen, opening
     * SVIP and launching the game.
     */
    public Context context;
    public int type;
    /**
     * May be null; the download button is initialised only when a game is given.
     */
    public BeanGame game;
    /**
     * Called before the type-specific action on every action-button click that passes the
     * fast-click check; null means no extra callback.
     */
    public View.OnClickListener positiveListener;

    public UpCouponCenterTipDialog(@NonNull Activity activity, int type, BeanGame curGame, String content, boolean useGradient) {
        super(activity);
        this.context = activity;
        this.type = type;
        this.game = curGame;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_coupon_center_tip, null);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);
        ButterKnife.bind(this, view);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is the screen width minus 70dp, e.g. 1080px at density 3 gives 1080 − 210 = 870px,
        // about 35dp of margin per side.
        lp.width = this.context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(70f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        if (curGame != null) {
            mDownloadButton.init(activity, curGame);
        }

        // useGradient only picks the action button's background drawable; it does not change any
        // text or behaviour.
        if (useGradient) {
            btn.setBackgroundResource(R.drawable.shape_gradient_6ddc8c_21b98a_co29);
        } else {
            btn.setBackgroundResource(R.drawable.shape_fe6600_co30);
        }

        switch (type) {
            case GENERAL_TIP:
                tvTitle.setText("提示");
                tvContent.setText(content);
                btn.setText("知道了");
                break;
            case RECEIVE_648_SUCCESS:
                tvTitle.setText("领取成功");
                // Without a game the constructor stops here, so the content and button text are
                // left as the layout sets them.
                if (curGame == null) return;
                // The label chosen here is read back in onClick: "去使用" launches the installed
                // game, "前往查看" opens the detail page.
                if (PackageUtils.instance.isPackageInstalled(activity, curGame.getPackageName())) {
                    tvContent.setText("已放到“我的-我的代金券”");
                    btn.setText("去使用");
                } else {
                    tvContent.setText("已放到“我的-我的代金券”\n需登录游戏使用，已为您预下载游戏~");
                    btn.setText("前往查看");
                    // The pre-download starts at once only when beforePerformClick allows it;
                    // otherwise the dialog still says the game is being downloaded.
                    if (mDownloadButton.beforePerformClick()) {
                        mDownloadButton.performClick();
                    }
                }
                break;
            case NO_ROLE:
                tvTitle.setText("提示");
                if (curGame == null) return;
                tvContent.setText("抱歉，您当前尚未创建角色，请\n先下载游戏并创建角色~");
                // An empty download address or an installed package gives "打开游戏"; only a
                // downloadable, uninstalled game gets "下载游戏", which onClick checks.
                if (TextUtils.isEmpty(curGame.getDownA()) || PackageUtils.instance.isPackageInstalled(activity, curGame.getPackageName())) {
                    btn.setText("打开游戏");
                } else {
                    btn.setText("下载游戏");
                }
                break;
            case NO_SVIP:
                tvTitle.setText("提示");
                tvContent.setText(getContext().getResources().getString(R.string.no_svip_dialog_desc));
                btn.setText(getContext().getResources().getString(R.string.go_to_open));
                break;
            case NO_INSTALL:
                tvTitle.setText("提示");
                tvContent.setText("使用需登录游戏，领取前请先下载安装～");
                btn.setText("下载游戏");
                break;
        }
    }

    @OnClick({R.id.tv_btn, R.id.btnCancel})
    public void onClick(View view) {
        //防重复点击
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_btn: {
                if (positiveListener != null) {
                    positiveListener.onClick(view);
                }
                switch (type) {
                    case NO_ROLE:
                    case NO_INSTALL:
                        // The download button is clicked for both types whatever the label; only
                        // the "下载游戏" label adds the toast and the detail page, which is always the
                        // case for NO_INSTALL.
                        mDownloadButton.performClick();
                        if (btn.getText().toString().equals("下载游戏")) {
                            ToastUtils.show(context, "已开始自动下载...");
                            GameDetailActivity.start(context, game);
                        }
                        dismiss();
                        break;
                    case NO_SVIP:
                        ActionUtils.openSvip(context);
                        dismiss();
                        break;
                    case RECEIVE_648_SUCCESS:
                        // Mirrors the constructor's installed check: "前往查看" was set for an
                        // uninstalled game, anything else launches it by package name.
                        if (btn.getText().toString().equals("前往查看")) {
                            ToastUtils.show(context, "已开始自动下载...");
                            GameDetailActivity.start(context, game);
                            dismiss();
                        } else {
                            ApkUtil.launchApp(context, game.getPackageName());
                            dismiss();
                        }
                        break;
                    // Covers GENERAL_TIP and any unknown type.
                    default:
                        dismiss();
                        break;
                }
                break;
            }
            case R.id.btnCancel: {
                dismiss();
                break;
            }
        }
    }

    /**
     * Replaces any earlier listener; it must be set before the user taps the action button to take
     * effect.
     */
    public void setPositiveBtn(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

}
