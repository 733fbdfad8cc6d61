/*
 * Handles a pick in the character form's language dropdown by copying the chosen option's name
 * into the holder fragment's public language field, showing it in the dropdown and logging an
 * analytics event.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

/**
 * Keeps the character form's language in step with the dropdown; "other" clears the value and shows
 * the free-text box.
 */
public class CharacterLanguageItemClickListener implements AdapterView.OnItemClickListener {
    public final CharacterDevFragment holder;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        holder.language = holder.languageOptions.get(i).name;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), holder.language, holder.languageDropdown, false);
        // The match ignores case, so "Other" and "OTHER" both open the box.
        if (holder.language.toLowerCase().equals("other")) {
            holder.language = "";
            holder.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            holder.otherLanguageLayout.setVisibility(View.GONE);
        }
        // Runs after the clear, so picking other logs with an empty language value.
        Analytics.logEvent(0L, "", "", TextHelper.buildEventName(holder.language, TextHelper.newBuilder("event_app_select_language_")));
    }

    public CharacterLanguageItemClickListener(CharacterDevFragment holder) {
        this.holder = holder;
    }
}
