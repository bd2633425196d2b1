package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.luhaoming.libraries.glide.GlideUtils;
import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;

import java.util.List;

/**
 * 打卡宝箱的助力好友: 每位已助力的好友一个头像和昵称, 其余名额显示为待助力
 */
public class HelpShareUserList extends LinearLayout {

    public HelpShareUserList(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public HelpShareUserList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param list  已助力的好友
     * @param total 需要助力的人数
     */
    public void initData(Activity activity, List<BeanUser> list, int total) {
        removeAllViews();
        int count = Math.max(total, list == null ? 0 : list.size());
        for (int i = 0; i < count; i++) {
            BeanUser user = list != null && i < list.size() ? list.get(i) : null;
            LinearLayout item = new LinearLayout(activity);
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = DisplayUtils.dp2px(6f);
            item.setPadding(pad, 0, pad, 0);

            ImageView avatar = new ImageView(activity);
            int size = DisplayUtils.dp2px(40f);
            item.addView(avatar, new LayoutParams(size, size));
            TextView name = new TextView(activity);
            name.setTextSize(11);
            name.setSingleLine(true);
            item.addView(name);
            if (user != null) {
                GlideUtils.loadAvatar(activity, user.getAvatar(), avatar);
                name.setText(user.getNickname());
            } else {
                avatar.setImageResource(R.drawable.shape_oval_gray);
                name.setText(R.string.help_share_user_empty);
            }
            addView(item);
        }
    }
}
