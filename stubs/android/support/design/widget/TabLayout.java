/*
 * Stand-in for the design library's TabLayout: a row of icon tabs, one per page of a ViewPager;
 * a tap shows its page and tells the listeners (c) which tab (f) was selected, unselected or
 * reselected.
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

    public interface c {
        void a(f tab);

        void b(f tab);

        void c(f tab);
    }

    public final class f {
        private final int position;
        private final ImageView icon;

        f(int position) {
            this.position = position;
            icon = new ImageView(getContext());
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(f.this);
                }
            });
            addView(icon, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }

        public int c() {
            return position;
        }

        public void c(int iconResId) {
            icon.setImageResource(iconResId);
        }
    }

    private final List<f> tabs = new ArrayList<>();
    private final List<c> listeners = new ArrayList<>();
    private ViewPager pager;
    private int selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager pager) {
        this.pager = pager;
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(new f(i));
        }
        selected = 0;
        tabs.get(0).icon.setSelected(true);
        pager.setCurrentItem(0);
    }

    public void a(c listener) {
        listeners.add(listener);
    }

    public f a(int index) {
        return index < tabs.size() ? tabs.get(index) : null;
    }

    private void select(f tab) {
        f previous = tabs.get(selected);
        if (tab == previous) {
            for (c listener : listeners) listener.c(tab);
            return;
        }
        previous.icon.setSelected(false);
        tab.icon.setSelected(true);
        selected = tab.position;
        pager.setCurrentItem(selected);
        for (c listener : listeners) {
            listener.b(previous);
            listener.a(tab);
        }
    }
}
