/*
 * Handles a pick in the essay type dropdown. It copies the chosen option's label into the
 * fragment's essayType field and shows it in the dropdown. It then toggles the free-text
 * other-type box and logs an analytics event built from the label.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import text.TextHelper;
import analytics.Analytics;

public class EssayTypeListener implements AdapterView.OnItemClickListener {
    public final EssayFragment owner;

    public EssayTypeListener(EssayFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.essayType = owner.typeOptions.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.essayType, owner.typeSelect, false);

        // The match ignores case, so "Other" empties the stored essay type, and the event below is
        // then built from an empty value.
        if (owner.essayType.toLowerCase().equals("other")) {
            owner.essayType = "";
            owner.otherTypeLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherTypeLayout.setVisibility(View.GONE);
        }

        Analytics.logEvent(0L,"","",
                TextHelper.buildEvent(owner.essayType,
                        TextHelper.newBuilder("event_app_select_type_")));
    }
}
