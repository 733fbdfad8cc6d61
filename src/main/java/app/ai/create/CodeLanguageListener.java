/*
 * Handles a pick in CodeFragment's language dropdown. It stores the picked name in the fragment's
 * outputLanguage, shows it in the dropdown, toggles the free-text other-language field and logs
 * the choice.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class CodeLanguageListener implements AdapterView.OnItemClickListener
{
    public final CodeFragment owner;

    public CodeLanguageListener(CodeFragment codeFragment)
    {
        owner = codeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes languageItems, so the adapter must list items in that list's order.
        owner.outputLanguage = owner.languageItems.get(position).name;

        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.outputLanguage, owner.languageInput, false);
        // Any casing of "other" clears the value, so validation fails until the free-text field is
        // filled. The dropdown still shows the picked label.
        if(owner.outputLanguage.toLowerCase().equals("other")) {
            owner.outputLanguage = "";
            owner.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherLanguageLayout.setVisibility(View.GONE);
        }
        // The event name is built from the prefix and the current value, which is empty after an
        // "other" pick.
        Analytics.logEvent(0L, "", "", TextHelper.appendAndBuild(owner.outputLanguage, TextHelper.newBuilder("event_app_select_language_")));
    }
}
