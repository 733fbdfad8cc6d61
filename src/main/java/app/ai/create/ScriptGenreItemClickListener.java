/*
 * Handles a pick in ScriptFragment's genre dropdown. It stores the name in selectedGenre, echoes
 * it into actvGenre, shows tilOtherGenre for a case-insensitive "other" pick and hides it
 * otherwise, then logs the choice.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class ScriptGenreItemClickListener implements AdapterView.OnItemClickListener
{
    public final ScriptFragment owner;

    public ScriptGenreItemClickListener(ScriptFragment scriptFragment)
    {
        owner = scriptFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes genreItems, so the adapter must present items in that list's order.
        owner.selectedGenre = owner.genreItems.get(position).name;

        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.selectedGenre, owner.actvGenre, false);
        // Clearing selectedGenre leaves it empty until the typed genre fills it; the dropdown
        // keeps the picked label.
        if(owner.selectedGenre.toLowerCase().equals("other")) {
            owner.selectedGenre = "";
            owner.tilOtherGenre.setVisibility(View.VISIBLE);
        } else {
            owner.tilOtherGenre.setVisibility(View.GONE);
        }
        // Built from the value after clearing, so "other" logs only the prefix plus an empty
        // value.
        Analytics.logEvent(0L, "", "", TextHelper.appendAndBuild(owner.selectedGenre, TextHelper.newBuilder("event_app_select_genre_")));
    }
}
