/*
 * Shows a two-item menu for a single comment. One item copies the comment text to the clipboard
 * and shows a toast. The other opens a report page in WebViewActivity, passing the comment's id as
 * a parameter.
 */
package com.a3733.gamebox.util;

import android.app.Activity;
import android.content.DialogInterface;

import cn.luhaoming.libraries.util.AlertDialogUtils;
import cn.luhaoming.libraries.util.MixUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.ApiUrl;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.ui.etc.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class CommentUtils {

    /**
     * 显示评论菜单
     */
    public static void showCommentMenu(Activity activity, BeanComment comment) {
        // A null comment opens no menu.
        if (comment == null) return;

        AlertDialogUtils.showListDialog(activity,
                new String[]{activity.getString(R.string.copy), activity.getString(R.string.report)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which matches the item array order: 0 copies the text, 1 reports the
                        // comment.
                        switch (which) {
                            case 0:
                                MixUtils.copyToClipboard(activity, comment.getContent());
                                ToastUtils.show(activity, activity.getString(R.string.copied_to_clipboard));
                                break;

                            case 1:
                                // Comments marked local are skipped, so the menu closes without
                                // opening the report page.
                                if (comment.isLocal()) return;

                                Map<String, String> map = new HashMap<>();
                                // The report page receives a fixed classId of 103 alongside the
                                // commentId, both stored as strings in this map.
                                map.put("classId", String.valueOf(103));
                                map.put("commentId", comment.getCommentId());
                                WebViewActivity.start(activity, ApiUrl.App.getCommentReportUrl(), map);
                                break;
                        }
                    }
                });
    }

}
