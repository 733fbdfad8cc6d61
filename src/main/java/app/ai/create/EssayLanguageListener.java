/*
 * Handles a pick in EssayFragment's language dropdown: it writes the chosen label into the
 * fragment's language field and shows it in the dropdown. An "other" label, in any case, clears
 * the field and reveals the fragment's free-text language input, any other label hides it, and an
 * analytics event keyed on the stored value is logged.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class EssayLanguageListener implements AdapterView.OnItemClickListener {
    public final EssayFragment fragment;

    public EssayLanguageListener(EssayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        fragment.language = fragment.languageOptions.get(i).label;
        TextHelper.setDropdownValue(TextHelper.newBuilder(""), fragment.language, fragment.languageSelect, false);
        if (fragment.language.toLowerCase().equals("other")) {
            fragment.language = "";
            fragment.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.otherLanguageLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(0L, "", "", TextHelper.buildKey(fragment.language, TextHelper.newBuilder("event_app_select_language_")));
    }
}
