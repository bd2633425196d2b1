package com.a3733.gamebox.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.ui.base.FragmentContainerActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanMessageList;
import com.a3733.gamebox.magic.MessageMagic;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

/**
 * The signed-in user's messages, newest first, page by page; unread ones carry a dot. Above them the entries of
 * the message centre's pages: my comments, replies, likes, feedback and server reminders.
 */
public class MessageCenterActivity extends BaseRecyclerActivity {

    private static final String EXTRA_REFRESH_UNREAD = "refresh_unread";

    /** The message centre's pages, by FragmentContainerActivity's container type. */
    public static final int TYPE_MY_PUBLISH = 1;
    public static final int TYPE_REPLY = 2;
    public static final int TYPE_PRAISE = 3;
    public static final int TYPE_FEEDBACK = 4;
    public static final int TYPE_REMIND = 5;

    private MessageAdapter adapter;

    private boolean refreshUnread;

    /** refreshUnread: once the screen closes, the unread count is asked for again (the opener's red dot). */
    public static void start(Activity activity, boolean refreshUnread) {
        Intent intent = new Intent(activity, MessageCenterActivity.class);
        intent.putExtra(EXTRA_REFRESH_UNREAD, refreshUnread);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void initIntentData() {
        // False when the extra is missing, so opening without start() never asks for the unread
        // count again.
        refreshUnread = getIntent().getBooleanExtra(EXTRA_REFRESH_UNREAD, false);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.message_center));
        adapter = new MessageAdapter(this);
        mRecyclerView.setAdapter(adapter);
        openOnClick(R.id.tvMyPublish, TYPE_MY_PUBLISH);
        openOnClick(R.id.tvReply, TYPE_REPLY);
        openOnClick(R.id.tvPraise, TYPE_PRAISE);
        openOnClick(R.id.tvFeedback, TYPE_FEEDBACK);
        openOnClick(R.id.tvRemind, TYPE_REMIND);
    }

    /** A tap on the entry opens its page in FragmentContainerActivity (the container type). */
    private void openOnClick(int entryId, int type) {
        View entry = findViewById(entryId);
        // The layout may leave out an entry; a missing view just gets no listener.
        if (entry != null) {
            entry.setOnClickListener(v -> FragmentContainerActivity.Companion.start(this, type));
        }
    }

    @Override
    public void onRefresh() {
        // A refresh starts again at page 1, which replaces the list rather than appending to it.
        mPage = 1;
        load();
    }

    @Override
    public void onLoadMore() {
        load();
    }

    private void load() {
        // The page is captured before the request, so the reply is applied to the page it asked
        // for even if mPage changes meanwhile.
        final int page = mPage;
        HttpApi.getInstance().getMessageList(this, page, new ResponseListener<JBeanMessageList>() {
            @Override
            public void onOk(JBeanMessageList bean) {
                // A missing data block counts as an empty page.
                List<JBeanMessageList.BeanMessage> list = bean.getData() == null ? null : bean.getData().getList();
                // Page 1 replaces the items; later pages append.
                adapter.addItems(list, page == 1);
                // false for a null or empty page; the text is what the list shows when it holds
                // nothing.
                mRecyclerView.onOk(list != null && !list.isEmpty(), getString(R.string.message_center_empty));
                // Advances only on success, so after onNg the same page is asked for by the next
                // load.
                mPage = page + 1;
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                mRecyclerView.onNg(errCode, errMsg);
            }
        });
    }

    @Override
    public void finish() {
        // Asked for just before super.finish(), and only when the opener passed true.
        if (refreshUnread) {
            MessageMagic.getInstance().refreshMessage(this);
        }
        super.finish();
    }

    static class MessageAdapter extends HMBaseAdapter<JBeanMessageList.BeanMessage> {

        MessageAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
            return new MessageHolder(inflate(parent, R.layout.item_message_center));
        }

        class MessageHolder extends HMBaseViewHolder {

            private final TextView tvTitle;
            private final TextView tvContent;
            private final View vUnread;

            MessageHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvContent = itemView.findViewById(R.id.tvContent);
                vUnread = itemView.findViewById(R.id.vUnread);
            }

            @Override
            public void onBind(int position) {
                JBeanMessageList.BeanMessage message = getItem(position);
                // A null item leaves the row showing whatever it was last bound to.
                if (message == null) {
                    return;
                }
                tvTitle.setText(message.getTitle());
                tvContent.setText(message.getContent());
                // GONE rather than INVISIBLE, so rows already read leave no room for the dot.
                vUnread.setVisibility(message.isRead() ? View.GONE : View.VISIBLE);
            }
        }
    }
}
