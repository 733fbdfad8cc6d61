/*
 * Keeps AiSmartChatFragment's language in step with its dropdown: the tapped label is written back
 * and redisplayed, the free-text field is toggled, and the choice is logged.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class SmartChatLanguageClickListener implements AdapterView.OnItemClickListener {
    public final AiSmartChatFragment fragment;

    public SmartChatLanguageClickListener(AiSmartChatFragment smartChatFragment) {
        this.fragment = smartChatFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.language = fragment.languageItems.get(position).label;
        TextHelper.setDropdownValue(TextHelper.builder(""), fragment.language, fragment.languageDropdown, false);
        // For Other the value is emptied and the free-text field shown, so the fragment's onClick
        // reads the typed language; if that stays blank, its empty-language check fails.
        if (fragment.language.toLowerCase().equals("other")) {
            fragment.language = "";
            fragment.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.otherLanguageLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(0L, "", "", TextHelper.buildEventName(fragment.language, TextHelper.builder("event_app_select_language_")));
    }
}
