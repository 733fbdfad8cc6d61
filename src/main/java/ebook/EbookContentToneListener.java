/*
 * Handles picks in the content form's tone dropdown: stores the chosen title on the fragment,
 * shows it, toggles the free-text tone field and logs an event named after the choice.
 */
package ebook;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class EbookContentToneListener implements AdapterView.OnItemClickListener {

    public final EbookContentFragment fragment;

    public EbookContentToneListener(EbookContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes toneItems, the same list the dropdown's adapter was built from.
        fragment.tone = fragment.toneItems.get(position).title;
        TextHelper.setDropdownText(TextHelper.newBuilder(""),
                fragment.tone, fragment.toneDropdown, false);

        // "Other", in any letter case, clears the tone so the form asks for the free-text value;
        // logging comes afterwards, so that pick is logged with an empty tone.
        if (fragment.tone.toLowerCase().equals("other")) {
            fragment.tone = "";
            fragment.otherToneLayout.setVisibility(View.VISIBLE);
        } else fragment.otherToneLayout.setVisibility(View.GONE);
        Analytics.logEvent(0, "", "",
                TextHelper.appendAndBuild(fragment.tone, TextHelper.newBuilder("event_app_select_tone_")));
    }

}
