/*
 * Handles a pick in a ProductReviewFragment's tone dropdown. It takes the chosen option's value,
 * not its label, as the fragment's tone and shows it in the dropdown. For "other" in any letter
 * case, it clears tone and reveals the free-text tone field.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class ReviewToneItemClickListener implements AdapterView.OnItemClickListener {
    public final ProductReviewFragment owner;

    public ReviewToneItemClickListener(ProductReviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.tone = owner.tones.get(position).value;
        TextHelper.setDropdownValue(TextHelper.newBuilder(""), owner.tone, owner.toneDropdown, false);
        if (owner.tone.toLowerCase().equals("other")) {
            owner.tone = "";
            owner.otherToneLayout.setVisibility(View.VISIBLE);
        } else
            owner.otherToneLayout.setVisibility(View.GONE);

        // Logged after the "other" check, so that case logs with the cleared tone.
        Analytics.logEvent(0, "", "", TextHelper.buildEventName(owner.tone, TextHelper.newBuilder("event_app_select_tone_")));

    }
}
