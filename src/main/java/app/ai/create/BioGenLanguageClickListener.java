/*
 * Records a language pick from BioGenFragment's dropdown into owner.language and shows it in
 * owner.languageSelect. Picking "other", matched ignoring case, empties owner.language and reveals
 * otherLanguageLayout; any other pick hides that layout.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class BioGenLanguageClickListener implements AdapterView.OnItemClickListener {

    public final BioGenFragment owner;

    public BioGenLanguageClickListener(BioGenFragment owner) {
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

        // Runs after the clearing above, so an "other" pick is logged with an empty value.
        Analytics.logEvent(0L, "", "",
                TextHelper.appendEventValue(owner.language, TextHelper.newBuilder("event_app_select_language_")));
    }
}
