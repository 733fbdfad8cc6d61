/*
 * Handles picks in the ebook length dropdown: stores the chosen option name as the fragment's
 * length, shows it, toggles the free-text length field and logs an event named after the choice.
 */
package ebook;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class EbookLengthClickListener implements AdapterView.OnItemClickListener {

    public final EbookFragment fragment;

    public EbookLengthClickListener(EbookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.length = fragment.lengthOptions.get(position).name;
        TextHelper.setDropdownText(TextHelper.newBuilder(""),
                fragment.length, fragment.lengthDropdown, false);
        // "Other", in any letter case, clears the length so that a free-text value is needed;
        // logging comes afterwards, so that pick is logged with an empty length.
        if (fragment.length.toLowerCase().equals("other")) {
            fragment.length = "";
            fragment.otherLengthLayout.setVisibility(View.VISIBLE);
        } else fragment.otherLengthLayout.setVisibility(View.GONE);
        Analytics.logEvent(0, "", "",
                TextHelper.appendAndBuild(fragment.length, TextHelper.newBuilder("event_app_select_length_")));
    }

}
