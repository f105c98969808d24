package app.touchpad;

import androidx.recyclerview.widget.GridLayoutManager;

public class StoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public StoreSpanSizeLookup(ChannelListFragment channelListFragment) {
    }

    // Tags and ads fill the whole row, app entries take one of the three columns.
    @Override
    public int getSpanSize(int i) {
        // Reads the type from the static storeAdapter, so that field must be assigned before the
        // grid lays out.
        int type = ChannelListFragment.storeAdapter.getItemViewType(i);
        if (type != 1) {
            if (type == 2) {
                return 1;
            }
            if (type == 3) {
                return 3;
            }
            return -1;
        }
        return 3;
    }
}
