/*
 * Stand-in for the design library's TabLayout: a row of icon tabs, one per page of a ViewPager;
 * a tap shows its page and tells the listeners which tab was selected, unselected or reselected.
 */
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public final class Tab {
        private final int position;
        private final ImageView icon;

        Tab(int position) {
            this.position = position;
            icon = new ImageView(getContext());
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(Tab.this);
                }
            });
            addView(icon, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }

        public int getPosition() {
            return position;
        }

        public void setIcon(int iconResId) {
            icon.setImageResource(iconResId);
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private ViewPager pager;
    private int selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The design library also follows the pager's page changes, but this stub only wires taps to
     * the pager, so swiping pages here leaves the selected tab unchanged.
     */
    public void setupWithViewPager(ViewPager pager) {
        this.pager = pager;
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(new Tab(i));
        }
        selected = 0;
        tabs.get(0).icon.setSelected(true);
        pager.setCurrentItem(0);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public Tab getTabAt(int index) {
        // A negative index throws here, unlike the design library, which returns null.
        return index < tabs.size() ? tabs.get(index) : null;
    }

    private void select(Tab tab) {
        Tab previous = tabs.get(selected);
        if (tab == previous) {
            for (OnTabSelectedListener listener : listeners) listener.onTabReselected(tab);
            return;
        }
        previous.icon.setSelected(false);
        tab.icon.setSelected(true);
        selected = tab.position;
        pager.setCurrentItem(selected);
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabUnselected(previous);
            listener.onTabSelected(tab);
        }
    }
}
