/*
 * Handles a pick in RewriteFragment's language dropdown by storing the chosen name in the
 * fragment's language field, which onClick and openAiResult read later, and by showing the name in
 * the dropdown.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class RewriteLanguageClickListener implements AdapterView.OnItemClickListener {
    public final RewriteFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        fragment.language = fragment.languageOptions.get(position).name;
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), fragment.language, fragment.languageDropdown, false);
        // An Other pick in any letter case empties language and reveals the custom-language box,
        // so onClick must take the value from that box. Any other pick hides the box again.
        if (fragment.language.toLowerCase().equals("other")) {
            fragment.language = "";
            fragment.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.otherLanguageLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(0L, "", "", TextHelper.appendAndBuild(fragment.language, TextHelper.newBuilder("event_app_select_language_")));
    }

    public RewriteLanguageClickListener(RewriteFragment rewriteFragment) {
        this.fragment = rewriteFragment;
    }
}
