/*
 * Handles a pick in the rewrite form's tone dropdown by writing the option's name into
 * holder.tone, showing it in the dropdown, toggling the other-tone box and logging the choice.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class RewriteToneItemClickListener implements AdapterView.OnItemClickListener {
    public final RewriteFragment holder;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        holder.tone = holder.toneOptions.get(i).name;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), holder.tone, holder.toneDropdown, false);
        if (holder.tone.toLowerCase().equals("other")) {
            holder.tone = "";
            holder.otherToneLayout.setVisibility(View.VISIBLE);
        } else {
            holder.otherToneLayout.setVisibility(View.GONE);
        }
        // Logged after the other check, so an other pick passes an empty tone into the event name.
        Analytics.logEvent(0L, "", "", TextHelper.buildEventName(holder.tone, TextHelper.newBuilder("event_app_select_tone_")));
    }

    public RewriteToneItemClickListener(RewriteFragment holder) {
        this.holder = holder;
    }
}
