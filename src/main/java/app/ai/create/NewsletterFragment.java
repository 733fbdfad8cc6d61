/*
 * Collects key points, a tone and a language for a newsletter and turns them into a prompt for
 * AIResultActivity. onCreateView inflates frag_ai_newsletter, fills the tone and language
 * dropdowns from string arrays and takes the host activity's toolbar and write button.
 * NewsletterLanguageListener writes picks into language, while tone picks go to
 * NewsletterToneClickListener. onClick validates all inputs, then either opens the result screen
 * or, for a non-premium user with no credits, calls checkPremiumAccess.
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

import com.app.ai.essay.writer.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.ArrayList;

import billing.BillingState;
import billing.CountLimit;
import adapter.DropdownAdapter;
import analytics.Analytics;
import colors.ColorHelper;
import usage.UsageCounter;
import text.TextHelper;
import model.OptionItem;
import premium.PremiumManager;
import app.ui.BaseFragment;

public class NewsletterFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Forwarded as the "type" extra and otherwise unused here.
     */
    public int type = 0;
    /**
     * Seeds the key-points field, and is replaced by that field's text on every click.
     */
    public String subject = "";
    public BillingState userInfo;
    /**
     * A non-null saved result supplies count through availableCredit instead of the usage counter.
     */
    public CountLimit savedResult;
    public UsageCounter usageCounter;
    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton writeButton;
    public TextInputEditText keyPointsInput;
    public TextInputLayout toneLayout;
    public AutoCompleteTextView toneInput;
    public TextInputLayout otherToneLayout;
    public TextInputEditText otherToneInput;
    public ArrayList<OptionItem> toneItems;
    public DropdownAdapter toneAdapter;
    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageInput;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageInput;
    public ArrayList<OptionItem> languageItems;
    public DropdownAdapter languageAdapter;

    /**
     * Unlike language, tone gets no default in onCreateView. It stays empty, and fails validation,
     * until a tone is picked or typed.
     */
    public String tone = "";
    public String language = "";
    /**
     * Free uses left for a non-premium user; zero routes a valid click to checkPremiumAccess.
     */
    public int count = 0;
    /**
     * Reset per click, so one failed field doesn't block the other error messages from appearing.
     */
    public boolean valid = true;

    public NewsletterFragment()
    {}

    /**
     * Provides the prefill subject, the forwarded type, the billing state and an optional saved
     * result.
     */
    public NewsletterFragment(String subject, int type, BillingState userInfo, CountLimit savedResult)
    {
        this.subject = subject;
        this.type = type;
        this.userInfo = userInfo;
        this.savedResult = savedResult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The toolbar and write button come from the host activity, not this layout, so the
        // activity must supply both ids.
        rootView = inflater.inflate(R.layout.frag_ai_newsletter, container, false);
        usageCounter = new UsageCounter(getActivity());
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

        // Taking over the activity's button means this fragment receives its clicks until another
        // fragment replaces the listener.
        writeButton.setOnClickListener(this);
        // title
        toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());
        writeButton.setVisibility(View.VISIBLE);

        TextHelper.setEditText(TextHelper.newBuilder(""), subject, keyPointsInput);

        toneInput.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageInput.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        // count is loaded only while it is still 0. It comes from savedResult.availableCredit when
        // a saved result exists, otherwise from the stored usage counter.
        if(savedResult == null) {
            if(count == 0) {
                count = usageCounter.getCount();
            }
        } else if(count == 0) {
            count = savedResult.availableCredit;
        }

        // Each tone string becomes one OptionItem. Nothing is preselected and no text is put into
        // the tone dropdown.
        String[] toneList = getResources().getStringArray(R.array.ai_create_section_tone_list);
        toneItems = new ArrayList<>();
        OptionItem optionItem;
        for(int i = 0; i < toneList.length; i++) {
            optionItem = new OptionItem();
            optionItem.name = toneList[i];
            toneItems.add(optionItem);
        }
        // set listener
        toneInput.setOnItemClickListener(new NewsletterToneClickListener(this));
        // The existing comment below also applies to the language adapter further down.
        if(toneItems != null && toneItems.size() > 0) {
            // The adapter is built once per fragment instance; a later onCreateView refreshes
            // the existing one and sets it on the new dropdown.
            if(toneAdapter == null) {
                toneAdapter = new DropdownAdapter(getActivity(), toneItems);
                toneInput.setAdapter(toneAdapter);
            } else {
                toneInput.invalidate();
                toneAdapter.notifyDataSetChanged();
                toneInput.setAdapter(toneAdapter);
            }
        }

        String[] languageList = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageItems = new ArrayList<>();
        for(int i = 0; i < languageList.length; i++) {
            optionItem = new OptionItem();
            optionItem.name = languageList[i];
            languageItems.add(optionItem);
        }
        // set listener
        languageInput.setOnItemClickListener(new NewsletterLanguageListener(this));

        // Language defaults to the first array entry, so the language array must not be empty.
        language = languageItems.get(0).name;

        TextHelper.setDropdownText(TextHelper.newBuilder(""), language, languageInput, false);

        if(languageItems != null && languageItems.size() > 0) {
            if(languageAdapter == null) {
                languageAdapter = new DropdownAdapter(getActivity(), languageItems);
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
    public void onClick(View v)
    {
        // Only the activity's write button triggers validation and generation.
        if(v.getId() == R.id.btnWriteForMe) {
            subject = TextHelper.getText(keyPointsInput);
            valid = true;

            if(subject.length() == 0) {
                keyPointsInput.setError("Please provide key points");
                valid = false;
            }

            // A visible other-tone field means "other" was picked, so its text becomes the tone.
            // An empty entry marks only that field; the tone check below fails validation.
            if(otherToneLayout.getVisibility() == View.VISIBLE) {
                tone = TextHelper.getText(otherToneInput);
                if(tone.length() == 0) {
                    otherToneInput.setError("Please enter other type here");
                }
            }

            // Same rule for language: the typed text replaces the picked value whenever the
            // other-language field is visible.
            if(otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.getText(otherLanguageInput);
                if(language.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }

            // Also fails when no tone was ever chosen, since tone starts empty.
            if(tone.length() == 0) {
                toneLayout.setError("Please select at least one");
                valid = false;
            }

            if(language.length() == 0) {
                languageLayout.setError("Please select at least one");
                valid = false;
            }

            // Premium users always reach openAiResult. Non-premium users with a count of zero are
            // sent to checkPremiumAccess instead.
            if(valid) {
                if(!userInfo.isPremium) {
                    if(savedResult != null) {
                        if(count != 0) {
                            return;
                        }
                        checkPremiumAccess();
                        return;
                    }
                    if(count == 0) {
                        checkPremiumAccess();
                        return;
                    }
                }
                openAiResult();
            }
        }
    }

    public final void openAiResult()
    {
        // With subject "spring sale", tone T and language L, msg reads "Write a Newsletter on
        // spring sale and keep the tone T & auto detect the key points language & write in the
        // same detected language L".
        StringBuilder text = TextHelper.newBuilder("Write a Newsletter on ");
        text.append(subject);
        text.append(" and keep the tone ");
        text.append(tone);
        text.append(" & auto detect the key points language & write in the same detected language ");
        text.append(language);
        String msg = text.toString();

        Analytics.logEvent(0L, TextHelper.concat("message :- ", msg), "", "event_app_create_ai_write_for_me_pressed");

        // The prompt, the forwarded type and the raw subject travel as separate extras.
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg",      msg);
        intent.putExtra("type",     type);
        intent.putExtra("subject",  subject);

        Analytics.launchActivity(getActivity(), intent, false, true);
    }

    /**
     * With premium_available off, only a toast appears. With it on, FetchPlansActivity loads plans
     * when PremiumManager has none; otherwise SubscriptionActivity opens for a result under
     * request code 100.
     */
    public final void checkPremiumAccess()
    {
        if(getResources().getBoolean(R.bool.premium_available)) {
            if(PremiumManager.getInstance().plans == null) {
                Intent intent = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(intent);
            } else {
                Analytics.logEvent(0L, "", "", "event_app_create_ai_write_for_me_premium_redirection");
                if(getResources().getBoolean(R.bool.premium_available)) {
                    Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        } else {
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
        }
    }
}
