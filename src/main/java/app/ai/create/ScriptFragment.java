/*
 * Collects a script type, genre and language plus key points for an AI script request. A click on
 * the activity's write button validates them and then either opens the result screen with a built
 * prompt or routes a non-premium user to buying premium. onCreateView must run first: it wires the
 * views and the button, loads the remaining use count and fills three dropdowns. Only the language
 * dropdown gets a preselected entry. Item click listeners write into the public selection fields,
 * and onClick reads any visible "Other" boxes.
 */
package app.ai.create;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.app.ai.essay.writer.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.ArrayList;

import adapter.DropdownAdapter;
import analytics.Analytics;
import premium.PremiumManager;
import app.ui.BaseFragment;
import usage.UsageCounter;
import model.OptionItem;
import billing.BillingState;
import billing.CountLimit;
import text.TextHelper;

public class ScriptFragment extends BaseFragment implements View.OnClickListener
{
	public Toolbar toolbar;
	public AppCompatButton writeButton;
	
	public TextInputLayout tilScriptType;
	public AutoCompleteTextView actvScriptType;

	public TextInputLayout tilOtherType;
	public TextInputEditText etOtherType;

	public TextInputLayout tilGenre;
	public AutoCompleteTextView actvGenre;
	
	public TextInputLayout tilOtherGenre;
	public TextInputEditText etOtherGenre;
	
	
	public TextInputLayout tilLanguage;
	public AutoCompleteTextView actvLanguage;
	
	public TextInputLayout tilOtherLanguage;
    public TextInputEditText etOtherLanguage;
	
	/**
	 * Holds the key points, whose text becomes subject on every click.
	 */
	public TextInputEditText etKeyPoints;
	
	public UsageCounter usageCounter;
	public View view;
	
	public DropdownAdapter typeAdapter;
	public ArrayList< OptionItem > typeItems;

	public DropdownAdapter genreAdapter;
	public ArrayList< OptionItem > genreItems;

	public DropdownAdapter languageAdapter;
	public ArrayList< OptionItem > languageItems;
	
	/**
	 * The constructor's topic is pre-filled into the key points box, and onClick replaces it with
	 * that box's text.
	 */
	public String subject = "";
	/**
	 * Unlike selectedLanguage, these two are not preset in onCreateView, so they stay empty until
	 * a dropdown listener or an Other box fills them, and until then onClick reports them as
	 * missing.
	 */
	public String selectedType = "";
	public String selectedGenre = "";
	public String selectedLanguage = "";
	/**
	 * Remaining free uses for a non-premium user, where 0 leads to openPremiumOrPlans;
	 * onCreateView loads it only while it is still 0.
	 */
	public int usesLeft = 0;
	public boolean inputValid = true;
	public int contentType = 0;
	public CountLimit template;
	/**
	 * onClick reads isPremium from this after validation passes, so it must be set; only the
	 * four-argument constructor does that.
	 */
	public BillingState premiumState;
	
	public ScriptFragment ()
	{
	
	}
	
	/**
	 * The topic parameter is stored as subject and shown in the key points box, and type is
	 * forwarded to the result screen.
	 */
	public ScriptFragment ( String topic , int type, BillingState premiumState, CountLimit template )
	{
		this.subject = topic;
		this.contentType = type;
		this.premiumState = premiumState;
		this.template = template;
	}
	
	/**
	 * Has the same three outcomes as CourseFragment.openPremiumOrPlans: a toast when
	 * premium_available is false, FetchPlansActivity while no plans are loaded, and otherwise
	 * SubscriptionActivity started for a result with request code 100.
	 */
	public final void openPremiumOrPlans()
	{
		if ( getResources ().getBoolean ( R.bool.premium_available ) )
		{
			PremiumManager premiumManager = PremiumManager.getInstance ();
			if ( premiumManager.plans == null )
			{
				Intent plansIntent = new Intent ( getActivity () , FetchPlansActivity.class );
				getActivity ().startActivity ( plansIntent );
			}
			else
			{
				Analytics.logEvent( 0L , "" , "" , "event_app_create_ai_write_for_me_premium_redirection" );
				if ( getResources ().getBoolean ( R.bool.premium_available ) )
				{
					Intent intent = new Intent ( getActivity () , SubscriptionActivity.class );
					startActivityForResult ( intent , 100 );
				}
			}
		}
		else
		{
			Toast.makeText ( getActivity () , "Your count expired, Please buy premium, else wait for our update" , Toast.LENGTH_SHORT ).show ();
		}
	}
	
