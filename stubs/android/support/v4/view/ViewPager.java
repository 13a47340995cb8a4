/*
 * Stand-in for the support library's ViewPager: adds the adapter's fragments into itself through the
 * framework's fragment manager and shows one page at a time.
 */
package android.support.v4.view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private FragmentPagerAdapter adapter;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        FragmentTransaction transaction = adapter.manager.manager.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every page is added at once here, while the library creates only the current page
            // and its neighbours.
            transaction.add(getId(), adapter.getItem(i));
        }
        transaction.commitNow();
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == item ? VISIBLE : GONE);
        }
    }

    /** A page's view arrives when its fragment makes it; only the current page shows. */
    @Override
    public void onViewAdded(View child) {
        child.setVisibility(indexOfChild(child) == currentItem ? VISIBLE : GONE);
    }
}
