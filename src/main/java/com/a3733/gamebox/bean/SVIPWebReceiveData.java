/*
 * Holds three page-control values with plain accessors, and the SVIP reminder flag has two getter
 * and two setter names that all touch one field.
 */
package com.a3733.gamebox.bean;

public class SVIPWebReceiveData {
    /**
     * Kept as an int, unlike the two boolean fields.
     */
    private int closeDialog; // 关闭当前窗体
    private boolean isShowSvipCloseDialog; // 是否显示SVIP关闭窗体提醒
    private boolean refreshPage; // 刷新当前页面

    public int getCloseDialog() {
        return closeDialog;
    }

    public boolean getIsShowSvipCloseDialog() {
        return isShowSvipCloseDialog;
    }

    public boolean isRefreshPage() {
        return refreshPage;
    }

    /**
     * Returns the same field as getIsShowSvipCloseDialog, and either setter changes what both
     * return.
     */
    public boolean isShowSvipCloseDialog() {
        return isShowSvipCloseDialog;
    }

    public void setCloseDialog(int closeDialog) {
        this.closeDialog = closeDialog;
    }

    public void setIsShowSvipCloseDialog(boolean isShowSvipCloseDialog) {
        this.isShowSvipCloseDialog = isShowSvipCloseDialog;
    }

    public void setRefreshPage(boolean refreshPage) {
        this.refreshPage = refreshPage;
    }

    public void setShowSvipCloseDialog(boolean isShowSvipCloseDialog) {
        this.isShowSvipCloseDialog = isShowSvipCloseDialog;
    }
}
