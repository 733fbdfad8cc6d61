/*
 * Keeps ProductReviewFragment.language in step with its language dropdown by storing and
 * displaying the chosen entry's value. An "other" choice, matched ignoring case, empties language
 * and shows otherLanguageLayout, so ProductReviewFragment.onClick takes the language from
 * otherLanguageInput.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class ReviewLanguageClickListener implements AdapterView.OnItemClickListener {

    public final ProductReviewFragment owner;

    public ReviewLanguageClickListener(ProductReviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        owner.language = owner.languages.get(pos).value;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.language, owner.languageDropdown, false);

        if (owner.language.toLowerCase().equals("other")) {
            // Left empty so a blank Other field fails onClick's "Please select at least one"
            // check.
            owner.language = "";
            owner.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else owner.otherLanguageLayout.setVisibility(View.GONE);

        Analytics.logEvent(0L, "", "",
                TextHelper.appendEventValue(owner.language, TextHelper.newBuilder("event_app_select_language_")));
    }
}
