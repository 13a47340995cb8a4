/*
 * Stand-in for the support library's FragmentPagerAdapter: getItem(int) gives a page's fragment and
 * getCount() the page count; the ViewPager stand-in adds the pages through the manager.
 */
package android.support.v4.app;

public abstract class FragmentPagerAdapter {

    public final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();
}
