/*
 * Lists the user's notification messages and decides, from each item's type string, which row
 * parts appear and what a tap does. A tap can open action 46, copy a gift code, or open the
 * message as a push ad. Selection is kept per adapter position in checkedItems, and any change to
 * the list is reported through OnCheckChangeListener so a select-all control can follow it. When a
 * tapped message was unread, the row marks it read and reports its id through
 * OnPushMsgReadListener.
 */
package com.a3733.gamebox.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.glide.GlideUtils;
import cn.luhaoming.libraries.util.MixUtils;
import cn.luhaoming.libraries.util.TimeUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanPushAd;
import com.a3733.gamebox.bean.JBeanInform;
import com.a3733.gamebox.util.ActionUtils;
import com.a3733.gamebox.util.AppUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Message2Adapter extends HMBaseAdapter<JBeanInform.Data> {

    public OnCheckChangeListener onCheckChangeListener;
    /**
     * Keyed by adapter position. Positions with no entry read as false, so a row counts as
     * unchecked until it is put here.
     */
    public final SparseBooleanArray checkedItems = new SparseBooleanArray();
    public OnPushMsgReadListener onPushMsgReadListener;

    public void setOnPushMsgReadListener(OnPushMsgReadListener onPushMsgReadListener) {
        this.onPushMsgReadListener = onPushMsgReadListener;
    }

    public Message2Adapter(Activity context) {
        super(context);
    }

    /**
     * The flag itself is not stored. Hiding the check boxes drops every selection, while showing
     * them keeps the existing selection and only redraws.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        if (!showCheckBox) {
            checkedItems.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_user_message2));
    }

    /**
     * Writes one entry for every position up to getItemCount(), which includes the footer when one
     * is shown. isCheckedAll ignores that footer entry.
     */
    public void setCheckAll(boolean isCheckedAll) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            checkedItems.put(i, isCheckedAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Runs after the base class has changed the list. New positions have no entry in checkedItems,
     * so appending rows usually reports false.
     */
    @Override
    public void addItems(List<JBeanInform.Data> items, boolean isClear) {
        super.addItems(items, isClear);
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCheckChanged(isCheckedAll());
        }
    }

    public boolean isCheckedAll() {
        // the footer item is not checkable
        int count = mShowFooter ? getItemCount() - 1 : getItemCount();
        for (int i = 0; i < count; i++) {
            if (!checkedItems.get(i)) {
                return false;
            }
        }
        return true;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(boolean isCheckedAll);
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvArrowMore)
        View tvArrowMore;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.redMessagePoint)
        View redMessagePoint;
        @BindView(R.id.llCode)
        LinearLayout llCode;
        @BindView(R.id.tvCode)
        TextView tvCode;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBind(int position) {
            // The item is read at bind time and captured by the click handler below, so a tap acts
            // on the message this row last showed.
            JBeanInform.Data data = getItem(position);
            // Messages with a game name normally show the game's title and picture. Type "460" is
            // the exception and uses the message title with the system icon.
            if (!isEmpty(data.getGameName())) {
                tvTitle.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.VISIBLE);
                if ("460".equals(data.getType())) {
                    tvTitle.setText(data.getTitle());
                    ivIcon.setImageResource(R.mipmap.ic_message_system2);
                } else {
                    tvTitle.setText(data.getGameName());
                    GlideUtils.displayImage(activity, data.getGamePic(), ivIcon);
                }
            } else {
                // With neither a game name nor a title, both the header text and the icon are
                // hidden, and the row shows only content and time.
                if (isEmpty(data.getTitle())) {
                    tvTitle.setVisibility(View.GONE);
                    ivIcon.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(data.getTitle());
                    ivIcon.setVisibility(View.GONE);
                    ivIcon.setVisibility(View.VISIBLE);
                    ivIcon.setImageResource(R.mipmap.ic_message_system2);
                }
            }

            tvContent.setText(data.getDesc());
            tvTime.setText(TimeUtils.formatTime(data.getCreateTime(), TimeUtils.DEFAULT_FORMAT));

            // Type "0" never gets the unread dot, even when isRead is false. Its tap also skips
            // the read-marking step below.
            if (!"0".equals(data.getType())) {
                if (!data.isRead()) {
                    redMessagePoint.setVisibility(View.VISIBLE);
                } else {
                    redMessagePoint.setVisibility(View.GONE);
                }
            } else {
                redMessagePoint.setVisibility(View.GONE);
            }

            // Types "410" and "420" are gift-code messages. Like "400", they hide the more-arrow,
            // because tapping them does not navigate.
            final boolean codeType = "410".equals(data.getType()) || "420".equals(data.getType());
            if ("400".equals(data.getType()) || codeType) {
                tvArrowMore.setVisibility(View.GONE);
            } else {
                tvArrowMore.setVisibility(View.VISIBLE);
            }

            // The code row appears only when a code type actually carries its code in extra. A
            // code type with empty extra falls through to the push-ad path on tap.
            if (codeType && !TextUtils.isEmpty(data.getExtra())) {
                llCode.setVisibility(View.VISIBLE);
                tvCode.setText("礼包码：" + data.getExtra());
            } else {
                llCode.setVisibility(View.GONE);
            }

            // throttleFirst passes the first tap and drops any further taps for the next 500 ms.
            // isClickTooFast adds a second debounce inside the handler.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (isClickTooFast()) {
                                return;
                            }
                            // A message with no type does nothing when tapped.
                            if (isEmpty(data.getType())) {
                                return;
                            }

                            if ("0".equals(data.getType())) {
                                BeanAction action = new BeanAction(46);
                                ActionUtils.handleAction(activity, action);
                            } else {
                                if (codeType && !TextUtils.isEmpty(data.getExtra())) {
                                    MixUtils.copyToClipboard(activity, data.getExtra());
                                    ToastUtils.show(activity, "礼包码已复制");
                                } else {
                                    // extra is passed as both the target id and the URL, because
                                    // its meaning depends on the type that openPushAd receives.
                                    BeanPushAd item = new BeanPushAd();
                                    item.setTitle(data.getTitle());
                                    item.setDesc(data.getDesc());
                                    item.setTuiType(data.getType());
                                    item.setTuiTypeId(data.getExtra());
                                    item.setUrl(data.getExtra());
                                    item.setTuiCate(data.getClassId());
                                    item.setAction(data.getActionCode());
                                    // The icon view is handed over only when it is shown;
                                    // otherwise openPushAd gets null for it.
                                    boolean isIconVisible = ivIcon.getVisibility() == View.VISIBLE;
                                    AppUtils.openPushAd(activity, item, isIconVisible ? ivIcon : null, data.getGamePic(), null, null);
                                }

                                // The dot's visibility stands in for the unread state. Because the
                                // dot is then hidden and the item is marked read, the listener
                                // hears about each message once, until the row is bound again from
                                // unread data.
                                if (redMessagePoint.getVisibility() == View.VISIBLE) {
                                    redMessagePoint.setVisibility(View.GONE);
                                    data.setRead(true);

                                    if (onPushMsgReadListener != null) {
                                        onPushMsgReadListener.onMessageRead(data.getId());
                                    }
                                }
                            }
                        }
                    });
        }
    }

    public interface OnPushMsgReadListener {
        void onMessageRead(String messageId);
    }
}
