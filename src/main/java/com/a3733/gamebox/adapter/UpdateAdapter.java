package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.glide.GlideUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.game.GameDetailActivity;

/**
 * 可更新的游戏：图标、名称、已安装版本 → 新版本、安装包大小与更新按钮（下载新版本）；
 * 网页版（isWebApp）不能下载安装包，更新按钮与点击都进入游戏详情
 */
public class UpdateAdapter extends HMBaseAdapter<BeanGame> {

    public final boolean isWebApp;

    public UpdateAdapter(Activity activity, boolean isWebApp) {
        super(activity);
        this.isWebApp = isWebApp;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_update));
    }

    /** The version name of the installed app of this package, or "" when it is not installed. */
    private String installedVersion(String packageName) {
        // Gives "" when the package is not installed, when versionName is null, or when the lookup
        // throws, so the version text never receives null.
        try {
            String name = mActivity.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public class ViewHolder extends HMBaseViewHolder {
        private final ImageView ivGameIcon;
        private final TextView tvTitle;
        private final TextView tvVersion;
        private final TextView tvSize;
        private final DownloadButton btnDownload;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGameIcon = itemView.findViewById(R.id.ivGameIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvVersion = itemView.findViewById(R.id.tvVersion);
            tvSize = itemView.findViewById(R.id.tvSize);
            btnDownload = itemView.findViewById(R.id.btnDownload);
        }

        @Override
        public void onBind(int position) {
            BeanGame game = getItem(position);
            if (game == null) {
                return;
            }
            GlideUtils.displayImage(mActivity, game.getTitlepic(), ivGameIcon, R.drawable.shape_place_holder);
            tvTitle.setText(game.getTitle());
            // The installed version is passed first and the new one second. A null new version
            // becomes "".
            tvVersion.setText(mActivity.getString(R.string.update_item_version,
                    installedVersion(game.getPackageName()), game.getVersion() == null ? "" : game.getVersion()));
            tvSize.setText(game.getSizeA());
            // Web apps get a plain update label that opens the detail. Other games hand the button
            // to DownloadButton.init.
            if (isWebApp) {
                btnDownload.setText(R.string.update_item_update);
                btnDownload.setOnClickListener(v -> openDetail(game));
            } else {
                btnDownload.init(mActivity, game);
            }
            // The whole row opens the game detail in both cases.
            itemView.setOnClickListener(v -> openDetail(game));
        }

        private void openDetail(BeanGame game) {
            if (!isClickTooFast()) {
                GameDetailActivity.start(mActivity, game);
            }
        }
    }
}
