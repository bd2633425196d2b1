package com.a3733.gamebox.widget.sign;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.a3733.gamebox.R;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 签到日历的一个月: 按周排成的日期格子(周日在前), 已签到的日子带标记; 点一天选中它, 再点取消
 */
public class CalendarViewFragment extends Fragment {

    private static final String ARG_YEAR = "year";
    private static final String ARG_MONTH = "month";
    private static final String ARG_SIGNED_DAYS = "signed_days";
    private static final String ARG_CHOICE_SINGLE = "choice_single";

    /** 点中了一天 */
    public interface OnDateClickListener {
        void onDateClick(CalendarDate calendarDate);
    }

    /** 取消了选中的一天 */
    public interface OnDateCancelListener {
        void onDateCancel(CalendarDate calendarDate);
    }

    private int year;
    private int month;
    private Set<String> signedDays = new HashSet<>();
    private boolean isChoiceModelSingle;
    private final List<CalendarDate> dates = new ArrayList<>();
    /**
     * Holds the cells of the current view, not dates.
     */
    private final Set<TextView> selectedCells = new HashSet<>();
    private OnDateClickListener onDateClickListener;
    private OnDateCancelListener onDateCancelListener;

    /** The month (1-12) of year, marking the days of signedDays (yyyy-MM-dd). */
    public static CalendarViewFragment newInstance(int year, int month, ArrayList<String> signedDays,
                                                   boolean isChoiceModelSingle) {
        CalendarViewFragment fragment = new CalendarViewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, month);
        // The days go into the arguments, so the fragment keeps them when it is recreated.
        args.putStringArrayList(ARG_SIGNED_DAYS, signedDays);
        args.putBoolean(ARG_CHOICE_SINGLE, isChoiceModelSingle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A parent fragment implementing a listener wins over the host context; each listener is
        // looked up on its own.
        Object host = getParentFragment() instanceof OnDateClickListener ? getParentFragment() : context;
        if (host instanceof OnDateClickListener) {
            onDateClickListener = (OnDateClickListener) host;
        }
        host = getParentFragment() instanceof OnDateCancelListener ? getParentFragment() : context;
        if (host instanceof OnDateCancelListener) {
            onDateCancelListener = (OnDateCancelListener) host;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        year = args.getInt(ARG_YEAR);
        month = args.getInt(ARG_MONTH);
        ArrayList<String> days = args.getStringArrayList(ARG_SIGNED_DAYS);
        if (days != null) {
            // A set for the per-day lookups in buildDates; with no list the empty set stays.
            signedDays = new HashSet<>(days);
        }
        // Single choice when the key is absent.
        isChoiceModelSingle = args.getBoolean(ARG_CHOICE_SINGLE, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        // buildDates clears the list first, so a recreated view never repeats days.
        buildDates();
        int cellHeight = SizeUtils.dp2px(40f);
        LinearLayout row = null;
        for (int i = 0; i < dates.size(); i++) {
            // A new row every seven cells; dates.size() is always a multiple of 7, so every row is
            // full.
            if (i % 7 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
            }
            // Width 0 with weight 1 splits each row evenly among its seven cells.
            row.addView(createCell(context, dates.get(i)), new LinearLayout.LayoutParams(0, cellHeight, 1f));
        }
        return grid;
    }

    /** The days of whole weeks, Sunday first, that hold the month: the days around it belong to the months beside. */
    private void buildDates() {
        dates.clear();
        Calendar calendar = Calendar.getInstance();
        // Drops the current time fields, so only the date set next counts.
        calendar.clear();
        // Calendar months count from 0, this class's from 1.
        calendar.set(year, month - 1, 1);
        // Days before the 1st in its week, 0 when the 1st is a Sunday.
        int leading = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rounded up to whole weeks, e.g. 31 days from a Saturday: leading 6, 37 cells become 42.
        int cells = (int) Math.ceil((leading + daysInMonth) / 7.0) * 7;
        // Steps back to the Sunday, into the previous month when leading is above 0.
        calendar.add(Calendar.DAY_OF_MONTH, -leading);
        for (int i = 0; i < cells; i++) {
            CalendarDate.SimpleDate date = new CalendarDate.SimpleDate(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            // Comparing the month alone suffices: the other cells are only in the months just
            // before and after.
            boolean inThisMonth = date.getMonth() == month;
            dates.add(new CalendarDate(date, inThisMonth, inThisMonth && signedDays.contains(date.toDayString())));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private TextView createCell(Context context, CalendarDate calendarDate) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(14f);
        cell.setText(String.valueOf(calendarDate.getDate().getDay()));
        // Days of other months get no click listener and can never be selected.
        if (!calendarDate.isInThisMonth()) {
            cell.setTextColor(ContextCompat.getColor(context, R.color.sign_calendar_other_month));
            return cell;
        }
        // activated carries the signed state for the drawables; selected is kept for choosing.
        cell.setActivated(calendarDate.isSigned());
        if (calendarDate.isSigned()) {
            cell.setBackgroundResource(R.drawable.bg_sign_calendar_signed);
            cell.setTextColor(Color.WHITE);
        } else {
            cell.setTextColor(ContextCompat.getColor(context, R.color.sign_calendar_day));
        }
        cell.setOnClickListener(v -> onCellClick(cell, calendarDate));
        return cell;
    }

    private void onCellClick(TextView cell, CalendarDate calendarDate) {
        // Tapping a selected cell deselects it in either mode.
        if (cell.isSelected()) {
            cell.setSelected(false);
            selectedCells.remove(cell);
            if (onDateCancelListener != null) {
                onDateCancelListener.onDateCancel(calendarDate);
            }
            return;
        }
        // In single mode the earlier selection is cleared without calling OnDateCancelListener.
        if (isChoiceModelSingle) {
            for (TextView selected : selectedCells) {
                selected.setSelected(false);
            }
            selectedCells.clear();
        }
        cell.setSelected(true);
        selectedCells.add(cell);
        if (onDateClickListener != null) {
            onDateClickListener.onDateClick(calendarDate);
        }
    }
}
