/*
 * Handles a pick in the meal planner's language dropdown: the option at the clicked position of
 * the holder's toneOptions list becomes holder.language, is shown in the dropdown, toggles the
 * other-language box and is logged.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class MealPlannerLanguageItemClickListener implements AdapterView.OnItemClickListener {
    public final MealPlannerFragment holder;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        holder.language = holder.toneOptions.get(i).name;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), holder.language, holder.languageDropdown, false);
        // The match ignores case; an other pick empties language and shows the free-text box, and
        // any other pick hides it.
        if (holder.language.toLowerCase().equals("other")) {
            holder.language = "";
            holder.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            holder.otherLanguageLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(0L, "", "", TextHelper.buildEventName(holder.language, TextHelper.newBuilder("event_app_select_language_")));
    }

    public MealPlannerLanguageItemClickListener(MealPlannerFragment holder) {
        this.holder = holder;
    }
}
