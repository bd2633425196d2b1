package com.a3733.cwbgamebox.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanIndexExtra;

import java.util.ArrayList;
import java.util.List;

import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The security-question rows: each shows its question, and a tap hands that question over. */
@RunWith(RobolectricTestRunner.class)
public class MyItBoAdapterTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static JBeanIndexExtra.QuestionBean question(String id, String title) {
        JBeanIndexExtra.QuestionBean q = new JBeanIndexExtra.QuestionBean();
        q.setId(id);
        q.setTitle(title);
        return q;
    }

    @Test
    public void aRowShowsItsQuestionAndATapChoosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<JBeanIndexExtra.QuestionBean> chosen = new ArrayList<>();
        MyItBoAdapter adapter = new MyItBoAdapter(activity, q -> {
            chosen.add(q);
            // The listener is a Kotlin function type, so a Java lambda must return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        // With the footer off, positions map one-to-one to questions, so position 1 is the second
        // question and not a footer row.
        adapter.setEnableFooter(false);
        adapter.addItems(List.of(question("1", "您母亲的姓名是？"), question("2", "您的出生地是？")), true);
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // The holder is made with the view type of position 1, so it matches the row that is bound
        // next.
        HMBaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        parent.addView(holder.itemView);
        adapter.onBindViewHolder(holder, 1);
        android.widget.TextView title = holder.itemView.findViewById(R.id.tvTitle);
        // Runs anything the bind posted to the main thread before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您的出生地是？", title.getText().toString());
        holder.itemView.performClick();
        // The tap hands over the bound question, id "2", not the first one in the list.
        assertEquals("2", chosen.get(0).getId());
    }
}
