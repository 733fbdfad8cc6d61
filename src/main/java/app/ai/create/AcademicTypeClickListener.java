package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

/**
 * Dropdown handler for the fragment's type list. It stores the picked label in fragment.type
 * and shows the free-text field only for "other".
 */
public class AcademicTypeClickListener implements AdapterView.OnItemClickListener {

    public final AcademicWriteFragment fragment;

    public AcademicTypeClickListener(AcademicWriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes typeItems in the adapter's order; label must be non-null, as it is
        // lowercased below.
        fragment.type = fragment.typeItems.get(position).label;
        // Set before the clear, so the field keeps showing "other".
        TextHelper.setDropdownText(TextHelper.newBuilder(""), fragment.type, fragment.typeDropdown, false);

        // The match ignores case. Clearing type to "" makes onClick depend on the typed value, and
        // the analytics event name is then built from "".
        if (fragment.type.toLowerCase().equals("other")) {
            fragment.type = "";
            fragment.otherTypeLayout.setVisibility(View.VISIBLE);
        } else {
            // Any other pick hides the field left from an earlier "other".
            fragment.otherTypeLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(0, "", "", TextHelper.buildEventName(fragment.type, TextHelper.newBuilder("event_app_select_structure_")));
    }
}
