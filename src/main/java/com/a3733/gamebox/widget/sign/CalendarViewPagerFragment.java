package com.a3733.gamebox.widget.sign;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.a3733.cwbgamebox.bean.BeanSignInList;
import com.a3733.cwbgamebox.bean.GameSignInHomeData;
import com.a3733.cwbgamebox.bean.SignInLog;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.Calendar;

import cn.luhaoming.libraries.util.TimeUtils;

/**
 * 签到日历: 一页一个月({@link CalendarViewFragment}), 从签到活动开始的月份翻到结束的月份, 打开时停在本月;
 * 每页标出签到记录里的日子
 */
public class CalendarViewPagerFragment extends Fragment {

    private static final String ARG_CHOICE_SINGLE = "choice_single";
    /**
     * A month takes at most six week rows, so the pager is sized for six rows and never has to
     * change height from one month to the next.
     */
    private static final int MAX_WEEKS = 6;

    /** 翻到了 year 年 month 月(1-12) */
    public interface OnPageChangeListener {
        void onPageChange(int year, int month);
    }

    private boolean isChoiceModelSingle;
    private GameSignInHomeData signInHomeData;
    private ViewPager viewPager;
    private OnPageChangeListener onPageChangeListener;
    /** The first month shown, as year * 12 + (month - 1), and how many months follow it. */
    private int firstMonth;
    private int monthCount;

    public static CalendarViewPagerFragment newInstance(boolean isChoiceModelSingle) {
        CalendarViewPagerFragment fragment = new CalendarViewPagerFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CHOICE_SINGLE, isChoiceModelSingle);
        fragment.setArguments(args);
        return fragment;
    }

    /** The sign-in page's data: the activity's period gives the months, its log the signed days. */
    public void setSignInHomeData(GameSignInHomeData signInHomeData) {
        this.signInHomeData = signInHomeData;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnPageChangeListener) {
            onPageChangeListener = (OnPageChangeListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fragment falls back to single-choice mode, the same default the
        // Bundle lookup uses.
        isChoiceModelSingle = getArguments() == null || getArguments().getBoolean(ARG_CHOICE_SINGLE, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        viewPager = new ViewPager(requireContext());
        // The state pager adapter places each month's fragment into this container by its id, so
        // the view must have one before the adapter is set.
        viewPager.setId(View.generateViewId());
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(40f) * MAX_WEEKS));
        return viewPager;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Months are counted as year * 12 + zero-based month. For March 2024 that is 2024 * 12 + 2
        // = 24290.
        int current = monthIndex(Calendar.getInstance());
        BeanSignInList actInfo = signInHomeData == null || signInHomeData.getData() == null ? null
                : signInHomeData.getData().getAct_info();
        // If the period is missing, unset or reversed, only the current month is shown.
        if (actInfo != null && actInfo.getStart_time() > 0 && actInfo.getEnd_time() >= actInfo.getStart_time()) {
            firstMonth = monthIndex(TimeUtils.toMillis(actInfo.getStart_time()));
            // For example, a start in November 2023 gives 24286 and an end in February 2024 gives
            // 24289, so there are 4 pages: Nov, Dec, Jan and Feb.
            monthCount = monthIndex(TimeUtils.toMillis(actInfo.getEnd_time())) - firstMonth + 1;
        } else {
            firstMonth = current;
            monthCount = 1;
        }
        // The signed days are collected once, and every month page gets the same list.
        final ArrayList<String> signedDays = signedDays();
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                int month = firstMonth + position;
                // This decodes the month index back into a year and a 1-12 month. For example,
                // 24289 becomes 2024 and 2.
                return CalendarViewFragment.newInstance(month / 12, month % 12 + 1, signedDays, isChoiceModelSingle);
            }

            @Override
            public int getCount() {
                return monthCount;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyPageChange(position);
            }
        });
        // This keeps today inside the range. Before the activity starts it opens on the first
        // page; after it ends, on the last.
        int position = Math.max(0, Math.min(monthCount - 1, current - firstMonth));
        viewPager.setCurrentItem(position, false);
        // Setting the first page may not reach onPageSelected (page 0 is already current), so the
        // listener is told here directly.
        notifyPageChange(position);
    }

    /** Turns to the month before, if the activity had begun by then. */
    public void preMonth() {
        if (viewPager != null && viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    /** Turns to the month after, if the activity still runs then. */
    public void nextMonth() {
        if (viewPager != null && viewPager.getCurrentItem() < monthCount - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    private void notifyPageChange(int position) {
        if (onPageChangeListener != null) {
            int month = firstMonth + position;
            onPageChangeListener.onPageChange(month / 12, month % 12 + 1);
        }
    }

    private ArrayList<String> signedDays() {
        ArrayList<String> days = new ArrayList<>();
        if (signInHomeData != null && signInHomeData.getData() != null && signInHomeData.getData().getSign_in_log() != null) {
            for (SignInLog log : signInHomeData.getData().getSign_in_log()) {
                if (log.getDay() != null) {
                    days.add(log.getDay());
                }
            }
        }
        return days;
    }

    /**
     * The date is read in the device's default time zone, so the month a timestamp lands in
     * depends on it.
     */
    private static int monthIndex(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return monthIndex(calendar);
    }

    private static int monthIndex(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
    }
}
