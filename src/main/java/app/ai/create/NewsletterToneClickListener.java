/*
 * Handles a pick in NewsletterFragment's tone dropdown by copying the chosen name into the
 * fragment's tone, showing it in the dropdown and toggling the custom-tone box.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class NewsletterToneClickListener implements AdapterView.OnItemClickListener {
    public final NewsletterFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        fragment.tone = fragment.toneItems.get(position).name;
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), fragment.tone, fragment.toneInput, false);
        // Case is ignored here. For an Other pick, tone is emptied before the event is logged, so
        // the event gets the empty value instead of the item name.
        if (fragment.tone.toLowerCase().equals("other")) {
            fragment.tone = "";
            fragment.otherToneLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.otherToneLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(0L, "", "", TextHelper.appendAndBuild(fragment.tone, TextHelper.newBuilder("event_app_select_tone_")));
    }

    public NewsletterToneClickListener(NewsletterFragment newsletterFragment) {
        this.fragment = newsletterFragment;
    }
}
