/*
 * Handles a pick from the poem structure dropdown by storing the chosen label in the fragment's
 * structure field and showing it in the dropdown. A label equal to "other", ignoring case, empties
 * the field and shows the free-text layout. Any other label hides that layout, and every pick is
 * logged.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class PoetryStructureListener implements AdapterView.OnItemClickListener {

    public final PoetryFragment fragment;

    public PoetryStructureListener(PoetryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is used directly as an index into structureOptions, so that list must match the
        // adapter's order.
        fragment.structure = fragment.structureOptions.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), fragment.structure, fragment.structureSelect, false);

        if (fragment.structure.toLowerCase().equals("other")) {
            fragment.structure = "";
            fragment.otherStructureLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.otherStructureLayout.setVisibility(View.GONE);
        }
        // After "Other" the field is empty here, so the event name is built from an empty value.
        Analytics.logEvent(0, "", "", TextHelper.buildEventName(fragment.structure, TextHelper.newBuilder("event_app_select_structure_")));
    }
}
