/*
 * Collects a course topic, a level and a language for an AI text request. When the shared write
 * button is clicked it checks them, then either opens the result screen with a built prompt or
 * sends a non-premium user toward buying premium. onCreateView must run before onClick: it finds
 * the views, registers this fragment on the activity's button, loads the remaining use count and
 * fills both dropdowns with their first entries preselected. The item click listeners write into
 * the public selectedLevel and selectedLanguage fields, and onClick reads back the "Other" text
 * boxes those listeners reveal.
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

public class CourseFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Both belong to the host activity's layout, not this fragment's, and onCreateView looks them
     * up there.
     */
    public Toolbar toolbar;
    public AppCompatButton writeButton;
    
    public TextInputLayout topicLayout;
    public TextInputEditText topicInput;
    
    public TextInputLayout levelLayout;
    public AutoCompleteTextView levelSelect;
    /**
     * Stays hidden until "Other" is picked, and onClick reads the free-text level only while this
     * layout is visible.
     */
    public TextInputLayout otherLevelLayout;
    public TextInputEditText otherLevelInput;
    
    
    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageSelect;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageInput;
    
    public UsageCounter usageCounter;
    public View rootView;
    
    public DropdownAdapter langAdapter;
    public ArrayList< OptionItem > languageItems;
    
    public DropdownAdapter levelAdapter;
    public ArrayList< OptionItem > levelItems;
    
    /**
     * Passed through unchanged as the "type" extra of the result screen; in onCreateView the value
     * 10 also picks a different toolbar title.
     */
    public int contentType = 0;
    /**
     * An empty string in any of these three fields counts as "not given", because onClick tests
     * each one with length () == 0.
     */
    public String topic = "";
    public String selectedLevel = "";
    public String selectedLanguage = "";
    /**
     * Remaining free uses for a non-premium user, where 0 routes a valid click to
     * openPremiumOrPlans; onCreateView loads it only while it is still 0.
     */
    public int usesLeft = 0;
    /**
     * Reset to true at the start of every click and set to false by any failed check, so a single
     * bad field blocks the request.
     */
    public boolean inputValid = true;
    /**
     * onClick reads isPremium from this once the input is valid, so it must be non-null by then;
     * only the four-argument constructor sets it.
     */
    public BillingState premiumState;
    /**
     * When non-null, the use count comes from availableCredit instead of UsageCounter, and a
     * non-premium click never opens the result screen.
     */
    public CountLimit template;
    
    /**
     * Leaves the topic and selections empty and leaves premiumState and template null.
     */
    public CourseFragment ()
    {
    
    }
    
    /**
     * The topic is shown pre-filled in the topic box by onCreateView, and type is forwarded to the
     * result screen as is.
     */
    public CourseFragment ( String topic , int type , BillingState premiumState , CountLimit template )
    {
        this.topic = topic;
        this.contentType = type;
        this.premiumState = premiumState;
        this.template = template;
    }
    
    /**
     * Three outcomes: if the premium_available resource is false, only a toast is shown; if it is
     * true and no plans are loaded yet, FetchPlansActivity is started; otherwise an event is
     * logged and SubscriptionActivity is started for a result with request code 100.
     */
    public final void openPremiumOrPlans ()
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
     * Only clicks on btnWriteForMe are handled. Every check runs before any decision, so all
     * failing fields show their errors together instead of stopping at the first one.
     */
    @Override
    public void onClick ( View v )
    {
        if ( v.getId () == R.id.btnWriteForMe )
        {
            // The topic is re-read from the box on each click and replaces any value passed to the
            // constructor.
            topic = TextHelper.textOf ( topicInput );
            inputValid = true;
            if ( topic.length () == 0 )
            {
                topicInput.setError ( "Please provide course topic details here" );
                inputValid = false;
            }
            // While the Other level box is visible, its text replaces selectedLevel. If that text
            // is blank, selectedLevel becomes empty and the check below also fails. Example:
            // "Other" picked and nothing typed gives an error on otherLevelInput, "Please select
            // at least one" on levelLayout, and inputValid false.
            if ( otherLevelLayout.getVisibility () == View.VISIBLE )
            {
                selectedLevel = TextHelper.textOf ( otherLevelInput );
                if ( selectedLevel.length () == 0 )
                {
                    otherLevelInput.setError ( "Please enter other course level here" );
                }
            }
            
            // Works like the level block above: a blank Other language box leaves selectedLanguage
            // empty, so the language check below also fails.
            if ( otherLanguageLayout.getVisibility () == View.VISIBLE )
            {
                selectedLanguage = TextHelper.textOf ( otherLanguageInput );
                if ( selectedLanguage.length () == 0 )
                {
                    otherLanguageInput.setError ( "Please enter other language here" );
                }
            }
            
            // selectedLevel is preset in onCreateView, so it is empty here only after a listener
            // or the blank Other box has cleared it.
            if ( selectedLevel.length () == 0 )
            {
                inputValid = false;
                levelLayout.setError ( "Please select at least one" );
            }
            if ( selectedLanguage.length () == 0 )
            {
                inputValid = false;
                languageLayout.setError ( "Please select at least one" );
            }
            
            if ( inputValid )
            {
                if ( premiumState.isPremium )
                {
                    startResultActivity ();
                }
                else
                {
                    if ( template != null )
                    {
                        // with a template, only an exhausted count leads anywhere (the premium screen)
                        if ( usesLeft == 0 )
                        {
                            openPremiumOrPlans ();
                        }
                    }
                    else
                    {
                        // Without a template the count decides: 0 opens the premium or plans
                        // screen, and any other value starts generation.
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
     * Builds the form on each view creation. Views, adapters and lists are refreshed, but topic,
     * contentType and a non-zero usesLeft carry over from the fragment instance.
     */
    @Override
    public View onCreateView ( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
    {
        rootView = inflater.inflate ( R.layout.frag_ai_course , container , false );
        
        usageCounter = new UsageCounter ( getActivity () );
        
        // Found through the activity rather than rootView, because neither view is part of
        // frag_ai_course.
        toolbar = getActivity ().findViewById ( R.id.toolbar );
        writeButton = getActivity ().findViewById ( R.id.btnWriteForMe );
        
        topicLayout = rootView.findViewById ( R.id.tilTopic );
        topicInput = rootView.findViewById ( R.id.eTextTopic );
        
        levelLayout = rootView.findViewById ( R.id.tilSelectLevel );
        levelSelect = rootView.findViewById ( R.id.acSelectLevel );
        otherLevelLayout = rootView.findViewById ( R.id.tilOtherLevel );
        otherLevelInput = rootView.findViewById ( R.id.eTextOtherLevel );
        
        languageLayout = rootView.findViewById ( R.id.tilSelectLanguage );
        languageSelect = rootView.findViewById ( R.id.acSelectLanguage );
        otherLanguageLayout = rootView.findViewById ( R.id.tilOtherLanguage );
        otherLanguageInput = rootView.findViewById ( R.id.eTextOtherLanguage );
        
        // This routes the activity button's clicks to this fragment's onClick, replacing any
        // listener that was set on the button before.
        writeButton.setOnClickListener ( this );
        
        // contentType 10 shows the article-writing label, and any other value shows the general
        // create label.
        if ( contentType == 10 )
        {
            TextHelper.setTitle ( getResources () , R.string.label_ai_write_article , TextHelper.newBuilder( "" ) , toolbar );
        }
        else
        {
            TextHelper.setTitle ( getResources () , R.string.label_home_create_ai , TextHelper.newBuilder( "" ) , toolbar );
        }
        
        writeButton.setVisibility ( View.VISIBLE );
        topicLayout.setHint ( TextHelper.newBuilder( "" ).append ( getResources ().getString ( R.string.label_create_course_on ) ).toString () );
        // Fills the topic box with the constructor's topic, which is an empty string for the
        // no-argument constructor.
        TextHelper.setEditText ( TextHelper.newBuilder( "" ) , topic , topicInput );
        
        levelSelect.setDropDownBackgroundDrawable ( new ColorDrawable ( ContextCompat.getColor ( getActivity () , R.color.colorPrimaryLight ) ) );
        languageSelect.setDropDownBackgroundDrawable ( new ColorDrawable ( ContextCompat.getColor ( getActivity () , R.color.colorPrimaryLight ) ) );
        
        // The count is loaded only while usesLeft is 0, so a non-zero value kept by this instance
        // is not reloaded when the view is recreated. A source that reports 0 keeps non-premium
        // users on the premium path.
        if ( template == null )
        {
            if ( usesLeft == 0 )
            {
                usesLeft = usageCounter.getCount ();
            }
        }
        else
        {
            if ( usesLeft == 0 )
            {
                usesLeft = template.availableCredit;
            }
        }
        
        
        // Each string of the level array becomes an OptionItem with only its name set.
        String[] typeList = getResources ().getStringArray ( R.array.ai_create_section_level_list );
        levelItems = new ArrayList<> ();
        for ( int k = 0 ; k < typeList.length ; k++ )
        {
            OptionItem item = new OptionItem ();
            item.name = typeList[ k ];
            levelItems.add ( item );
        }
        levelSelect.setOnItemClickListener ( new CourseLevelItemClickListener ( this ) );
        
        // Preselects the first level, so the level array needs at least one entry; an empty one
        // makes get (0) throw before the size check below is reached.
        selectedLevel = levelItems.get ( 0 ).name;
        TextHelper.appendAndSetDropdownText( TextHelper.newBuilder( "" ) , selectedLevel , levelSelect , false );
        if ( levelItems != null )
        {
            if ( levelItems.size () > 0 )
            {
                // The adapter is created once per fragment instance. On a later onCreateView the
                // existing adapter is notified and attached to the new dropdown, and the list
                // rebuilt above is not handed to it.
                if ( levelAdapter == null )
                {
                    levelAdapter = new DropdownAdapter ( getActivity () , levelItems );
                    levelSelect.setAdapter ( levelAdapter );
                }
                else
                {
                    levelSelect.invalidate ();
                    levelAdapter.notifyDataSetChanged ();
                    levelSelect.setAdapter ( levelAdapter );
                }
            }
        }
        
        
        // The language list is built the same way as the level list, one OptionItem per string in
        // the array.
        String[] languageList = getResources ().getStringArray ( R.array.ai_create_section_language_list );
        languageItems = new ArrayList<> ();
        for ( int l = 0 ; l < languageList.length ; l++ )
        {
            OptionItem item = new OptionItem ();
            item.name = languageList[ l ];
            languageItems.add ( item );
        }
        languageSelect.setOnItemClickListener ( new CourseLanguageClickListener ( this ) );
        
        // Preselects the first language, so the language array also needs at least one entry for
        // get (0) to succeed.
        selectedLanguage = languageItems.get ( 0 ).name;
        TextHelper.appendAndSetDropdownText( TextHelper.newBuilder( "" ) , selectedLanguage , languageSelect , false );
        if ( languageItems != null )
        {
            if ( languageItems.size () > 0 )
            {
                if ( langAdapter == null )
                {
                    langAdapter = new DropdownAdapter ( getActivity () , languageItems );
                    languageSelect.setAdapter ( langAdapter );
                }
                else
                {
                    languageSelect.invalidate ();
                    langAdapter.notifyDataSetChanged ();
                    languageSelect.setAdapter ( langAdapter );
                }
            }
        }
        
        return rootView;
    }
    
    /**
     * Joins topic, level and language into one prompt sentence, logs it with a "message :- "
     * prefix, and then launches AIResultActivity with the extras "msg", "type" and "subject"
     * through Analytics.launchActivity.
     */
    public final void startResultActivity ()
    {
        // Example: topic "Java", level "Beginner" and language "English" give "Create a Course on
        // Java & keep the course level as Beginner & Keep the language English".
        String message = "Create a Course on " + topic + " & keep the course level as " + selectedLevel + " & Keep the language " + selectedLanguage ;
        Analytics.logEvent( 0L , TextHelper.concat( "message :- " , message ) , "" , "event_app_create_ai_write_for_me_pressed" );
        Intent intent = new Intent ( getActivity () , AIResultActivity.class );
        intent.putExtra ( "msg" , message );
        intent.putExtra ( "type" , contentType );
        intent.putExtra ( "subject" , topic );
        Analytics.launchActivity ( getActivity () , intent , false , true );
    }
}
