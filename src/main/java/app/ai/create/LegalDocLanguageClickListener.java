/*
 * Records a language pick from LegalDocFragment's dropdown into owner.language and shows it in
 * owner.languageSelect. A value equal to "other", ignoring case, empties owner.language and
 * reveals otherLanguageLayout; any other value hides that layout again.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class LegalDocLanguageClickListener implements AdapterView.OnItemClickListener {

    public final LegalDocFragment owner;

    public LegalDocLanguageClickListener(LegalDocFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        owner.language = owner.languageOptions.get(pos).value;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.language, owner.languageSelect, false);

        if (owner.language.toLowerCase().equals("other")) {
            owner.language = "";
            owner.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else owner.otherLanguageLayout.setVisibility(View.GONE);

        // Logged after the "other" check, so that choice produces the event with an empty value.
        Analytics.logEvent(0L, "", "",
                TextHelper.appendEventValue(owner.language, TextHelper.newBuilder("event_app_select_language_")));
    }
}
