package com.a3733.gamebox.ui.up.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.util.ApkUtils;

import com.a3733.cwbgamebox.utils.AppInfoUtils;
import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.up.UpChooseAppActivity;
import com.a3733.gamebox.ui.up.bean.AppInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机装着的应用（不含系统应用和本应用）：图标、名称、版本；点一行把这个应用交给选择的监听
 */
public class ChooseAppAdapter extends HMBaseAdapter<AppInfo> {

    private UpChooseAppActivity.OnItemSelectedListener onItemSelectedListener;

    public ChooseAppAdapter(Activity activity) {
        super(activity);
    }

    public void setOnItemSelectedListener(UpChooseAppActivity.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** Reads the installed apps off the main thread, shows them, then runs onDone on the main thread. */
    public void refresh(Action onDone) {
        // loadInstalledApps runs on an io thread. Both the result and any error are delivered on
        // the main thread.
        Observable.fromCallable(this::loadInstalledApps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apps -> {
                    // true replaces the whole list instead of appending.
                    addItems(apps, true);
                    onDone.run();
                }, throwable -> onDone.run());
    }

    private List<AppInfo> loadInstalledApps() {
        List<PackageInfo> userApps = new ArrayList<>();
        for (PackageInfo info : ApkUtils.getInstalledPackages(mActivity)) {
            ApplicationInfo app = info.applicationInfo;
            // Entries without applicationInfo, system apps and this app itself are left out.
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || mActivity.getPackageName().equals(info.packageName)) {
                continue;
            }
            userApps.add(info);
        }
        return AppInfoUtils.INSTANCE.toAppInfosFromPackages(mActivity.getPackageManager(), userApps, true);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_choose_app));
    }

    public class ViewHolder extends HMBaseViewHolder {
        private final ImageView ivIcon;
        private final TextView tvName;
        private final TextView tvVersion;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvName = itemView.findViewById(R.id.tvName);
            tvVersion = itemView.findViewById(R.id.tvVersion);
        }

        @Override
        public void onBind(int position) {
            AppInfo app = getItem(position);
            if (app == null) {
                return;
            }
            ivIcon.setImageDrawable(app.getIcon());
            tvName.setText(app.getAppName());
            tvVersion.setText(app.getVersionName());
            // The listener is set again on every bind, so a recycled row hands over the app it now
            // shows.
            itemView.setOnClickListener(v -> {
                // With no listener set, a tap does nothing.
                if (onItemSelectedListener != null && !isClickTooFast()) {
                    onItemSelectedListener.onItemSelected(app);
                }
            });
        }
    }
}