	/**
	 * Reacts only to btnWriteForMe. All checks run before the decision, so every failing field
	 * shows its error at the same time.
	 */
	@Override
	public void onClick ( View v )
	{
		if ( v.getId () == R.id.btnWriteForMe )
		{
			subject = TextHelper.textOf ( etKeyPoints );
			inputValid = true;
			if ( subject.length () == 0 )
			{
				etKeyPoints.setError ( "Please provide key points" );
				inputValid = false;
			}
			// A visible Other box overrides the dropdown's value. If that box is blank, the value
			// becomes empty, so the selectedType check below fails as well. The genre and language
			// blocks work the same way.
			if ( tilOtherType.getVisibility () == View.VISIBLE )
			{
				selectedType = TextHelper.textOf ( etOtherType );
				if ( selectedType.length () == 0 )
				{
					etOtherType.setError ( "Please enter other type here" );
				}
			}


			if ( tilOtherGenre.getVisibility () == View.VISIBLE )
			{
				selectedGenre = TextHelper.textOf ( etOtherGenre );
				if ( selectedGenre.length () == 0 )
				{
					etOtherGenre.setError ( "Please enter other genre here" );
				}
			}

			if ( tilOtherLanguage.getVisibility () == View.VISIBLE )
			{
				selectedLanguage = TextHelper.textOf ( etOtherLanguage );
				if ( selectedLanguage.length () == 0 )
				{
					etOtherLanguage.setError ( "Please enter other language here" );
				}
			}
			
			// Example: the type dropdown is never touched, so selectedType is still "" and
			// tilScriptType gets "Please select at least one" with inputValid false.
			if ( selectedType.length () == 0 )
			{
				inputValid = false;
				tilScriptType.setError ( "Please select at least one" );
			}

			if ( selectedGenre.length () == 0 )
			{
				inputValid = false;
				tilGenre.setError ( "Please select at least one" );
			}
			
			if ( selectedLanguage.length () == 0 )
			{
				inputValid = false;
				tilLanguage.setError ( "Please select at least one" );
			}
			
			// Premium users always go to the result screen. Non-premium users without a template
			// go there only while usesLeft is non-zero.
			if ( inputValid )
			{
				if ( premiumState.isPremium )
				{
					startResultActivity();
				}
				else
				{
					if (template != null )
					{
						// with a template, only an exhausted count leads anywhere (the premium screen)
						if ( usesLeft == 0 )
						{
							openPremiumOrPlans ();
						}
					}
					else
					{
						// Without a template a zero count opens the premium or plans screen, and
						// any other count starts generation.
						if ( usesLeft == 0 )
						{
							openPremiumOrPlans ();
						}
						else
						{
							startResultActivity ();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Rebuilds the form each time the view is created. subject, contentType and a non-zero
	 * usesLeft carry over from the fragment instance.
	 */
	@Override
	public View onCreateView ( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
	{
		view = inflater.inflate ( R.layout.frag_ai_script , container , false );
		
		usageCounter = new UsageCounter ( getActivity () );
		
		// Looked up through the activity because neither view is part of frag_ai_script.
		toolbar =  getActivity ().findViewById ( R.id.toolbar );
		writeButton =  getActivity ().findViewById ( R.id.btnWriteForMe );

		TextInputLayout tilKeyPoints = view.findViewById ( R.id.tilKeyPoints );
		tilScriptType = view.findViewById ( R.id.tilSelectType );
		actvScriptType = view.findViewById ( R.id.acSelectType);
		tilOtherType =  view.findViewById ( R.id.tilOtherType );
		etOtherType = view.findViewById ( R.id.eTextOtherType );

		tilGenre = view.findViewById ( R.id.tilSelectGenre );
		actvGenre =  view.findViewById ( R.id.acSelectGenre);

		tilOtherGenre =  view.findViewById ( R.id.tilOtherGenre );
		etOtherGenre =  view.findViewById ( R.id.eTextOtherGenre );

		tilLanguage =  view.findViewById ( R.id.tilSelectLanguage );
		actvLanguage =  view.findViewById ( R.id.acSelectLanguage );
		tilOtherLanguage =  view.findViewById ( R.id.tilOtherLanguage);
		etOtherLanguage =  view.findViewById ( R.id.eTextOtherLanguage);
		etKeyPoints =  view.findViewById ( R.id.eTextKeyPoints);
		
		// Routes the activity button's clicks to this fragment's onClick, replacing any listener
		// set on the button before.
		writeButton.setOnClickListener ( this );
		
		// The title always uses the general create label, whatever the contentType.
		toolbar.setTitle ( TextHelper.newBuilder ( "" ).append ( getResources ().getString ( R.string.label_home_create_ai ) ).toString () );
		
		writeButton.setVisibility ( View.VISIBLE );
		
		TextHelper.setEditText ( TextHelper.newBuilder ( "" ) , subject , etKeyPoints );
		actvScriptType.setDropDownBackgroundDrawable ( new ColorDrawable ( ContextCompat.getColor ( getActivity () , R.color.colorPrimaryLight ) ) );
		actvGenre.setDropDownBackgroundDrawable ( new ColorDrawable ( ContextCompat.getColor ( getActivity () , R.color.colorPrimaryLight ) ) );
		actvLanguage.setDropDownBackgroundDrawable ( new ColorDrawable ( ContextCompat.getColor ( getActivity () , R.color.colorPrimaryLight ) ) );

		// A usesLeft that is already non-zero is kept and not reloaded. Without a template the
		// count comes from UsageCounter; with one it comes from template.availableCredit.
		if ( template == null )
		{
			if ( usesLeft == 0 )
			{
				usesLeft = usageCounter.getCount();
			}
		}
		else
		{
			if ( usesLeft == 0 )
			{
				usesLeft = template.availableCredit;
			}
		}

		// Each type string becomes an OptionItem with only its name set. No entry is preselected,
		// so selectedType stays empty here.
		String[] typeList = getResources ().getStringArray ( R.array.ai_create_section_type_list );
		typeItems = new ArrayList<> ();
		for ( int k = 0; k < typeList.length; k++ )
		{
			OptionItem item = new OptionItem ();
			item.name = typeList[k];
			typeItems.add ( item );
		}
		actvScriptType.setOnItemClickListener ( new ScriptTypeItemClickListener ( this ) );

		// An adapter that already exists is notified and set on the new dropdown. It keeps the list it was created with,
		// and the list rebuilt above is not handed to it.
		if ( typeItems != null )
		{
			if ( typeItems.size () > 0 )
			{
				if ( typeAdapter == null )
				{
					typeAdapter = new DropdownAdapter ( getActivity () , typeItems );
					actvScriptType.setAdapter ( typeAdapter );
				}
				else
				{
					actvScriptType.invalidate ();
					typeAdapter.notifyDataSetChanged ();
					actvScriptType.setAdapter ( typeAdapter );
				}
			}
		}

		// The genre list is built like the type list, and no genre is preselected either.
		String[] genreList = getResources ().getStringArray ( R.array.ai_create_section_genre_list );
		genreItems = new ArrayList<> ();
		for ( int l = 0; l < genreList.length; l++ )
		{
			OptionItem item = new OptionItem ();
			item.name = genreList[l];
			genreItems.add ( item );
		}
		actvGenre.setOnItemClickListener ( new ScriptGenreItemClickListener ( this ) );
		
		if ( genreItems != null )
		{
			if ( genreItems.size () > 0 )
			{
				if ( genreAdapter == null )
				{
					genreAdapter = new DropdownAdapter ( getActivity () ,genreItems );
					actvGenre.setAdapter ( genreAdapter );
				}
				else
				{
					actvGenre.invalidate ();
					genreAdapter.notifyDataSetChanged ();
					actvGenre.setAdapter ( genreAdapter );
				}
			}
		}

		// The language list is built the same way, but unlike type and genre it gets a preselected
		// first entry.
		String[] languageList = getResources ().getStringArray ( R.array.ai_create_section_language_list );
		languageItems = new ArrayList<> ();
		for ( int l = 0; l < languageList.length; l++ )
		{
			OptionItem item = new OptionItem ();
			item.name = languageList[l];
			languageItems.add ( item );
		}
		actvLanguage.setOnItemClickListener ( new ScriptLanguageItemClickListener( this ) );
		
		// get (0) requires the language array to have at least one entry, and it is called before
		// the size check below.
		selectedLanguage = languageItems.get ( 0 ).name;
		TextHelper.appendAndSetDropdownText( TextHelper.newBuilder( "" ) , selectedLanguage , actvLanguage , false );

		// Like the type adapter, an existing language adapter keeps its original list and is only
		// notified and attached to the new dropdown.
		if ( languageItems != null )
		{
			if ( languageItems.size () > 0 )
			{
				if ( languageAdapter == null )
				{
					languageAdapter = new DropdownAdapter ( getActivity () , languageItems);
					actvLanguage.setAdapter ( languageAdapter );
				}
				else
				{
					actvLanguage.invalidate ();
					languageAdapter.notifyDataSetChanged ();
					actvLanguage.setAdapter ( languageAdapter );
				}
			}
		}
		
		return view;
	}

	/**
	 * Builds one prompt sentence from type, key points, genre and language, logs it with a
	 * "message :- " prefix, and launches AIResultActivity with the extras "msg", "type" and
	 * "subject".
	 */
	public final void startResultActivity ()
	{
		// Example: type "Movie", key points "a heist", genre "Comedy" and language "English" give
		// "write a script for a Movie with key points a heist and keep the genre Comedy & auto
		// detect the key points language & write in the same detected language English".
		String message = "write a script for a " + selectedType + " with key points " + subject + " and keep the genre " + selectedGenre + " & auto detect the key points language & write in the same detected language " + selectedLanguage ;
		Analytics.logEvent(0L, TextHelper.concat( "message :- " , message ) , "" , "event_app_create_ai_write_for_me_pressed" );
		Intent intent = new Intent ( getActivity () , AIResultActivity.class );
		intent.putExtra ( "msg" , message );
		intent.putExtra ( "type" , contentType );
		intent.putExtra ( "subject" , subject );
		Analytics.launchActivity ( getActivity () , intent , false , true );
	}
}
