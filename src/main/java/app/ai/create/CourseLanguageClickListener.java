/*
 * Keeps CourseFragment's language choice in step with its dropdown. A pick is copied into
 * selectedLanguage and shown in the dropdown. "Other", in any letter case, empties the choice and
 * reveals the free-text field that onClick reads. Every pick is logged as an event built from the
 * final selectedLanguage.
 */
package app.ai.create;

import android.view.View;
import android.widget.AdapterView;

import analytics.Analytics;
import text.TextHelper;

public class CourseLanguageClickListener implements AdapterView.OnItemClickListener
{
	public final CourseFragment course;
	public CourseLanguageClickListener ( CourseFragment course )
	{
		this.course = course;
	}
	
	@Override
	public void onItemClick( AdapterView<?> parent , View view , int position , long l )
	{
		course.selectedLanguage = course.languageItems.get ( position ).name;
		TextHelper.appendAndSetDropdownText( TextHelper.newBuilder( "" ) , course.selectedLanguage , course.languageSelect , false );
		if ( course.selectedLanguage.toLowerCase ().equals( "other" ) )
		{
			// Emptying the value makes onClick's language check fail unless text is typed into the
			// revealed box.
			course.selectedLanguage = "";
			course.otherLanguageLayout.setVisibility ( View.VISIBLE );
		}
		else
		{
			course.otherLanguageLayout.setVisibility ( View.GONE );
		}
		Analytics.logEvent( 0L , "" , "" , TextHelper.appendAndBuild( course.selectedLanguage , TextHelper.newBuilder( "event_app_select_language_" ) ) );
	}
}
