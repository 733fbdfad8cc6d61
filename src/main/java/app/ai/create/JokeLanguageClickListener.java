/*
 * Keeps JokeFragment.language in step with its language dropdown by storing and showing the picked
 * entry's value. An "other" pick, matched ignoring case, clears language and reveals
 * otherLanguageLayout, so JokeFragment.onClick reads the typed language instead.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class JokeLanguageClickListener implements AdapterView.OnItemClickListener {

    public final JokeFragment owner;

    public JokeLanguageClickListener(JokeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        owner.language = owner.languages.get(pos).value;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.language, owner.languageDropdown, false);

        if (owner.language.toLowerCase().equals("other")) {
            // If the Other field is then left blank, onClick's empty-language check rejects the
            // form.
            owner.language = "";
            owner.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else owner.otherLanguageLayout.setVisibility(View.GONE);

        Analytics.logEvent(0L, "", "",
                TextHelper.appendEventValue(owner.language, TextHelper.newBuilder("event_app_select_language_")));
    }
}
