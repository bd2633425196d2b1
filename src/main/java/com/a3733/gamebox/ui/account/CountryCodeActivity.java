package com.a3733.gamebox.ui.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.util.ActivityUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCountry;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.util.jk.OnListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries and regions a mobile number can belong to, with their calling codes: a tap hands the pick
 * to the listener given to {@link #start} and closes the screen.
 */
public class CountryCodeActivity extends BaseActivity {

    /** Told the pick of the screen opened last. */
    private static OnListener<BeanCountry> pendingListener;

    /**
     * Taken from pendingListener in initView. A recreated screen finds pendingListener null, and a
     * pick then only closes it.
     */
    private OnListener<BeanCountry> listener;

    public static void start(Activity activity, OnListener<BeanCountry> listener) {
        // For a destroyed activity nothing opens and the listener is not stored.
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        // A second start before the first screen's initView replaces the listener, and the first
        // screen then gets none.
        pendingListener = listener;
        ActivityUtils.startActivity(activity, CountryCodeActivity.class);
    }

    /** The countries of the resource list, each item "name|calling code". */
    public static List<BeanCountry> getCountries(Activity activity) {
        List<BeanCountry> countries = new ArrayList<>();
        for (String item : activity.getResources().getStringArray(R.array.country_codes)) {
            // lastIndexOf keeps any '|' inside the name. For example, "Name|86" gives code 86. An
            // item without '|' makes substring throw, and a non-numeric code makes parseInt throw.
            int bar = item.lastIndexOf('|');
            countries.add(new BeanCountry(item.substring(0, bar), Integer.parseInt(item.substring(bar + 1))));
        }
        return countries;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_country_code;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.choose_country_area));
        // Taken and cleared, so the static field does not keep the listener and a later screen
        // cannot reuse it.
        listener = pendingListener;
        pendingListener = null;
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CountryAdapter adapter = new CountryAdapter(this);
        // The whole list comes from resources at once, so there is no footer.
        adapter.setEnableFooter(false);
        adapter.setItems(getCountries(this));
        recyclerView.setAdapter(adapter);
    }

    private void onCountryClick(BeanCountry country) {
        if (listener != null) {
            listener.onCallback(country);
        }
        // Closes even when no listener was given.
        finish();
    }

    class CountryAdapter extends HMBaseAdapter<BeanCountry> {

        CountryAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
            return new CountryHolder(inflate(parent, R.layout.item_country_code));
        }

        class CountryHolder extends HMBaseViewHolder {

            private final TextView tvName;
            private final TextView tvCode;

            CountryHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                tvCode = itemView.findViewById(R.id.tvCode);
            }

            @Override
            public void onBind(int position) {
                BeanCountry country = getItem(position);
                if (country == null) {
                    return;
                }
                tvName.setText(country.getName());
                // For example, code 86 shows as "+86".
                tvCode.setText("+" + country.getCountryCode());
                itemView.setOnClickListener(v -> onCountryClick(country));
            }
        }
    }
}
