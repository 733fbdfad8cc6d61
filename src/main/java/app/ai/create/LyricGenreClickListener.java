/*
 * Handles a pick in LyricFragment's genre dropdown by writing into the host's public fields. The
 * label goes into host.genre and the dropdown text. Other empties genre and shows the free-text
 * genre field, and the pick is logged.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class LyricGenreClickListener implements AdapterView.OnItemClickListener {
    /** The host {@link LyricFragment} instance. */
    public final LyricFragment host;

    /**
     * Constructs new {@link LyricGenreClickListener} instance.
     *
     * @param lyricFragment The host {@link LyricFragment} instance.
     */
    public LyricGenreClickListener(LyricFragment lyricFragment) {
        host = lyricFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes host.genreItems, so that list must match the adapter's order.
        host.genre = host.genreItems.get(position).label;
        TextHelper.setDropdownText(
            new StringBuilder(""),
            host.genre,
            host.genreInput,
            false
        );
        // Matched case-insensitively; genre stays "" until the host reads the free-text field.
        if(host.genre.toLowerCase().equals("other")) {
            host.genre = "";
            host.otherGenreLayout.setVisibility(View.VISIBLE);
        } else {
            host.otherGenreLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(
            0, "", "",
            TextHelper.appendAndGet(host.genre, new StringBuilder("event_app_select_genre_"))
        );
    }
}
