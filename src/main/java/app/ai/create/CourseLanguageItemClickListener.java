/*
 * Does the same work as CourseLanguageClickListener on the same CourseFragment fields. It copies
 * the picked name into selectedLanguage and shows it, turns "Other" into an empty value with the
 * free-text language box shown, hides that box for any other pick, and logs an event named after
 * the result.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

/**
 * Updates a CourseFragment's language fields.
 */
public class CourseLanguageItemClickListener implements AdapterView.OnItemClickListener
{
	public final CourseFragment fragment;
	public CourseLanguageItemClickListener ( CourseFragment fragment )
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent , View view , int position , long l )
	{
		fragment.selectedLanguage = fragment.languageItems.get ( position ).name;
		TextHelper.appendAndSetDropdownText( TextHelper.newBuilder( "" ) , fragment.selectedLanguage , fragment.languageSelect , false );
		// The name is lower-cased before the comparison, so "Other" and "OTHER" both match.
		if ( fragment.selectedLanguage.toLowerCase().equals( "other" ) )
		{
			fragment.selectedLanguage = "";
			fragment.otherLanguageLayout.setVisibility ( View.VISIBLE );
		}
		else
		{
			fragment.otherLanguageLayout.setVisibility ( View.GONE );
		}
		// The event name is built after the clearing step, so for "Other" it is built from an
		// empty selectedLanguage.
		Analytics.logEvent( 0L , "" , "" , TextHelper.appendAndBuild( fragment.selectedLanguage , TextHelper.newBuilder( "event_app_select_language_" ) ) );
	}
}
