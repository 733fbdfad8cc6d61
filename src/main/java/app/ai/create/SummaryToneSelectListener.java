/*
 * Handles a tone pick in the summary writer's dropdown: it stores the label in the owner's tone,
 * shows it, shows or hides the free-text tone field, and logs the selection.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class SummaryToneSelectListener implements AdapterView.OnItemClickListener {
    public final SummaryWriterFragment owner;

    public SummaryToneSelectListener(SummaryWriterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes owner.toneItems, so their order must match the adapter. An "other"
        // pick in any case clears tone and opens the free-text field before the event name is
        // built.
        owner.tone = owner.toneItems.get(i).label;
        TextHelper.setDropdownText(TextHelper.builder(""), owner.tone, owner.toneDropdown, false);
        if (owner.tone.toLowerCase().equals("other")) {
            owner.tone = "";
            owner.otherToneLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherToneLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(0, "", "", TextHelper.appendAndGet(owner.tone, TextHelper.builder("event_app_select_tone_")));
    }
}
