package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

/**
 * Syncs AiSmartChatFragment's selected tone and "Other" field with the dropdown pick.
 */
public class SmartChatToneClickListener implements AdapterView.OnItemClickListener
{
	/**
	 * The fragment whose tone, dropdown and Other tone layout this listener writes.
	 */
	public final AiSmartChatFragment fragment;
	public SmartChatToneClickListener ( AiSmartChatFragment fragment )
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick( AdapterView<?> parent , View view , int position , long l )
	{
		// Position indexes toneItems, which must back toneDropdown in the same order, or the wrong
		// label is stored.
		fragment.tone = fragment.toneItems.get ( position ).label;
		// The dropdown receives the label before the check, so it keeps showing "Other" after tone
		// is emptied.
		TextHelper.appendAndSetDropdownText( TextHelper.newBuilder( "" ) , fragment.tone , fragment.toneDropdown , false );
		// "Other", compared without regard to case, empties tone and reveals the free-text
		// tone field. Every other pick hides that field again.
		if ( fragment.tone.toLowerCase().equals( "other" ) )
		{
			fragment.tone = "";
			fragment.otherToneLayout.setVisibility ( View.VISIBLE );
		}
		else
		{
			fragment.otherToneLayout.setVisibility ( View.GONE );
		}
		StringBuilder builder = TextHelper.newBuilder( "event_app_select_tone_" );
		// The event suffix is the tone after clearing, so an "Other" pick logs just
		// "event_app_select_tone_".
		Analytics.logEvent( 0L , "" , "" , TextHelper.appendAndBuild( fragment.tone , builder ) );
	}
}
