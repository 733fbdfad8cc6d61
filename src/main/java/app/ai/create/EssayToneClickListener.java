/*
 * Handles a pick in EssayFormFragment's tone dropdown by writing straight into the host's public
 * fields. The chosen label goes into host.tone and the dropdown text. Other empties tone and shows
 * the free-text tone field, and the pick is logged.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class EssayToneClickListener implements AdapterView.OnItemClickListener {
    /** The host {@link EssayFormFragment} instance. */
    public final EssayFormFragment host;

    /**
     * Constructs new {@link EssayToneClickListener} instance.
     *
     * @param essayFormFragment The host {@link EssayFormFragment} instance.
     */
    public EssayToneClickListener(EssayFormFragment essayFormFragment) {
        host = essayFormFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes host.toneList, so that list must match the adapter's order.
        host.tone = host.toneList.get(position).label;
        TextHelper.setDropdownText(
            new StringBuilder(""),
            host.tone,
            host.toneDropdown,
            false
        );
        // Matched case-insensitively; tone stays "" until the host reads the free-text field.
        if(host.tone.toLowerCase().equals("other")) {
            host.tone = "";
            host.otherToneLayout.setVisibility(View.VISIBLE);
        } else {
            host.otherToneLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(
            0, "", "",
            TextHelper.appendAndGet(host.tone, new StringBuilder("event_app_select_tone_"))
        );
    }
}
