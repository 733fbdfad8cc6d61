/*
 * Records a style choice for AiNovelFragment. It also shows the free-text style field for a
 * case-insensitive "other" pick, hides it for any other pick, and logs the choice.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

/**
 * Handles a pick in AiNovelFragment's style dropdown by writing the chosen name into style.
 */
public class NovelStyleItemClickListener implements AdapterView.OnItemClickListener
{
    public final AiNovelFragment owner;

    public NovelStyleItemClickListener(AiNovelFragment novelFragment)
    {
        owner = novelFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Reads label from styleItems at the clicked position, so that list must follow the
        // adapter's order.
        owner.style = owner.styleItems.get(position).label;

        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.style, owner.styleDropdown, false);
        // An "other" pick leaves style empty until the typed style replaces it; the dropdown still
        // shows the label.
        if(owner.style.toLowerCase().equals("other")) {
            owner.style = "";
            owner.otherStyleLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherStyleLayout.setVisibility(View.GONE);
        }
        // Logged with the possibly cleared value, so "other" yields the prefix with an empty
        // value.
        Analytics.logEvent(0L, "", "", TextHelper.appendAndBuild(owner.style, TextHelper.newBuilder("event_app_select_style_")));
    }
}
