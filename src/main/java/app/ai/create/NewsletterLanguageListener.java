/*
 * Handles a pick in NewsletterFragment's language dropdown. It stores the name in language, shows
 * it in the dropdown, reveals the free-text field for "other" and hides it otherwise, then logs
 * the choice.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class NewsletterLanguageListener implements AdapterView.OnItemClickListener
{
    public final NewsletterFragment owner;

    public NewsletterLanguageListener(NewsletterFragment newsletterFragment)
    {
        owner = newsletterFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes languageItems, so the adapter and that list must share their order.
        owner.language = owner.languageItems.get(position).name;

        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.language, owner.languageInput, false);
        // A case-insensitive "other" empties language, so the form won't submit until the typed
        // language fills it.
        if(owner.language.toLowerCase().equals("other")) {
            owner.language = "";
            owner.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherLanguageLayout.setVisibility(View.GONE);
        }
        // Logged after any clearing, so an "other" pick produces just the event prefix plus an
        // empty value.
        Analytics.logEvent(0L, "", "", TextHelper.appendAndBuild(owner.language, TextHelper.newBuilder("event_app_select_language_")));
    }
}
