/*
 * Offers admin moderation for a comment. A list dialog lets an admin choose between deleting the
 * commenter's avatar and deleting the comment itself, then a confirm dialog follows, and the
 * chosen delete is sent through HttpApi. Each request shows a progress dialog that both response
 * callbacks dismiss. On a server reply the message is toasted, and the optional listener receives
 * the reply code plus an OP_ constant naming which delete ran.
 */
package com.a3733.gamebox.util;

import android.app.Activity;
import android.content.DialogInterface;

import cn.luhaoming.libraries.util.AlertDialogUtils;
import cn.luhaoming.libraries.util.ProgressDialogUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.magic.UserMagic;

public class AdminUtils {

    /**
     * Passed back as the op argument of onOpResult so one listener can tell the two deletes apart;
     * the values equal the positions of the matching items in the admin dialog.
     */
    public static final int OP_DELETE_AVATAR = 0;
    public static final int OP_DELETE_COMMENT = 1;

    public interface OnOpListener {
        /**
         * result is the code taken from the server reply, not a success flag computed here, so the
         * receiver must interpret it.
         */
        void onOpResult(int result, int op);
    }

    /**
     * Forwards unchanged to requestDeleteAvatar; this is the method the admin dialog calls.
     */
    public static void deleteAvatar(String uid, Activity activity, OnOpListener listener) {
        requestDeleteAvatar(uid, activity, listener);
    }

    public static void deleteComment(String cid, Activity activity, OnOpListener listener) {
        requestDeleteComment(cid, activity, listener);
    }

    public static void requestDeleteAvatar(String uid, Activity activity, OnOpListener listener) {
        // Shown before the request starts; both onOk and onNg dismiss it, so it closes whether the
        // request succeeds or fails.
        ProgressDialogUtils.show(activity);
        HttpApi.getInstance().deleteUserAvatar(uid, activity, new ResponseListener<JBeanBase>() {
            @Override
            public void onOk(JBeanBase bean) {
                ProgressDialogUtils.dismiss();
                ToastUtils.show(activity, bean.getMsg());
                if (listener != null) {
                    // Runs for any reply code, including error codes the server returns inside a
                    // normal response.
                    listener.onOpResult(bean.getCode(), OP_DELETE_AVATAR);
                }
            }

            @Override
            public void onNg(int failFlag, String msg) {
                // On failure the progress dialog closes, but no toast appears and the listener is
                // not called.
                ProgressDialogUtils.dismiss();
            }
        });

    }

    public static void requestDeleteComment(String cid, Activity activity, OnOpListener listener) {
        // Same flow as requestDeleteAvatar, differing only in the API call and the
        // OP_DELETE_COMMENT tag passed to the listener.
        ProgressDialogUtils.show(activity);
        HttpApi.getInstance().deleteComment(cid, activity, new ResponseListener<JBeanBase>() {
            @Override
            public void onOk(JBeanBase bean) {
                ProgressDialogUtils.dismiss();
                ToastUtils.show(activity, bean.getMsg());
                if (listener != null) {
                    listener.onOpResult(bean.getCode(), OP_DELETE_COMMENT);
                }
            }

            @Override
            public void onNg(int failFlag, String msg) {
                ProgressDialogUtils.dismiss();
            }
        });

    }

    public static void showCommentAdminDialog(Activity activity,
                                              BeanComment comment,
                                              OnOpListener listener) {
        // Does nothing for non-admin users or a null comment, so no dialog appears in those cases.
        if (!UserMagic.getInstance().isAdmin() || comment == null) return;

        AlertDialogUtils.showListDialog(activity,
                new String[]{
                        activity.getString(R.string.delete_avatar),
                        activity.getString(R.string.delete_comment)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into the item array above: 0 deletes the avatar, 1
                        // deletes the comment.
                        switch (which) {
                            case 0: {
                                BeanUser user = comment.getUser();
                                // Without a user there is no uid to send, so no confirm dialog is
                                // shown at all.
                                if (user == null) return;
                                AlertDialogUtils.showConfirmDialog(activity, activity.getString(R.string.confirm_to_delete_user_avatar), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The uid is read when the admin confirms, not when the
                                        // menu opens.
                                        String uid = user.getUserId();
                                        AdminUtils.deleteAvatar(uid, activity, listener);
                                    }
                                });
                                break;
                            }

                            case 1: {
                                AlertDialogUtils.showConfirmDialog(activity, activity.getString(R.string.confirm_to_delete_this_comment), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String cid = comment.getCommentId();
                                        AdminUtils.deleteComment(cid, activity, listener);
                                    }
                                });
                                break;
                            }
                        }
                    }
                });
    }

}
