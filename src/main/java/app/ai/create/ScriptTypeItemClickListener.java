/*
 * Handles a pick in ScriptFragment's script-type dropdown. It stores the name in selectedType,
 * echoes it into actvScriptType and toggles tilOtherType depending on whether "other" was picked.
 * Each pick is logged.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class ScriptTypeItemClickListener implements AdapterView.OnItemClickListener
{
    public final ScriptFragment owner;

    public ScriptTypeItemClickListener(ScriptFragment scriptFragment)
    {
        owner = scriptFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes typeItems, so that list and the adapter must share their order.
        owner.selectedType = owner.typeItems.get(position).name;

        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.selectedType, owner.actvScriptType, false);
        // Any casing of "other" empties selectedType until the typed type fills it; the dropdown
        // keeps the label.
        if(owner.selectedType.toLowerCase().equals("other")) {
            owner.selectedType = "";
            owner.tilOtherType.setVisibility(View.VISIBLE);
        } else {
            owner.tilOtherType.setVisibility(View.GONE);
        }
        // Logged after clearing, so an "other" pick adds an empty value to the prefix.
        Analytics.logEvent(0L, "", "", TextHelper.appendAndBuild(owner.selectedType, TextHelper.newBuilder("event_app_select_type_")));
    }
}
