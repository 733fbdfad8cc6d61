/*
 * Handles a pick from the citation dropdown by copying the chosen item's label into the fragment's
 * citation field and showing it in the dropdown. A label matching "other" in any letter case
 * clears the field and reveals the free-text layout. Any other label hides that layout, and each
 * pick is logged.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class AcademicCitationClickListener implements AdapterView.OnItemClickListener {

    public final AcademicWriteFragment fragment;

    public AcademicCitationClickListener(AcademicWriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes citationItems directly, so that list must keep the same order as the
        // dropdown's adapter.
        fragment.citation = fragment.citationItems.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), fragment.citation, fragment.citationDropdown, false);

        if (fragment.citation.toLowerCase().equals("other")) {
            fragment.citation = "";
            fragment.otherCitationLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.otherCitationLayout.setVisibility(View.GONE);
        }
        // When "Other" was picked, the field has just been cleared, so the event name is built
        // from an empty value.
        Analytics.logEvent(0, "", "", TextHelper.buildEventName(fragment.citation, TextHelper.newBuilder("event_app_select_syllables_")));
    }
}
