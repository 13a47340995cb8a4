/*
 * Stand-in for the support library's LinearLayoutManager: the RecyclerView stand-in shows its items
 * in one column.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {

    int spanCount = 1;

    public LinearLayoutManager(Context context) {
    }
}
