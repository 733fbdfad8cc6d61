/*
 * Records a tone pick from OutlineFormFragment's dropdown into owner.tone, reading the option's
 * label rather than a value, and shows it in owner.toneInput. An "other" pick, ignoring case,
 * empties owner.tone and reveals otherToneLayout; any other pick hides it.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class OutlineToneClickListener implements AdapterView.OnItemClickListener {

    public final OutlineFormFragment owner;

    public OutlineToneClickListener(OutlineFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        owner.tone = owner.toneItems.get(pos).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.tone, owner.toneInput, false);

        if (owner.tone.toLowerCase().equals("other")) {
            owner.tone = "";
            owner.otherToneLayout.setVisibility(View.VISIBLE);
        } else owner.otherToneLayout.setVisibility(View.GONE);

        // An "other" pick reaches this log with an empty tone.
        Analytics.logEvent(0L, "", "", TextHelper.appendEventValue(owner.tone, TextHelper.newBuilder("event_app_select_tone_")));
    }
}
