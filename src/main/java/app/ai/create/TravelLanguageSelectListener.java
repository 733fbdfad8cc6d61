/*
 * Handles a pick in the travel plan's language dropdown. It copies the chosen item's value into
 * the fragment's language field and shows it in the dropdown. It then toggles the other-language
 * box and logs an analytics event built from the value.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import text.TextHelper;
import analytics.Analytics;

public class TravelLanguageSelectListener implements AdapterView.OnItemClickListener {
    public final TravelPlanFragment owner;

    public TravelLanguageSelectListener(TravelPlanFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.language = owner.languageList.get(position).value;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.language, owner.languageDropdown, false);

        // The match ignores case, so "Other" clears the stored language. While that box is
        // visible, TravelPlanFragment.onClick reads the language from its input instead.
        if (owner.language.toLowerCase().equals("other")) {
            owner.language = "";
            owner.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherLanguageLayout.setVisibility(View.GONE);
        }

        Analytics.logEvent(0L,"","",
                TextHelper.buildEvent(owner.language, TextHelper.newBuilder("event_app_select_language_")));
    }
}
