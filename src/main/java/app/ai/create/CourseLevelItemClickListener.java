/*
 * Records a level choice for CourseFragment. It also shows its free-text level field when the pick
 * is "other" in any casing, hides that field otherwise, and logs the selection.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

/**
 * Handles a pick in CourseFragment's level dropdown by writing the chosen name into selectedLevel.
 */
public class CourseLevelItemClickListener implements AdapterView.OnItemClickListener
{
    public final CourseFragment owner;

    public CourseLevelItemClickListener(CourseFragment courseFragment)
    {
        owner = courseFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position must line up with levelItems, which is what the dropdown's adapter is expected
        // to list.
        owner.selectedLevel = owner.levelItems.get(position).name;

        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.selectedLevel, owner.levelSelect, false);
        // Clearing the value leaves selectedLevel empty until the typed level replaces it. The
        // dropdown keeps showing the picked label.
        if(owner.selectedLevel.toLowerCase().equals("other")) {
            owner.selectedLevel = "";
            owner.otherLevelLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherLevelLayout.setVisibility(View.GONE);
        }
        // The logged event uses the value after clearing, so an "other" pick adds nothing after
        // the prefix.
        Analytics.logEvent(0L, "", "", TextHelper.appendAndBuild(owner.selectedLevel, TextHelper.newBuilder("event_app_select_level_")));
    }
}
