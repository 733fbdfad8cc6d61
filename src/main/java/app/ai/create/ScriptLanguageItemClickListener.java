/*
 * Handles a pick in ScriptFragment's language dropdown. It writes the name to selectedLanguage,
 * shows it in actvLanguage, and reveals tilOtherLanguage only when the pick is "other" in any
 * casing. Each pick is logged.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class ScriptLanguageItemClickListener implements AdapterView.OnItemClickListener
{
    public final ScriptFragment owner;

    public ScriptLanguageItemClickListener(ScriptFragment scriptFragment)
    {
        owner = scriptFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes languageItems, which must match the order of the dropdown's adapter.
        owner.selectedLanguage = owner.languageItems.get(position).name;

        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.selectedLanguage, owner.actvLanguage, false);
        // An "other" pick empties selectedLanguage until the typed language replaces it; the
        // dropdown still shows the picked label.
        if(owner.selectedLanguage.toLowerCase().equals("other")) {
            owner.selectedLanguage = "";
            owner.tilOtherLanguage.setVisibility(View.VISIBLE);
        } else {
            owner.tilOtherLanguage.setVisibility(View.GONE);
        }
        // The event is built from the value after clearing, so an "other" pick logs an empty
        // suffix.
        Analytics.logEvent(0L, "", "", TextHelper.appendAndBuild(owner.selectedLanguage, TextHelper.newBuilder("event_app_select_language_")));
    }
}
