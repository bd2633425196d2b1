/*
 * Handles both buttons of a ConfirmDownloadDialog for a JBeanAllGet result, reaching the fragment
 * through the closure's this$0. Confirm opens the game's detail screen.
 */
package com.a3733.gamebox.ui.game.gift;

import com.a3733.cwbgamebox.utils.PackageUtils;
import com.a3733.gamebox.bean.JBeanAllGet;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.dialog.ConfirmDownloadDialog;

class GameDetailGiftGiftFragmentClosure1x1 implements ConfirmDownloadDialog.onClickCallback {
    public final GameDetailGiftGiftFragmentClosure closure;
    public final JBeanAllGet allGet;

    public GameDetailGiftGiftFragmentClosure1x1(GameDetailGiftGiftFragmentClosure closure, JBeanAllGet allGet) {
        this.closure = closure;
        this.allGet = allGet;
    }

    @Override
    public void onConfirm() {
        GameDetailActivity.startTop(GameDetailGiftGiftFragment.getHostActivityForDetail(this.closure.this$0), this.closure.this$0.game);
    }

    @Override
    public void onCancel() {
        // Cancel switches to the received tab only when the game is installed locally and the
        // result's condition count is 0.
        boolean isGameInstallInLocal = PackageUtils.instance.isPackageInstalled(GameDetailGiftGiftFragment.getHostActivityForPackage(this.closure.this$0), this.closure.this$0.game.getPackageName());
        // 已安装且无领取条件时切换到“已领取”
        if (isGameInstallInLocal && this.allGet.getData().getConditionCount() == 0) {
            this.closure.this$0.selectView(this.closure.this$0.binding.received);
        }
    }
}
