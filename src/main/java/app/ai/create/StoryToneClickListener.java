/*
 * Copies the tapped entry's label into AiStoryFragment's tone, shows it in the dropdown, toggles
 * the free-text tone field, and logs an event named from the result.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class StoryToneClickListener implements AdapterView.OnItemClickListener {
    public final AiStoryFragment fragment;

    public StoryToneClickListener(AiStoryFragment storyFragment) {
        this.fragment = storyFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.tone = fragment.toneOptions.get(position).label;
        TextHelper.setDropdownValue(TextHelper.builder(""), fragment.tone, fragment.toneDropdown, false);
        // Any casing of "other" empties tone and reveals otherToneLayout, leaving the label on
        // screen. The event name is then built from "", and other picks hide the field.
        if (fragment.tone.toLowerCase().equals("other")) {
            fragment.tone = "";
            fragment.otherToneLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.otherToneLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(0L, "", "", TextHelper.buildEventName(fragment.tone, TextHelper.builder("event_app_select_tone_")));
    }
}
