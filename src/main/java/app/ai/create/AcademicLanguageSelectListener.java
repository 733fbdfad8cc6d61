/*
 * Handles a pick in the academic writer's language dropdown. It copies the chosen item's value
 * into the fragment's language field and shows it in the dropdown. It then toggles the free-text
 * other-language box and logs an analytics event built from the value.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import text.TextHelper;
import analytics.Analytics;

public class AcademicLanguageSelectListener implements AdapterView.OnItemClickListener {
    public final AcademicWriteFragment owner;

    public AcademicLanguageSelectListener(AcademicWriteFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.language = owner.languageItems.get(position).value;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.language, owner.languageDropdown, false);

        // The match ignores case, so "Other" or "OTHER" clears the stored language, and the event
        // below is then built from an empty value.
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
