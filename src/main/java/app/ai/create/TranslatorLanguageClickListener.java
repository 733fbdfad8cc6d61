/*
 * Handles a pick from the translator's language dropdown by writing the chosen item's value, not
 * its label, into the fragment's language field and showing it in the dropdown. A value equal to
 * "other", ignoring case, empties the field and shows the free-text layout. Any other value hides
 * it, and each pick is logged.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class TranslatorLanguageClickListener implements AdapterView.OnItemClickListener {

    public final TranslatorFragment fragment;

    public TranslatorLanguageClickListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // languageList is indexed by position, so it must be in the adapter's order. The dropdown
        // shows value, so the "other" test also runs on value.
        fragment.language = fragment.languageList.get(position).value;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), fragment.language, fragment.languageDropdown, false);

        if (fragment.language.toLowerCase().equals("other")) {
            fragment.language = "";
            fragment.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.otherLanguageLayout.setVisibility(View.GONE);
        }
        // For "Other" the field was just cleared, so an empty value goes into the event name.
        Analytics.logEvent(0, "", "", TextHelper.buildEventName(fragment.language, TextHelper.newBuilder("event_app_select_language_")));
    }
}
