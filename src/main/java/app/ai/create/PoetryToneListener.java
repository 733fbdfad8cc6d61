/*
 * Handles a pick in the poetry tone dropdown. It copies the chosen option's label into the
 * fragment's tone field and shows it in the dropdown. It then toggles the free-text other-tone box
 * and logs an analytics event built from the label.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import text.TextHelper;
import analytics.Analytics;

public class PoetryToneListener implements AdapterView.OnItemClickListener {
    public final PoetryFragment owner;

    public PoetryToneListener(PoetryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.tone = owner.toneOptions.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.tone, owner.toneSelect, false);

        // The match ignores case, so "Other" empties the stored tone, and the event below is then
        // built from an empty value.
        if (owner.tone.toLowerCase().equals("other")) {
            owner.tone = "";
            owner.otherToneLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherToneLayout.setVisibility(View.GONE);
        }

        Analytics.logEvent(0L,"","",
                TextHelper.buildEvent(owner.tone,
                        TextHelper.newBuilder("event_app_select_tone_")));
    }
}
