package com.a3733.gamebox.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.ApkUtils;
import cn.luhaoming.libraries.util.ProgressDialogUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.cwbgamebox.event.PostCommentSuccessEvent;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanClickCommentData;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.cyan.util.UnicodeUtil;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.util.RxViewUtils;

import java.util.List;

/**
 * Posts a comment with a star score on a game, or a reply to one of its comments; closes once posted. The
 * tags that the check before commenting handed back start a paragraph of the text when tapped.
 */
public class PostCommentNewActivity extends BaseActivity {

    /** The class of the objects that game comments belong to. */
    public static final int CLASS_ID_GAME = 103;

    private BeanGame game;
    private BeanComment comment;
    private JBeanClickCommentData clickCommentData;

    private RatingBar ratingBar;
    private EditText etContent;

    /** Opens the screen for a comment on game; data is the answer of the check that the user may comment. */
    public static void start(Activity activity, BeanGame game, JBeanClickCommentData data) {
        start(activity, game, null, data);
    }

    /** Opens the screen for a reply to comment on game (a comment when comment is null). */
    public static void start(Activity activity, BeanGame game, BeanComment comment, JBeanClickCommentData data) {
        Intent intent = new Intent(activity, PostCommentNewActivity.class);
        // These keys must match initIntentData; the check's answer travels under "type".
        intent.putExtra("game", game);
        intent.putExtra("item", comment);
        intent.putExtra("type", data);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_comment_new;
    }

    @Override
    public void initIntentData() {
        // Any of the three may be null: comment is null for a new comment, and the check's answer
        // may be absent.
        game = (BeanGame) getIntent().getSerializableExtra("game");
        comment = (BeanComment) getIntent().getSerializableExtra("item");
        clickCommentData = (JBeanClickCommentData) getIntent().getSerializableExtra("type");
    }

    @Override
    public void initView() {
        ratingBar = findViewById(R.id.ratingBar);
        etContent = findViewById(R.id.etContent);
        TextView tvSubmit = findViewById(R.id.tvSubmit);
        // A reply has no score: the stars are hidden and submit sends 0.
        if (comment != null) {
            setTitleText(getString(R.string.post_comment_new_reply_title));
            ratingBar.setVisibility(View.GONE);
            String nickname = comment.getUser() == null ? "" : comment.getUser().getNickname();
            etContent.setHint(String.format(getString(R.string.reply_a), nickname));
        } else {
            setTitleText(getString(R.string.post_comment_new_title));
            // A new comment starts from the user's earlier score for this game, when the game
            // carries one.
            if (game != null && game.getRating() != null) {
                ratingBar.setRating(game.getRating().getMyRating());
            }
        }
        initTags();
        RxViewUtils.onClick(tvSubmit, o -> submit());
    }

    private void initTags() {
        LinearLayout llTags = findViewById(R.id.llTags);
        List<String> tags = clickCommentData == null ? null : clickCommentData.getData();
        // With no check answer or no tags, the tag row is hidden.
        if (tags == null || tags.isEmpty()) {
            llTags.setVisibility(View.GONE);
            return;
        }
        for (String tag : tags) {
            TextView tvTag = (TextView) getLayoutInflater().inflate(R.layout.item_post_comment_new_tag, llTags, false);
            tvTag.setText(tag);
            tvTag.setOnClickListener(v -> {
                String text = etContent.getText().toString();
                // Each tag starts a line of its own, so a newline goes first unless the text is
                // empty or already ends in one; e.g. "good" then the tag "画面" gives "good\n画面：".
                if (!text.isEmpty() && !text.endsWith("\n")) {
                    etContent.append("\n");
                }
                etContent.append(tag + "：");
                // The cursor goes to the end so typing carries on after the tag.
                etContent.setSelection(etContent.getText().length());
            });
            llTags.addView(tvTag);
        }
    }

    private void submit() {
        // Not signed in: the login screen opens and nothing is sent.
        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
            return;
        }
        String content = getInputText(etContent);
        if (isEmpty(content)) {
            ToastUtils.show(this, getString(R.string.please_enter_comments));
            return;
        }
        // Without a game there is nothing to post to; this returns with no message.
        if (game == null) {
            return;
        }
        // The bar's float score is rounded, e.g. 3.5 gives 4 and 4.4 gives 4; replies always send
        // 0.
        int score = comment == null ? Math.round(ratingBar.getRating()) : 0;
        String commentId = comment == null ? "" : comment.getCommentId();
        // Whether the game's package is on this device at the moment of posting; it is sent with
        // the comment.
        boolean installed = ApkUtils.isInstalled(this, game.getPackageName());
        ProgressDialogUtils.show(this);
        HttpApi.getInstance().postComment(String.valueOf(CLASS_ID_GAME), score, game.getId(), commentId, "",
                UnicodeUtil.toUnicode(content), null, false, installed, this, new ResponseListener<JBeanBase>() {
                    @Override
                    public void onOk(JBeanBase bean) {
                        ToastUtils.show(mActivity, bean.getMsg());
                        // Other screens learn of the post through RxBus, by game id and the id of
                        // the comment replied to.
                        RxBus.getDefault().post(new PostCommentSuccessEvent(game.getId(), commentId));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onEnd() {
                        // Closes the progress dialog shown before the request.
                        ProgressDialogUtils.dismiss();
                    }
                });
    }
}
