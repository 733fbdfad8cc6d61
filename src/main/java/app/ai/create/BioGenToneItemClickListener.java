/*
 * Records a tone pick from BioGenFragment's dropdown into form.tone and shows it in
 * form.toneSelect. Choosing "other", compared case-insensitively, empties form.tone and makes
 * otherToneLayout visible; every other choice hides that layout.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class BioGenToneItemClickListener implements AdapterView.OnItemClickListener {

    public final BioGenFragment form;

    public BioGenToneItemClickListener(BioGenFragment form) {
        this.form = form;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        form.tone = form.toneOptions.get(pos).value;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), form.tone, form.toneSelect, false);

        if (form.tone.toLowerCase().equals("other")) {
            form.tone = "";
            form.otherToneLayout.setVisibility(View.VISIBLE);
        } else form.otherToneLayout.setVisibility(View.GONE);

        // The event name carries form.tone after any clearing, so an "other" pick logs an empty
        // value.
        Analytics.logEvent(0L, "", "",
                TextHelper.appendEventValue(form.tone, TextHelper.newBuilder("event_app_select_tone_")));
    }
}
