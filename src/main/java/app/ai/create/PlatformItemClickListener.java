package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

//item clicked - selected

public class PlatformItemClickListener implements AdapterView.OnItemClickListener {
    public final BioGenFragment owner;

    public PlatformItemClickListener(BioGenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes platformOptions directly, so the adapter must show that list in the
        // same order.
        owner.platform = owner.platformOptions.get(position).label;
        TextHelper.setDropdownValue(TextHelper.newBuilder(""), owner.platform, owner.platformSelect, false);
        // Choosing "other" clears the tone and shows the free-text tone field, rather than a
        // platform field.
        if (owner.platform.toLowerCase().equals("other")) {
            owner.tone = "";
            owner.otherToneLayout.setVisibility(View.VISIBLE);
        } else
            owner.otherToneLayout.setVisibility(View.GONE);

        Analytics.logEvent(0, "", "", TextHelper.buildEventName(owner.platform, TextHelper.newBuilder("event_app_select_platform_")));

    }
}
