/*
 * Handles a pick in CodeFragment's type dropdown by copying the chosen name into the fragment's
 * outputType, showing it in the dropdown and toggling the custom-type box.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class CodeTypeClickListener implements AdapterView.OnItemClickListener {
    public final CodeFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        fragment.outputType = fragment.typeItems.get(position).name;
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), fragment.outputType, fragment.typeInput, false);
        // The match ignores case, so "Other" or "OTHER" both empty outputType and reveal the box,
        // and the fragment must then take the type from the typed text. Any other pick hides the
        // box.
        if (fragment.outputType.toLowerCase().equals("other")) {
            fragment.outputType = "";
            fragment.otherTypeLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.otherTypeLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(0L, "", "", TextHelper.appendAndBuild(fragment.outputType, TextHelper.newBuilder("event_app_select_type_")));
    }

    public CodeTypeClickListener(CodeFragment codeFragment) {
        this.fragment = codeFragment;
    }
}
