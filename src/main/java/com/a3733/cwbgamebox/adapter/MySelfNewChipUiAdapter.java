/*
 * Drives the rows of the personal page list by the type string each entry carries. getItemViewType
 * turns that string into a code from 1 to 9, and onCreate inflates the layout for that code and
 * wraps it in one of the numbered holder classes, passing this adapter along. The holders read the
 * activity, the assets listener and the data-load listener back through the static accessors. The
 * "my_asset" row hands its binding to the assets listener at the end of each bind.
 */
package com.a3733.cwbgamebox.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.databinding.ItemChipMineBannerBinding;
import com.a3733.gamebox.databinding.ItemChipMineModularAcrossBinding;
import com.a3733.gamebox.databinding.ItemChipMineModularBinding;
import com.a3733.gamebox.databinding.ItemChipMineNoDataBinding;
import com.a3733.gamebox.databinding.ItemChipMineSvip2Binding;
import com.a3733.gamebox.databinding.ItemChipMineTabBinding;
import com.a3733.gamebox.databinding.LayoutMyselfAssetsBinding;
import com.a3733.gamebox.util.jk.OnListener;

public class MySelfNewChipUiAdapter extends HMBaseAdapter<JBeanActionNewList.ListBean> {

    /**
     * Optional hook that receives the assets row's binding after Closure5 has filled it; that
     * holder checks for null, so passing null simply skips the hook.
     */
    public final OnListener<LayoutMyselfAssetsBinding> assetsListener;

    /**
     * Stored as given, with no null check, and returned by access$2100.
     */
    public final DataLoadListener dataLoadListener;

    /**
     * Callback shape for passing a BeanAction back to whoever built the adapter.
     */
    public interface DataLoadListener {
        void onLoad(BeanAction beanAction);
    }

    /**
     * Turns the footer off at construction so the list holds only the typed rows; both listeners
     * go into final fields and nothing here rejects null.
     */
    public MySelfNewChipUiAdapter(@NonNull Activity activity, OnListener<LayoutMyselfAssetsBinding> assetsListener, DataLoadListener dataLoadListener) {
        super(activity);
        this.assetsListener = assetsListener;
        setEnableFooter(false);
        this.dataLoadListener = dataLoadListener;
    }

    // Accessors for the view holders, which live in their own files and cannot reach the inherited fields.
    public static Activity access$000(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$100(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$200(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$300(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$400(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$500(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$600(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$700(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$800(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$900(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$1000(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$1100(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$1200(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$1300(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$1400(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$1500(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$1600(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$1700(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$1800(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$1900(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Returns the assets listener as a raw OnListener, so Closure5 can call onCallback with its
     * binding without a cast; the result is null when no listener was given.
     */
    public static OnListener access$2000(MySelfNewChipUiAdapter adapter) {
        return adapter.assetsListener;
    }

    /**
     * Returns the data-load listener unchanged, null included.
     */
    public static DataLoadListener access$2100(MySelfNewChipUiAdapter adapter) {
        return adapter.dataLoadListener;
    }

    /**
     * Like access$000 through access$1900, this and every accessor up to access$3500 return the
     * same activity field, so the holders' choice of number does not change the result.
     */
    public static Activity access$2200(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$2300(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$2400(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$2500(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$2600(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$2700(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$2800(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$2900(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$3000(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$3100(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$3200(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$3300(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$3400(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$3500(MySelfNewChipUiAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Maps the entry's type string to a view-type code; for example "svip" yields 5, which
     * onCreate turns into Closure4 over item_chip_mine_svip2.
     */
    @Override
    public int getItemViewType(int position, JBeanActionNewList.ListBean bean) {
        // Checked first because a switch on a null String throws NullPointerException; a null
        // entry or null type falls back to code 1.
        if (bean == null || bean.getType() == null) {
            return 1;
        }
        switch (bean.getType()) {
            case "tab": {
                return 2;
            }
            case "modular": {
                return 3;
            }
            case "modular_across": {
                return 4;
            }
            case "svip": {
                return 5;
            }
            case "my_asset": {
                return 6;
            }
            case "user_ad": {
                return 7;
            }

            // A "sign" entry gets its own code 8, but onCreate gives it the same no-data layout as
            // the fallback, through Closure7.
            case "sign": {
                return 8;
            }
            // Code 9 reuses the modular layout of code 3 but is bound by Closure8 instead of
            // Closure2.
            case "my_game": {
                return 9;
            }
            // Unknown strings share code 1 with null entries, so a new type string shows the
            // no-data layout until a case is added both here and in onCreate.
            default:
                return 1;
        }
    }

    /**
     * Builds the holder for a code from getItemViewType; each cast must match the layout inflated
     * on the same line, since the binding class is generated from that layout.
     */
    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                // Every holder gets this adapter both as the enclosing instance of the inner
                // BaseViewHolder and as the reference it uses to reach the accessors.
                return new MySelfNewChipUiAdapterClosure1(this,
                        (ItemChipMineTabBinding) getBinding(parent, R.layout.item_chip_mine_tab));
            case 3:
                return new MySelfNewChipUiAdapterClosure2(this,
                        (ItemChipMineModularBinding) getBinding(parent, R.layout.item_chip_mine_modular));
            case 4:
                return new MySelfNewChipUiAdapterClosure3(this,
                        (ItemChipMineModularAcrossBinding) getBinding(parent, R.layout.item_chip_mine_modular_across));
            case 5:
                return new MySelfNewChipUiAdapterClosure4(this,
                        (ItemChipMineSvip2Binding) getBinding(parent, R.layout.item_chip_mine_svip2));
            case 6:
                return new MySelfNewChipUiAdapterClosure5(this,
                        (LayoutMyselfAssetsBinding) getBinding(parent, R.layout.layout_myself_assets));
            case 7:
                return new MySelfNewChipUiAdapterClosure6(this,
                        (ItemChipMineBannerBinding) getBinding(parent, R.layout.item_chip_mine_banner));
            case 8:
                return new MySelfNewChipUiAdapterClosure7(this,
                        (ItemChipMineNoDataBinding) getBinding(parent, R.layout.item_chip_mine_no_data));
            case 9:
                return new MySelfNewChipUiAdapterClosure8(this,
                        (ItemChipMineModularBinding) getBinding(parent, R.layout.item_chip_mine_modular));
            // Covers code 1 and any other value, inflating the no-data layout through Closure9.
            default:
                return new MySelfNewChipUiAdapterClosure9(this,
                        (ItemChipMineNoDataBinding) getBinding(parent, R.layout.item_chip_mine_no_data));
        }

    }

}
