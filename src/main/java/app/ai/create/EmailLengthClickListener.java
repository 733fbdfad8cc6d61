/*
 * Writes the tapped length label into EmailWriterFragment, redisplays it, toggles the free-text
 * length field, and logs the choice as an event.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

/**
 * Keeps the email form's length in step with its dropdown; position indexes lengthItems.
 */
public class EmailLengthClickListener implements AdapterView.OnItemClickListener {
    public final EmailWriterFragment fragment;

    public EmailLengthClickListener(EmailWriterFragment emailFragment) {
        this.fragment = emailFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.length = fragment.lengthItems.get(position).label;
        TextHelper.setDropdownValue(TextHelper.builder(""), fragment.length, fragment.lengthDropdown, false);
        // Any casing of "other" empties length and shows otherLengthLayout, so the event name is
        // built from "". Any other pick hides that field again.
        if (fragment.length.toLowerCase().equals("other")) {
            fragment.length = "";
            fragment.otherLengthLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.otherLengthLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(0L, "", "", TextHelper.buildEventName(fragment.length, TextHelper.builder("event_app_select_length_")));
    }
}
