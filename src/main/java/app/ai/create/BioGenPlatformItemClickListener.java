/*
 * Handles a pick in a BioGenFragment's platform dropdown. It copies the chosen option's label into
 * the fragment's platform field and shows it in the dropdown. It then shows the free-text platform
 * field only for "other" (in any letter case), and logs an analytics event named from the
 * resulting platform.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import com.app.ai.essay.writer.R;

import analytics.Analytics;
import text.TextHelper;


public class BioGenPlatformItemClickListener implements AdapterView.OnItemClickListener {
    public final BioGenFragment owner;

    public BioGenPlatformItemClickListener(BioGenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.platform = owner.platformOptions.get(position).label;
        TextHelper.setDropdownValue(TextHelper.newBuilder(""), owner.platform, owner.platformSelect, false);
        // Choosing "other" clears the platform and shows the free-text platform field.
        if (owner.platform.toLowerCase().equals("other")) {
            owner.platform = "";
            owner.rootView.findViewById(R.id.tilOtherPlatform).setVisibility(View.VISIBLE);
        } else
            owner.rootView.findViewById(R.id.tilOtherPlatform).setVisibility(View.GONE);

        // In the "other" case platform was cleared above, so the event name is built from the
        // cleared value rather than the label.
        Analytics.logEvent(0, "", "", TextHelper.buildEventName(owner.platform, TextHelper.newBuilder("event_app_select_platform_")));

    }
}
