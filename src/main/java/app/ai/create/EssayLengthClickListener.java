/*
 * Handles a pick in the essay form's length dropdown. It copies the picked label into the
 * fragment's length field, shows that label in the dropdown, and logs an event named from it. A
 * label that reads other, in any case, clears the field and reveals the free-text length box.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class EssayLengthClickListener implements AdapterView.OnItemClickListener {
    public final EssayFormFragment owner;

    public EssayLengthClickListener(EssayFormFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the fragment's lengthList, so the list order must match the adapter's
        // order.
        owner.length = owner.lengthList.get(position).label;
        TextHelper.setDropdownText(TextHelper.startBuilder(""),
                owner.length,
                owner.lengthDropdown,
                false);
        if(owner.length.toLowerCase().equals("other")) {
            owner.length = "";
            owner.otherLengthLayout.setVisibility(View.VISIBLE);
        }
        else {
            owner.otherLengthLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(0L,
                "",
                "",
                TextHelper.buildEventName(owner.length,
                        TextHelper.startBuilder("event_app_select_length_")));
    }
}
