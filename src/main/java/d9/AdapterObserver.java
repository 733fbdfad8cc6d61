package d9;

import android.database.DataSetObserver;

import com.lib.chat.gpt.main.custom.WrapLayout;

/**
 * Rebuilds the layout's children when its adapter's data change.
 */
public class AdapterObserver extends DataSetObserver {
    public final WrapLayout layout;

    public AdapterObserver(WrapLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onChanged() {
        // Only onChanged is handled; notifyDataSetInvalidated leaves the layout as it is.
        layout.rebuildViews();
    }
}
