package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

/**
 * Keeps the holder's tone in step with the dropdown; "other" clears the tone and shows the custom
 * tone box.
 */
public class ToneItemClickListener3 implements AdapterView.OnItemClickListener {
    public final ToneSectionHolder holder;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        holder.selectedTone = holder.toneList.get(i).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), holder.selectedTone, holder.toneDropdown, false);
        // The match ignores case. After the clear below, the event name is built from an empty
        // tone.
        if (holder.selectedTone.toLowerCase().equals("other")) {
            holder.selectedTone = "";
            holder.otherToneLayout.setVisibility(View.VISIBLE);
        } else {
            holder.otherToneLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(0L, "", "", TextHelper.buildEventName(holder.selectedTone, TextHelper.newBuilder("event_app_select_tone_")));
    }

    public ToneItemClickListener3(ToneSectionHolder holder) {
        this.holder = holder;
    }
}
