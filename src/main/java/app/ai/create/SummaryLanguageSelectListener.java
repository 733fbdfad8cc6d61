/*
 * Handles a language pick in the summary writer's dropdown: it stores the label in the owner's
 * language, shows it, shows or hides the free-text language field, and logs an event.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class SummaryLanguageSelectListener implements AdapterView.OnItemClickListener {

    public final SummaryWriterFragment owner;

    public SummaryLanguageSelectListener(SummaryWriterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i must match owner.languageItems order. Selecting "other", compared
        // case-insensitively, empties language and reveals the free-text field, so the logged
        // event name is built from an empty language.
        owner.language = owner.languageItems.get(i).label;
        TextHelper.setDropdownText(TextHelper.builder(""), owner.language, owner.languageDropdown, false);
        if (owner.language.toLowerCase().equals("other")) {
            owner.language = "";
            owner.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherLanguageLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(0, "", "", TextHelper.appendAndGet(owner.language, TextHelper.builder("event_app_select_language_")));
    }

}
