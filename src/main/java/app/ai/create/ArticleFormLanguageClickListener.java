/*
 * Handles a pick in the article form's language dropdown. It copies the picked label into the
 * fragment's language field, shows that label in the dropdown, and logs an event named from it. A
 * label that reads other, in any case, clears the field and reveals the free-text language box.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class ArticleFormLanguageClickListener implements AdapterView.OnItemClickListener {
    public final ArticleFormFragment owner;

    public ArticleFormLanguageClickListener(ArticleFormFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the fragment's languageList, so the list order must match the adapter's
        // order.
        owner.language = owner.languageList.get(position).label;
        TextHelper.setDropdownText(TextHelper.startBuilder(""),
                owner.language,
                owner.languageDropdown,
                false);
        if(owner.language.toLowerCase().equals("other")) {
            owner.language = "";
            owner.otherLanguageLayout.setVisibility(View.VISIBLE);
        }
        else {
            owner.otherLanguageLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(0L,
                "",
                "",
                TextHelper.buildEventName(owner.language,
                        TextHelper.startBuilder("event_app_select_language_")));
    }
}
