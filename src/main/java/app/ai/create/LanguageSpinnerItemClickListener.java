package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

/**
 * Keeps the dialog holder's language in step with the dropdown; "other" clears the value and shows
 * the free-text box.
 */
public class LanguageSpinnerItemClickListener implements AdapterView.OnItemClickListener {
    public final LanguageDialogHolder holder;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        holder.selectedLanguage = holder.languageList.get(i).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), holder.selectedLanguage, holder.languageDropdown, false);
        // The match ignores case. After the reset below, the logged event name is built from "".
        if (holder.selectedLanguage.toLowerCase().equals("other")) {
            holder.selectedLanguage = "";
            holder.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            holder.otherLanguageLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(0L, "", "", TextHelper.buildEventName(holder.selectedLanguage, TextHelper.newBuilder("event_app_select_language_")));
    }

    public LanguageSpinnerItemClickListener(LanguageDialogHolder holder) {
        this.holder = holder;
    }
}
