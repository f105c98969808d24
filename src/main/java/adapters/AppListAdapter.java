package adapters;

import android.app.Activity;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

/**
 * The app list screen's rows: the trending apps with their descriptions, one per row.
 */
public class AppListAdapter extends TrendingAppAdapter {
    /**
     * Reuses the trending binding. Only the row layout differs, and this one has a description
     * view.
     */
    public AppListAdapter(Activity activity) {
        super(activity, R.layout.item_app_list);
    }
}
