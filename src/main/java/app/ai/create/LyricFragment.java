/*
 * Builds a lyric request form made of a key-points text field plus genre and language dropdowns,
 * each backed by an other box. onCreateView wires the views, picks the toolbar title from type,
 * loads the credit count and fills both dropdowns with their first entry preselected. The
 * activity's write button lands in onClick, which validates the input. It then either launches
 * AIResultActivity with a composed prompt or sends a non-premium user without credit towards plans
 * or subscription. The dropdown listeners write genre and language straight into this fragment's
 * public fields, which onClick then reads.
 */
package app.ai.create;

import android.annotation.SuppressLint;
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

import com.app.ai.essay.writer.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.ArrayList;

import adapter.DropdownAdapter;
import analytics.Analytics;
import app.ui.BaseFragment;
import billing.BillingState;
import billing.CountLimit;
import colors.ColorHelper;
import model.OptionItem;
import premium.PremiumManager;
import text.TextHelper;
import usage.UsageCounter;

public class LyricFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public UsageCounter usageCounter;
    /**
     * Selects the toolbar title in onCreateView. Only 0, 5 and 6 set a title; any other value
     * leaves the toolbar as it was. The value is also passed on to AIResultActivity.
     */
    public int type = 0;

    public Toolbar toolbar;
    public AppCompatButton writeButton;

    /**
     * These hold the current prompt values. The dropdown listeners overwrite genre and language,
     * and an empty string means nothing usable is chosen, which onClick rejects.
     */
    public String subject = "", genre = "" , language = "";
    public TextInputEditText keyPointsInput, otherGenreInput , otherLanguageInput;
    public TextInputLayout genreLayout, otherGenreLayout, languageLayout, otherLanguageLayout;
    public AutoCompleteTextView genreInput, languageInput;
    /**
     * Credits left for a non-premium user. onCreateView fills it only while it is 0, so a nonzero
     * value survives later view recreations.
     */
    public int usageCount = 0;
    public boolean inputValid = true;
    public ArrayList<OptionItem> genreItems;
    public ArrayList<OptionItem> languageItems;
    public DropdownAdapter genreAdapter;
    public DropdownAdapter languageAdapter;

    /**
     * onClick reads this without a null check, so the fragment must be built through the
     * four-argument constructor.
     */
    public BillingState userStatus;
    /**
     * When non-null, its availableCredit replaces UsageCounter as the credit source and changes
     * how onClick treats a nonzero count.
     */
    public CountLimit savedDraft;

    public LyricFragment() {
    }

    /**
     * If Android recreates the fragment, it uses the no-argument constructor, which leaves these
     * four fields at their defaults.
     */
    @SuppressLint("ValidFragment")
    public LyricFragment(String subject, int type, BillingState userStatus,
                         CountLimit savedDraft) {
        this.subject = subject;
        this.type = type;
        this.userStatus = userStatus;
        this.savedDraft = savedDraft;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.frag_ai_lyric, container, false);

        usageCounter = new UsageCounter(getActivity());

        // The toolbar and write button live in the hosting activity rather than in this layout, so
        // the activity's layout must contain both ids.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);
        TextInputLayout keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);

        genreLayout = rootView.findViewById(R.id.tilSelectGenre);
        genreInput = rootView.findViewById(R.id.acSelectGenre);
        otherGenreLayout = rootView.findViewById(R.id.tilOtherGenre);
        otherGenreInput = rootView.findViewById(R.id.eTextOtherGenre);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageInput = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        // The button is shared with the activity, so this replaces any click listener set on it
        // before.
        writeButton.setOnClickListener(this);

        if(type == 0) {
            TextHelper.setToolbarTitle(getResources(),
                    R.string.label_home_create_ai,
                    TextHelper.startBuilder(""),
                    toolbar);
        }
        else if(type == 5) {
            TextHelper.setToolbarTitle(getResources(),
                    R.string.label_create_outline,
                    TextHelper.startBuilder(""),
                    toolbar);
        }
        else if(type == 6) {
            TextHelper.setToolbarTitle(getResources(),
                    R.string.label_plot_twist_gen,
                    TextHelper.startBuilder(""),
                    toolbar);
        }

        writeButton.setVisibility(View.VISIBLE);

        // Prefills the key points with the subject handed to the constructor.
        TextHelper.setInputText(TextHelper.startBuilder(""),subject,keyPointsInput);

        genreInput.setDropDownBackgroundDrawable(new ColorDrawable(
                ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageInput.setDropDownBackgroundDrawable(new ColorDrawable(
                ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));


        // Example: with a draft whose availableCredit is 3 and usageCount still 0, usageCount
        // becomes 3. Without a draft, the count comes from UsageCounter instead.
        if (savedDraft == null){
            if(usageCount == 0){
                usageCount = usageCounter.getUsageCount();
            }
        }
        else {
            if(usageCount == 0){
                usageCount = savedDraft.availableCredit;
            }
        }

        //Setting the genre dropdown
        String[] genreArray = getResources().getStringArray(R.array.ai_create_section_genre_list);
        // Rebuilt on every view creation from the string array, with one OptionItem per entry in
        // array order.
        genreItems = new ArrayList<>();
        for (int i = 0; i < genreArray.length; ++i) {
            OptionItem item = new OptionItem();
            item.label = genreArray[i];
            genreItems.add(item);
        }
        genreInput.setOnItemClickListener(new LyricGenreClickListener(this));
        // Preselects the first genre, so genre starts non-empty. The size check below runs only
        // after this, so an empty array would already throw here.
        genre = genreItems.get(0).label;
        TextHelper.setDropdownText(TextHelper.startBuilder(""),
                genre,
                genreInput,
                false);
        if (genreItems != null && genreItems.size() > 0) {
            // Built only once. Later view creations set the old adapter on the new field; it holds
            // the earlier list (the same options) rather than the rebuilt genreItems.
            if (genreAdapter == null) {
                genreAdapter = new DropdownAdapter(getActivity(), genreItems);
                //Adapter to the autocomplete view
                genreInput.setAdapter(genreAdapter);
            } else {
                genreInput.invalidate();
                genreAdapter.notifyDataSetChanged();
                genreInput.setAdapter(genreAdapter);
            }
        }

        // Setting language dropdown
        String[] languageArray = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageItems = new ArrayList<>();
        for (int i = 0; i < languageArray.length; ++i) {
            OptionItem item = new OptionItem();
            item.label = languageArray[i];
            languageItems.add(item);
        }
        languageInput.setOnItemClickListener(new LyricLanguageClickListener(this));
        // Same preselection as genre: language starts as the array's first label, and the array
        // must not be empty.
        language = languageItems.get(0).label;
        TextHelper.setDropdownText(TextHelper.startBuilder(""),
                language,
                languageInput,
                false);

        if (languageItems != null && languageItems.size() > 0) {
            if (languageAdapter == null) {
                languageAdapter = new DropdownAdapter(getActivity(), languageItems);
                //Adapter to the autocomplete view
                languageInput.setAdapter(languageAdapter);
            } else {
                languageInput.invalidate();
                languageAdapter.notifyDataSetChanged();
                languageInput.setAdapter(languageAdapter);
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the write button is handled; clicks on any other view fall through with no effect.
        switch (v.getId()) {
            case R.id.btnWriteForMe:

                // inputValid is reset on each click, so errors from an earlier attempt do not
                // block this one.
                subject = TextHelper.getTrimmedText(keyPointsInput);
                inputValid = true;
                if(subject.length() == 0){
                    keyPointsInput.setError("Please provide key points");
                    inputValid = false;
                }
                // The other boxes are read before the empty checks below, so typed text becomes
                // the genre or language those checks test. An empty other box therefore gets its
                // own error plus the dropdown error.
                if(otherGenreLayout.getVisibility() == View.VISIBLE) {
                    genre = TextHelper.getTrimmedText(otherGenreInput);
                    if (genre.length() == 0)
                        otherGenreInput.setError("Please enter other genre here");
                }
                if(otherLanguageLayout.getVisibility() == View.VISIBLE) {
                    language = TextHelper.getTrimmedText(otherLanguageInput);
                    if (language.length() == 0)
                        otherLanguageInput.setError("Please enter other language here");
                }
                if(genre.length() == 0){
                    genreLayout.setError("Please select at least one");
                    inputValid = false;
                }
                if(language.length() == 0){
                    languageLayout.setError("Please select at least one");
                    inputValid = false;
                }
                if(inputValid){
                    // Premium users always go to the result screen. For other users the credit
                    // count decides, and this click does not decrement usageCount.
                    if (userStatus.isPremium){
                        startAiResultActivity();
                    }
                    else {
                        // Example without a draft: a count of 2 launches the result screen and 0
                        // opens plans or subscription. With a draft, a nonzero count ends the
                        // click here and only 0 leads on.
                        if (savedDraft == null){
                            if (usageCount == 0){
                                openPlansOrSubscription();
                            }
                            else {
                                startAiResultActivity();
                            }
                        }
                        else {
                            if (usageCount != 0){
                                return;
                            }
                            openPlansOrSubscription();
                        }
                    }
                }
                break;
        }
    }

    public final void startAiResultActivity(){
        // Example: key points rain, genre Pop and language English give: write a lyrics for rain &
        // genre to be Pop & keep the language English.
        String finalMessage = TextHelper.startBuilder("write a lyrics for ")
                .append(subject)
                .append(" & genre to be ")
                .append(genre)
                .append(" & keep the language ")
                .append(language)
                .toString();

        Analytics.logEvent(0L,
                finalMessage,
                "",
                "event_app_create_ai_write_for_me_pressed");

        // AIResultActivity receives the prompt as msg, plus type and the raw subject.
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", finalMessage);
        intent.putExtra("type", type);
        intent.putExtra("subject", subject);
        Analytics.launchActivity(getActivity(), intent, false, true);
    }

    /**
     * Runs only when premium_available is set in resources. If PremiumManager has no plans loaded
     * yet, FetchPlansActivity is started; otherwise the redirection is logged and
     * SubscriptionActivity opens with request code 100. With premium disabled, only a toast
     * appears.
     */
    public final void openPlansOrSubscription() {
        if (getResources().getBoolean(R.bool.premium_available)) {
            if (PremiumManager.getInstance().plans == null){
                Intent planIntent = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(planIntent);
            }
            else {
                Analytics.logEvent(0L,
                        "",
                        "",
                        "event_app_create_ai_write_for_me_premium_redirection");
                if(getResources().getBoolean(R.bool.premium_available)) {
                    Intent i = new Intent(getActivity(), SubscriptionActivity.class);
                    startActivityForResult(i, 100);
                }
            }
        }
        else {
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
