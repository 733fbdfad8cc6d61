/*
 * Handles picks in the content form's language dropdown: stores the chosen title on the fragment,
 * shows it, toggles the free-text language field and logs an event named after the choice.
 */
package ebook;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class EbookContentLanguageListener implements AdapterView.OnItemClickListener {

    public final EbookContentFragment fragment;

    public EbookContentLanguageListener(EbookContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes languageItems, the same list the dropdown's adapter was built from.
        fragment.language = fragment.languageItems.get(position).title;
        TextHelper.setDropdownText(TextHelper.newBuilder(""),
                fragment.language, fragment.languageDropdown, false);
        // "Other", in any letter case, clears the language so the form asks for the free-text
        // value; logging comes afterwards, so that pick is logged with an empty language.
        if (fragment.language.toLowerCase().equals("other")) {
            fragment.language = "";
            fragment.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else fragment.otherLanguageLayout.setVisibility(View.GONE);
        Analytics.logEvent(0, "", "",
                TextHelper.appendAndBuild(fragment.language, TextHelper.newBuilder("event_app_select_language_")));
    }

}
