package cn.luhaoming.libraries.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a ViewPager: fragments with their tab titles, added in order.
 */
public class HMFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * A page and its tab title, fixed when the page is added.
     */
    public static class PagerItem {
        public final Fragment fragment;

        public final String title;

        public PagerItem(Fragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Page order here is the tab order; index i is pager position i.
     */
    private final List<PagerItem> items = new ArrayList<>();

    public HMFragmentPagerAdapter(FragmentManager fm) {
        this(false, fm);
    }

    /**
     * @param resumeOnlyCurrent true: only the page on screen is resumed, the others wait in the started
     *                          state; false: every page is resumed and told whether it is the visible one.
     */
    @SuppressWarnings("deprecation")
    public HMFragmentPagerAdapter(boolean resumeOnlyCurrent, FragmentManager fm) {
        super(fm, resumeOnlyCurrent ? BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT : BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    /**
     * Each change notifies the pager at once, so pages can be added one by one after it is
     * attached.
     */
    public void addItem(Fragment fragment, String title) {
        items.add(new PagerItem(fragment, title));
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The live list: changing it directly skips notifyDataSetChanged and leaves the pager showing
     * stale pages.
     */
    public List<PagerItem> getItems() {
        return items;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the stored fragment rather than building one, so one fragment must not be
        // added twice.
        return items.get(position).fragment;
    }

    /** Fragments are told apart by identity, so a page replaced after clear() gets a fresh fragment. */
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags fragments by this id; with the position as id, a new fragment
        // at an old position would be skipped for the kept one.
        return System.identityHashCode(items.get(position).fragment);
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment still in the list keeps its place; one no longer present answers
        // POSITION_NONE and is removed from the pager.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).fragment == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).title;
    }
}
