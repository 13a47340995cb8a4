/*
 * Stand-in for the support library's FragmentPagerAdapter (shortened to n): a(int) gives a page's
 * fragment and b() the page count; the ViewPager stand-in adds the pages through the manager.
 */
package android.support.v4.app;

public abstract class n {

    public final j manager;

    public n(j manager) {
        this.manager = manager;
    }

    public abstract e a(int position);

    public abstract int b();
}
