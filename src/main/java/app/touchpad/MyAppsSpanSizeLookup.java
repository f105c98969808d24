/*
 * Gives each My Apps grid position its width out of three columns, by the static myAppsAdapter's
 * view type: type 1 spans the full row, type 2 takes one column.
 */
package app.touchpad;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyAppsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public MyAppsSpanSizeLookup(ChannelListFragment channelListFragment) {
    }

    @Override
    public int getSpanSize(int i) {
        int type = ChannelListFragment.myAppsAdapter.getItemViewType(i);
        if (type != 1) {
            if (type != 2) {
                return -1;
            }
            return 1;
        }
        return 3;
    }
}
