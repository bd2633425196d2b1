package com.a3733.gamebox.ui.up;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanUpCate;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.up.dialog.UpChooseCateDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要UP：选出要上传的本机应用（UpChooseAppActivity）和它所属的分类（UpChooseCateDialog）
 */
public class GoToUpActivity extends BaseActivity {

    public static final int REQUEST_CHOOSE_APP = 1;

    private TextView tvApp;
    private TextView tvCate;
    private UpChooseCateDialog cateDialog;

    /** The package of the chosen app, null until one is chosen. */
    public String packageName;
    /**
     * Final: the list is cleared and refilled on each pick instead of being replaced.
     */
    public final List<JBeanUpCate.BeanUpCateItem> selectedCates = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_go_to_up;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.go_to_up));
        tvApp = findViewById(R.id.tvApp);
        tvCate = findViewById(R.id.tvCate);
        tvApp.setOnClickListener(v -> UpChooseAppActivity.start(this, REQUEST_CHOOSE_APP));
        tvCate.setOnClickListener(v -> {
            if (cateDialog == null) {
                // The dialog is made once and kept for later openings. Each confirmed pick
                // replaces the whole selection.
                cateDialog = new UpChooseCateDialog(this, cates -> {
                    selectedCates.clear();
                    selectedCates.addAll(cates);
                    showCates();
                });
            }
            // The current selection is handed in each time the dialog opens.
            cateDialog.show(selectedCates);
        });
    }

    private void showCates() {
        List<String> titles = new ArrayList<>();
        for (JBeanUpCate.BeanUpCateItem cate : selectedCates) {
            titles.add(cate.getTitle());
        }
        // With no categories the prompt text is shown. Otherwise the titles are joined with "、",
        // e.g. two titles A and B give "A、B".
        tvCate.setText(titles.isEmpty() ? getString(R.string.up_choose_cate)
                : getString(R.string.up_chosen_cates, TextUtils.join("、", titles)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data keeps the earlier choice.
        if (requestCode == REQUEST_CHOOSE_APP && resultCode == RESULT_OK && data != null) {
            packageName = data.getStringExtra(UpChooseAppActivity.EXTRA_PACKAGE_NAME);
            tvApp.setText(data.getStringExtra(UpChooseAppActivity.EXTRA_APP_NAME));
        }
    }
}
