package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

/**
 * Handles a pick in the lyric language dropdown; position indexes owner.languageItems, so the
 * adapter must show that same list in the same order.
 */
public class LyricLanguageClickListener implements AdapterView.OnItemClickListener {
    public final LyricFragment owner;

    public LyricLanguageClickListener(LyricFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.language = owner.languageItems.get(position).label;
        TextHelper.setDropdownText(TextHelper.startBuilder(""),
                owner.language,
                owner.languageInput,
                false);
        // Choosing "Other" in any letter case clears language and reveals the free-text field,
        // which the owner's onClick then reads instead.
        if(owner.language.toLowerCase().equals("other")) {
            owner.language = "";
            owner.otherLanguageLayout.setVisibility(View.VISIBLE);
        }
        else {
            owner.otherLanguageLayout.setVisibility(View.GONE);
        }
        // Runs after the reset, so choosing "Other" logs an event name built from an empty
        // language.
        Analytics.logEvent(0L,
                "",
                "",
                TextHelper.buildEventName(owner.language,
                        TextHelper.startBuilder("event_app_select_language_")));
    }
}
