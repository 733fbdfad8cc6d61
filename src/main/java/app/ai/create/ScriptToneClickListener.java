package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import d1.Analytics;
import z2.TextHelper;

/**
 * Syncs ToneFragment's selected tone and "Other" field with the dropdown pick.
 */
public class ScriptToneClickListener implements AdapterView.OnItemClickListener
{
	public final ToneFragment fragment;
	public ScriptToneClickListener ( ToneFragment fragment )
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick( AdapterView<?> parent , View view , int position , long l )
	{
		fragment.selectedTone = fragment.toneItems.get ( position ).name;
		TextHelper.appendAndSetDropdownText( TextHelper.newBuilder( "" ) , fragment.selectedTone , fragment.toneSelect , false );
		// "Other", compared without regard to case, empties selectedTone and reveals the free-text
		// tone field. Every other pick hides that field again.
		if ( fragment.selectedTone.toLowerCase().equals( "other" ) )
		{
			fragment.selectedTone = "";
			fragment.otherToneLayout.setVisibility ( View.VISIBLE );
		}
		else
		{
			fragment.otherToneLayout.setVisibility ( View.GONE );
		}
		StringBuilder builder = TextHelper.newBuilder( "event_app_select_tone_" );
		// The event suffix is the tone after clearing, so an "Other" pick logs just
		// "event_app_select_tone_".
		Analytics.logEvent( 0L , "" , "" , TextHelper.appendAndBuild( fragment.selectedTone , builder ) );
	}
}
