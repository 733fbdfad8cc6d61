/*
 * Copies the tapped entry's name into AiStoryFragment's language field, shows it in the dropdown,
 * toggles the free-text language field, and logs an event named from the value.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class AiStoryLanguageClickListener implements AdapterView.OnItemClickListener {
    public final AiStoryFragment fragment;

    public AiStoryLanguageClickListener(AiStoryFragment storyFragment) {
        this.fragment = storyFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.language = fragment.languageOptions.get(position).name;
        TextHelper.setDropdownValue(TextHelper.builder(""), fragment.language, fragment.languageDropdown, false);
        // Any casing of "other" empties the value while the dropdown still shows the label. The
        // event name is then built from "", and any other choice hides the free-text field again.
        if (fragment.language.toLowerCase().equals("other")) {
            fragment.language = "";
            fragment.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.otherLanguageLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(0L, "", "", TextHelper.buildEventName(fragment.language, TextHelper.builder("event_app_select_language_")));
    }
}
