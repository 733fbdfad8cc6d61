/*
 * Handles a pick in the title screen's language dropdown by storing the name in
 * EbookTitleFragment.language, showing it and logging the choice.
 */
package ebook;

import android.view.View;
import android.widget.AdapterView;

import text.TextHelper;
import analytics.Analytics;

public class EbookTitleLanguageClickListener implements AdapterView.OnItemClickListener {

    public final EbookTitleFragment fragment;

    public EbookTitleLanguageClickListener(EbookTitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.language = this.fragment.languageOptions.get(position).name;
        TextHelper.setDropdownText(TextHelper.builder(""), this.fragment.language,
                this.fragment.languageDropdown, false);
        // An other pick in any letter case clears language and shows the free-text field that
        // onClick reads; any other pick hides that field again.
        if (this.fragment.language.toLowerCase().equals("other")) {
            this.fragment.language = "";
            this.fragment.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            this.fragment.otherLanguageLayout.setVisibility(View.GONE);
        }
        // Because language is cleared first, an other pick is logged with an empty language value.
        Analytics.logEvent(0L, "", "",
                TextHelper.appendAndBuild(this.fragment.language,
                        TextHelper.builder("event_app_select_language_")));
    }
}
