/*
 * Collects a job description, an optional resume, a company name, a tone and a language for a
 * cover letter, checks that the required values are filled, and then either opens the result
 * screen with a generated prompt or sends the user toward premium plans. onCreateView connects the
 * host activity's toolbar and write button to this fragment and fills both dropdowns from string
 * arrays, preselecting the first entry of each. Item-click listeners built with this fragment
 * handle later dropdown picks, and onClick reads the tone, language and text fields they share.
 * After validation, onClick uses planStatus and defaultId to choose between startGeneration and
 * openPremiumScreen.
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

import app.ui.BaseFragment;
import com.app.ai.essay.writer.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;
import adapter.DropdownAdapter;
import analytics.Analytics;
import premium.PremiumManager;
import colors.ColorHelper;
import usage.UsageCounter;
import model.OptionItem;
import billing.BillingState;
import billing.CountLimit;
import text.TextHelper;

import java.util.ArrayList;

public class AiStoryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Prefilled into the job description field in onCreateView and overwritten with that field's
     * text on every click of the write button.
     */
    public String jobDescription = "";
    /**
     * Passed unchanged to the result screen as the "type" extra.
     */
    public int type = 0;
    public View rootView;
    public String resume = "";
    public String companyName = "";
    public AppCompatButton writeButton;
    public Toolbar toolbar;
    public String tone = "";
    public String language = "";
    public UsageCounter usageTracker;
    public TextInputLayout toneLayout;
    public TextInputLayout languageLayout;
    public AutoCompleteTextView toneDropdown;
    public AutoCompleteTextView languageDropdown;
    public TextInputLayout otherToneLayout;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherToneInput;
    public TextInputEditText otherLanguageInput;
    public DropdownAdapter toneAdapter;
    public DropdownAdapter languageAdapter;
    public ArrayList<OptionItem> toneOptions;
    public ArrayList<OptionItem> languageOptions;
    public BillingState planStatus;
    /**
     * Usage limit handed in by the caller; when present, its availableCredit seeds defaultId
     * instead of the local UsageCounter.
     */
    public CountLimit draft;
    /**
     * Remaining count used by onClick, where zero means none is left and, without premium, leads
     * to openPremiumScreen. Once nonzero it keeps its value when the view is recreated, because
     * onCreateView reloads it only while it is zero.
     */
    public int defaultId = 0;
    public TextInputEditText jobDescriptionInput;
    public TextInputEditText resumeInput;
    public TextInputEditText companyNameInput;
    /**
     * Reset to true on each click and cleared by any failed check, so every error is shown before
     * onClick returns.
     */
    public boolean inputsValid = true;

    public AiStoryFragment() {
    }

    /**
     * Opens the screen with a prefilled description and the billing state; the no-argument
     * constructor leaves these fields at their initial values.
     */
    public AiStoryFragment(String description, int type, BillingState planStatus, CountLimit draft) {
        this.jobDescription = description;
        this.type = type;
        this.planStatus = planStatus;
        this.draft = draft;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frag_ai_cover_letter, container, false);

        usageTracker = new UsageCounter(getActivity());

        // The toolbar and write button belong to the hosting activity's layout, not to the
        // inflated rootView, so the activity must contain these ids.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);
        TextInputLayout tilJobDescription = rootView.findViewById(R.id.tilJobDesc);
        jobDescriptionInput = rootView.findViewById(R.id.eTextKeyPoints);
        TextInputLayout tilResume = rootView.findViewById(R.id.tilPasteResume);
        resumeInput = rootView.findViewById(R.id.eTextPasteResume);
        TextInputLayout tilCompanyName = rootView.findViewById(R.id.tilCompanyName);
        companyNameInput = rootView.findViewById(R.id.eTextCompanyName);
        toneLayout = rootView.findViewById(R.id.tilSelectTone);
        toneDropdown = rootView.findViewById(R.id.acSelectTone);
        otherToneLayout = rootView.findViewById(R.id.tilOtherTone);
        otherToneInput = rootView.findViewById(R.id.eTextOtherTone);
        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        // Clicks on the activity's write button are delivered to this fragment's onClick.
        writeButton.setOnClickListener(this);

        toolbar.setTitle(TextHelper.builder("").append(getResources().getString(R.string.label_home_create_ai)).toString());
        writeButton.setVisibility(View.VISIBLE);

        // Shows the description given to the constructor, if any, in the job description field.
        TextHelper.setInputText(TextHelper.builder(""), jobDescription, jobDescriptionInput);

        toneDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        // Remaining count comes from the passed limit if there is one, else from the local counter
        defaultId = (draft == null) ? ((defaultId == 0) ? usageTracker.getRemainingCount() : defaultId) : ((defaultId == 0) ? draft.availableCredit : defaultId);

        // Tone options come from a string array, and the first entry becomes the initial tone
        // shown in the dropdown.
        String[] purposeContentArray = getResources().getStringArray(R.array.ai_create_section_tone_list);
        toneOptions = new ArrayList<OptionItem>();
        for (int index = 0; index < purposeContentArray.length; index++) {
            OptionItem item = new OptionItem();
            item.name = purposeContentArray[index];
            toneOptions.add(item);
        }
        toneDropdown.setOnItemClickListener(new AiStoryToneClickListener(this));
        tone = toneOptions.get(0).name;
        TextHelper.setDropdownText(TextHelper.builder(""), tone, toneDropdown, false);
        if (toneOptions != null && toneOptions.size() > 0) {
            // On first creation the adapter field is null, so a new adapter is built. If this
            // fragment instance already holds one from an earlier view, that adapter is refreshed
            // and set on the new dropdown.
            if (toneAdapter == null) {
                toneAdapter = new DropdownAdapter(getActivity(), toneOptions);
                toneDropdown.setAdapter(toneAdapter);
            } else {
                toneDropdown.invalidate();
                toneAdapter.notifyDataSetChanged();
                toneDropdown.setAdapter(toneAdapter);
            }
        }

        // Same setup as for the tones, using the language array; the first language is
        // preselected.
        String[] languageArray = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageOptions = new ArrayList<OptionItem>();
        for (int index = 0; index < languageArray.length; index++) {
            OptionItem item = new OptionItem();
            item.name = languageArray[index];
            languageOptions.add(item);
        }
        languageDropdown.setOnItemClickListener(new AiStoryLanguageClickListener(this));
        language = languageOptions.get(0).name;
        TextHelper.setDropdownText(TextHelper.builder(""), language, languageDropdown, false);
        if (languageOptions != null && languageOptions.size() > 0) {
            if (languageAdapter == null) {
                languageAdapter = new DropdownAdapter(getActivity(), languageOptions);
                languageDropdown.setAdapter(languageAdapter);
            } else {
                languageDropdown.invalidate();
                languageAdapter.notifyDataSetChanged();
                languageDropdown.setAdapter(languageAdapter);
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the write button is handled; a click from any other view does nothing.
        if (v.getId() == R.id.btnWriteForMe) {
            jobDescription = TextHelper.readText(jobDescriptionInput);
            resume = TextHelper.readText(resumeInput);
            companyName = TextHelper.readText(companyNameInput);
            inputsValid = true;
            // Job description and company name are required. The resume is optional and only
            // changes the prompt built in startGeneration.
            if (jobDescription.length() == 0) {
                jobDescriptionInput.setError("Please provide job description details");
                inputsValid = false;
            }
            if (companyName.length() == 0) {
                companyNameInput.setError("Please provide company name");
                inputsValid = false;
            }
            // A visible "other" field means its free text replaces the dropdown choice. If that
            // text is empty, the tone stays empty and the check below also marks the input
            // invalid. Example: "other" is picked and the field left blank, so both the field and
            // the tone layout show errors and onClick returns.
            if (otherToneLayout.getVisibility() == View.VISIBLE) {
                tone = TextHelper.readText(otherToneInput);
                if (tone.length() == 0) {
                    otherToneInput.setError("Please enter other tone here");
                }
            }
            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.readText(otherLanguageInput);
                if (language.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }
            // Covers both an empty dropdown value and an empty free-text entry from above.
            if (tone.length() == 0) {
                toneLayout.setError("Please select at least one");
                inputsValid = false;
            }
            if (language.length() == 0) {
                languageLayout.setError("Please select at least one");
                inputsValid = false;
            }
            if (!inputsValid) {
                return;
            }
            // Premium users always go straight to generation; for everyone else the outcome
            // depends on defaultId.
            if (!planStatus.isPremium) {
                // Without premium, a passed limit only allows redirecting to premium when the count is used up
                if (draft != null) {
                    if (defaultId == 0) {
                        openPremiumScreen();
                    }
                } else {
                    // With no passed limit, zero remaining opens the premium flow and any other
                    // count starts generation.
                    if (defaultId == 0) {
                        openPremiumScreen();
                    } else {
                        startGeneration();
                    }
                }
            } else {
                startGeneration();
            }
        }
    }

    /**
     * Builds one prompt string from the fields read in onClick, logs it, and opens
     * AIResultActivity with it. Example: description "J", resume "R" and company "C" give "write a
     * cover letter for job description J & resume is R & company name is C & keep the tone …",
     * followed by the fixed instructions and the language. With an empty resume, the description
     * fills the resume slot, so it appears once, right after "job description ".
     */
    public final void startGeneration() {
        StringBuilder builder = TextHelper.builder("write a cover letter for job description ");
        String resumeContent = "";
        if (resume.length() == 0) {
            resumeContent = jobDescription;
        } else {
            builder.append(jobDescription).append(" & resume is ");
            resumeContent = resume;
        }
        String details = builder.append(resumeContent).append(" & company name is ")
                .append(companyName).append(" & keep the tone ").append(tone).append(" &  create pointers wherever required of important things so its easily readable")
                .append(" & auto detect the key points language & write in the same detected language ").append(language).toString();
        Analytics.logEvent(0, TextHelper.concat("message :- ", details), "", "event_app_create_ai_write_for_me_pressed");
        Intent resultIntent = new Intent(getActivity(), AIResultActivity.class);
        // The result screen receives the prompt as "msg", the fragment's type, and the raw
        // description as "subject".
        resultIntent.putExtra("msg", details);
        resultIntent.putExtra("type", type);
        resultIntent.putExtra("subject", jobDescription);
        Analytics.launchActivity(getActivity(), resultIntent, false, true);
    }

    public final void openPremiumScreen() {
        // Chooses among three outcomes from the premium_available flag and whether PremiumManager
        // has loaded plans.
        if (getResources().getBoolean(R.bool.premium_available)) {
            if (PremiumManager.getInstance().plans == null) {
                // plans are not loaded yet, so fetch them first
                Intent dIntent = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(dIntent);
            } else {
                Analytics.logEvent(0, "", "", "event_app_create_ai_write_for_me_premium_redirection");
                if (getResources().getBoolean(R.bool.premium_available)) {
                    Intent dIntent = new Intent(getActivity(), SubscriptionActivity.class);
                    // Opened for a result with request code 100, so the response returns to this
                    // fragment.
                    startActivityForResult(dIntent, 100);
                }
            }
        } else {
            // no premium on offer: tell the user the count ran out
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
        }
    }
}
