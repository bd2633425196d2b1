package com.a3733.gamebox.ui.game.gift;

import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.ProgressDialogUtils;

import com.a3733.cwbgamebox.utils.PackageUtils;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanAllGet;
import com.a3733.gamebox.widget.dialog.ConfirmDownloadNew658Dialog;

/**
 * 一键领取礼包的结果：弹框告诉领到了几个礼包，然后刷新列表
 */
class GameDetailGiftGiftFragmentClosure extends ResponseListener<JBeanAllGet> {
    public final GameDetailGiftGiftFragment this$0;

    public GameDetailGiftGiftFragmentClosure(GameDetailGiftGiftFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onOk(JBeanAllGet result) {
        // Dismissed on both outcomes, before anything else, so the progress dialog never stays up
        // after the request ends.
        ProgressDialogUtils.dismiss();
        // No dialog when the reply has no data or the host activity is finishing. The list below
        // is still refreshed.
        if (result != null && result.getData() != null
                && !ActivityUtils.isFinishing(GameDetailGiftGiftFragment.getHostActivityForOk(this$0))) {
            ConfirmDownloadNew658Dialog dialog = new ConfirmDownloadNew658Dialog(GameDetailGiftGiftFragment.getHostActivityForDialog(this$0));
            dialog.setTitleText(String.format("【%s】成功领取%s个礼包", GameDetailGiftGiftFragment.getXiaohaoName(this$0), result.getData().getSuccessCount()));
            dialog.setContent("可在“我的-我的礼包”查看礼包码，请进入游戏内使用");
            boolean installed = PackageUtils.instance.isPackageInstalled(GameDetailGiftGiftFragment.getHostActivityForPackage(this$0), this$0.game.getPackageName());
            dialog.setConfirmText(installed ? "打开游戏" : "下载游戏", this$0.game);
            dialog.setOnClickCallback(new GameDetailGiftGiftFragmentClosure1x1(this, result));
            // The hint line is added only when some gifts still wait on conditions. A count of 0
            // leaves it off.
            if (result.getData().getConditionCount() > 0) {
                dialog.setHintText(String.format("另有%s个礼包需要满足条件才能领取~", result.getData().getConditionCount()));
            }
            dialog.show();
        }
        // Runs whether or not the dialog was shown.
        this$0.onRefresh();
    }

    @Override
    public void onNg(int errCode, String errMsg) {
        ProgressDialogUtils.dismiss();
        // On failure no message is shown. The list is refreshed only while the host activity is
        // still alive.
        if (!ActivityUtils.isFinishing(GameDetailGiftGiftFragment.getHostActivityForNg(this$0))) {
            this$0.onRefresh();
        }
    }
}
