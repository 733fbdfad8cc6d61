package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

/**
 * Language dropdown handler that writes the choice back into the host OutlineFormFragment's fields.
 */
public class OutlineLanguageClickListener implements AdapterView.OnItemClickListener {
    /** The host {@link OutlineFormFragment} instance. */
    public final OutlineFormFragment host;

    /**
     * Constructs new {@link OutlineLanguageClickListener} instance.
     *
     * @param quoteFragment The host {@link OutlineFormFragment} instance.
     */
    public OutlineLanguageClickListener(OutlineFormFragment quoteFragment) {
        host = quoteFragment;
    }

    /**
     * Each pick overwrites host.language, so no earlier choice survives a new one.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes languageItems, which must back languageInput in the same order. A
        // mismatch stores the wrong label.
        host.language = host.languageItems.get(position).label;
        TextHelper.setDropdownText(
            new StringBuilder(""),
            host.language,
            host.languageInput,
            false
        );
        // "other" is matched ignoring case. The host's language is cleared and its free-text field
        // is shown; the dropdown still shows the picked label.
        if(host.language.toLowerCase().equals("other")) {
            host.language = "";
            host.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            // Any other pick hides the free-text language field again, even if "other" was chosen
            // earlier.
            host.otherLanguageLayout.setVisibility(View.GONE);
        }
        // The event suffix is the stored value, so it is empty after "other".
        Analytics.logEvent(
            0, "", "",
            TextHelper.appendAndGet(host.language, new StringBuilder("event_app_select_language_"))
        );
    }
}
