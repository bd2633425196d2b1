package com.a3733.gamebox.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Finds views in a shown screen's tree. */
public final class ViewTree {

    private ViewTree() {
    }

    /** The list row (the RecyclerView's child) that holds a text view showing title, or null. */
    public static View row(View view, String title) {
        // Only the whole text matches, and the first match in depth-first order wins.
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            // Precondition: the text lies inside a RecyclerView. The climb stops only at the
            // RecyclerView's direct child.
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
