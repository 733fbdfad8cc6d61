/*
 * Handles a pick in the poetry language dropdown. It copies the chosen option's label into the
 * fragment's language field and shows it in the dropdown. It then toggles the free-text
 * other-language box and logs an analytics event built from the label.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import text.TextHelper;
import analytics.Analytics;

public class PoetryLanguageListener implements AdapterView.OnItemClickListener {
    public final PoetryFragment owner;

    public PoetryLanguageListener(PoetryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.language = owner.languageOptions.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.language, owner.languageSelect, false);

        // The match ignores case, so "Other" empties the stored language, and the event below is
        // then built from an empty value.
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
