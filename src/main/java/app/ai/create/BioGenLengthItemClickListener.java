/*
 * Records a length pick from BioGenFragment's dropdown into owner.length and shows it in
 * owner.lengthSelect. A value equal to "other", ignoring case, empties owner.length and reveals
 * otherLengthLayout; any other value hides that layout.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class BioGenLengthItemClickListener implements AdapterView.OnItemClickListener {

    public final BioGenFragment owner;

    public BioGenLengthItemClickListener(BioGenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        owner.length = owner.lengthOptions.get(pos).value;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.length, owner.lengthSelect, false);
        if (owner.length.toLowerCase().equals("other")) {
            // Emptied so the label "Other" itself is never kept in owner.length.
            owner.length = "";
            owner.otherLengthLayout.setVisibility(View.VISIBLE);
        } else owner.otherLengthLayout.setVisibility(View.GONE);

        Analytics.logEvent(0L, "", "",
                TextHelper.appendEventValue(owner.length, TextHelper.newBuilder("event_app_select_length_")));
    }
}
