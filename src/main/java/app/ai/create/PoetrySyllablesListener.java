/*
 * Handles a pick in the poetry syllables dropdown. It copies the chosen option's label into the
 * fragment's syllables field and shows it in the dropdown. It then toggles the free-text
 * other-syllables box and logs an analytics event built from the label.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import text.TextHelper;
import analytics.Analytics;

public class PoetrySyllablesListener implements AdapterView.OnItemClickListener {
    public final PoetryFragment owner;

    public PoetrySyllablesListener(PoetryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.syllables = owner.syllablesOptions.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.syllables, owner.syllablesSelect, false);

        // The match ignores case, so "Other" empties the stored syllables, and the event below is
        // then built from an empty value.
        if (owner.syllables.toLowerCase().equals("other")) {
            owner.syllables = "";
            owner.otherSyllablesLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherSyllablesLayout.setVisibility(View.GONE);
        }

        Analytics.logEvent(0L,"","",
                TextHelper.buildEvent(owner.syllables, TextHelper.newBuilder("event_app_select_syllables_")));
    }
}
