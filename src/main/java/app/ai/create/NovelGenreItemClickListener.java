/*
 * Records a genre choice for AiNovelFragment. It also shows the free-text genre field when the
 * pick reads "other" in any casing, hides it otherwise, and logs the selection.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

/**
 * Handles a pick in AiNovelFragment's genre dropdown by writing the chosen name into genre.
 */
public class NovelGenreItemClickListener implements AdapterView.OnItemClickListener
{
    public final AiNovelFragment owner;

    public NovelGenreItemClickListener(AiNovelFragment novelFragment)
    {
        owner = novelFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Reads label from genreItems; position must match the dropdown adapter's order.
        owner.genre = owner.genreItems.get(position).label;

        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.genre, owner.genreDropdown, false);
        // Clearing genre keeps it empty until the fragment takes the typed genre, while the
        // dropdown still shows the picked label.
        if(owner.genre.toLowerCase().equals("other")) {
            owner.genre = "";
            owner.otherGenreLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherGenreLayout.setVisibility(View.GONE);
        }
        // The event is built from the value after clearing, so an "other" pick logs only the
        // prefix plus an empty string.
        Analytics.logEvent(0L, "", "", TextHelper.appendAndBuild(owner.genre, TextHelper.newBuilder("event_app_select_genre_")));
    }
}
