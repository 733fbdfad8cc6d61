/*
 * Builds a form that asks the AI for five quotes on given key points, with a tone dropdown and a
 * language dropdown, each backed by an other box. onCreateView wires the views from the activity
 * and the quote layout, loads the credit count and fills both dropdowns. Only language gets a
 * preselected entry, so tone stays empty until the user picks one. onClick validates the input,
 * then launches AIResultActivity with the composed prompt or routes a non-premium user without
 * credit to plans or subscription. The tone and language listeners write into this fragment's
 * public fields.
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

public class OutlineFormFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public UsageCounter usageCounter;
    /**
     * Passed on to AIResultActivity; unlike the title choice in other forms, it does not affect
     * the toolbar here.
     */
    public int type = 0;

    public Toolbar toolbar;
    public AppCompatButton writeButton;

    /**
     * These hold the current prompt values. Tone starts empty and stays so until a tone listener
     * sets it, which makes onClick show the select error if the user never picks one.
     */
    public String subject = "", tone = "" , language = "";
    public TextInputEditText keyPointsInput, otherToneInput , otherLanguageInput;
    public TextInputLayout toneLayout, otherToneLayout, languageLayout, otherLanguageLayout;
    public AutoCompleteTextView toneInput, languageInput;
    /**
     * Credits left for a non-premium user. onCreateView fills it only while it is 0, so a nonzero
     * value survives view recreation.
     */
    public int usageCount = 0;
    public boolean inputValid = true;
    public ArrayList<OptionItem> toneItems;
    public ArrayList<OptionItem> languageItems;
    public DropdownAdapter toneAdapter;
    public DropdownAdapter languageAdapter;

    /**
     * onClick reads this without a null check, so the four-argument constructor must supply it.
     */
    public BillingState userStatus;
    /**
     * When non-null, its availableCredit becomes the credit source and changes how onClick treats
     * a nonzero count.
     */
    public CountLimit savedDraft;

    public OutlineFormFragment() {
    }

    /**
     * If Android recreates the fragment, it uses the no-argument constructor, leaving these fields
     * at their defaults.
     */
    @SuppressLint("ValidFragment")
    public OutlineFormFragment(String subject, int type, BillingState userStatus,
                               CountLimit savedDraft) {
        this.subject = subject;
        this.type = type;
        this.userStatus = userStatus;
        this.savedDraft = savedDraft;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.frag_ai_quote, container, false);

        usageCounter = new UsageCounter(getActivity());

        // The toolbar and write button belong to the hosting activity, whose layout must contain
        // both ids.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);
        TextInputLayout keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);


        toneLayout = rootView.findViewById(R.id.tilSelectTone);
        toneInput = rootView.findViewById(R.id.acSelectTone);
        otherToneLayout = rootView.findViewById(R.id.tilOtherTone);
        otherToneInput = rootView.findViewById(R.id.eTextOtherTone);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageInput = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        // The button is shared with the activity, so this replaces any click listener set on it
        // before.
        writeButton.setOnClickListener(this);

        // The title is fixed here, whatever the value of type.
        toolbar.setTitle(TextHelper.startBuilder("")
                .append(getResources().getString(R.string.label_home_create_ai))
                .toString());

        writeButton.setVisibility(View.VISIBLE);

        // Prefills the key points with the subject handed to the constructor.
        TextHelper.setInputText(TextHelper.startBuilder(""),subject,keyPointsInput);

        toneInput.setDropDownBackgroundDrawable(new ColorDrawable(
                ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageInput.setDropDownBackgroundDrawable(new ColorDrawable(
                ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));


        // Example: with a draft whose availableCredit is 4 and usageCount still 0, usageCount
        // becomes 4. Without a draft, the count comes from UsageCounter.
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

        //Setting the tone dropdown
        String[] toneArray = getResources().getStringArray(R.array.ai_create_section_tone_list);
        // Rebuilt on every view creation from the string array, with one OptionItem per entry in
        // array order.
        toneItems = new ArrayList<>();
        for (int i = 0; i < toneArray.length; ++i) {
            OptionItem item = new OptionItem();
            item.label = toneArray[i];
            toneItems.add(item);
        }
        // Unlike language below, no tone is preselected, so the field shows no choice and tone
        // remains empty.
        toneInput.setOnItemClickListener(new OutlineToneClickListener(this));
        if (toneItems != null && toneItems.size() > 0) {
            if (toneAdapter == null) {
                toneAdapter = new DropdownAdapter(getActivity(), toneItems);
                //Adapter to the autocomplete view
                toneInput.setAdapter(toneAdapter);
            } else {
                toneInput.invalidate();
                toneAdapter.notifyDataSetChanged();
                toneInput.setAdapter(toneAdapter);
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
        languageInput.setOnItemClickListener(new OutlineLanguageClickListener(this));
        // Preselects the first language label. The size check below runs after this, so an empty
        // array would already throw here.
        language = languageItems.get(0).label;
        TextHelper.setDropdownText(TextHelper.startBuilder(""),
                language,
                languageInput,
                false);

        // On the first view creation the adapter is built and attached. Later recreations attach the
        // old adapter again; it still holds the previous list, so the rebuilt languageItems does not
        // reach it.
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
        // Only the write button is handled; clicks on other views do nothing.
        switch (v.getId()) {
            case R.id.btnWriteForMe:

                subject = TextHelper.getTrimmedText(keyPointsInput);
                // inputValid is reset on each click, so an earlier failed attempt does not block
                // this one.
                inputValid = true;
                if(subject.length() == 0){
                    keyPointsInput.setError("Please provide key points");
                    inputValid = false;
                }
                // The other boxes are read before the empty checks, so typed text becomes the tone
                // or language those checks test. An empty other box thus gets its own error and
                // the dropdown error too.
                if(otherToneLayout.getVisibility() == View.VISIBLE) {
                    tone = TextHelper.getTrimmedText(otherToneInput);
                    if (tone.length() == 0)
                        otherToneInput.setError("Please enter other type here");
                }
                if(otherLanguageLayout.getVisibility() == View.VISIBLE) {
                    language = TextHelper.getTrimmedText(otherLanguageInput);
                    if (language.length() == 0)
                        otherLanguageInput.setError("Please enter other language here");
                }
                if(tone.length() == 0){
                    toneLayout.setError("Please select at least one");
                    inputValid = false;
                }
                if(language.length() == 0){
                    languageLayout.setError("Please select at least one");
                    inputValid = false;
                }
                if(inputValid){
                    // Premium users always go straight to the result screen. For others the credit
                    // count decides, and it is not decremented here.
                    if (userStatus.isPremium){
                        startAiResultActivity();
                    }
                    else {
                        // Example without a draft: a count of 1 launches the result screen and 0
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
        // The prompt asks for five quotes on the subject in the chosen tone and names the language
        // last. Example: subject rain, tone Calm and language English give: Write 5 Quotes on rain
        // & keep the tone Calm & auto detect … language English.
        String finalMessage = TextHelper.startBuilder("Write 5 Quotes on ")
                .append(subject)
                .append(" & keep the tone ")
                .append(tone)
                .append(" & auto detect the key points language & write in the same detected language ")
                .append(language)
                .toString();

        // The logged message carries a prefix, while the intent gets the bare prompt.
        Analytics.logEvent(0L,
                TextHelper.concat("message :- ", finalMessage),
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
     * Runs only when premium_available is set in resources. Without loaded plans,
     * FetchPlansActivity starts; otherwise the redirection is logged and SubscriptionActivity
     * opens with request code 100. With premium disabled, only a toast appears.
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
