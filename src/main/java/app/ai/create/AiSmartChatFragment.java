/*
 * Collects a free-form writing request as key points plus tone and language dropdowns, and sends a
 * single prompt to AIResultActivity. onCreateView inflates the form, attaches to the host
 * activity's write button and toolbar, fills both dropdowns from string arrays with the first
 * entry preselected, and loads remainingCount. Item clicks go to SmartChatToneClickListener and
 * SmartChatLanguageClickListener, which are given this fragment. onClick re-reads every input,
 * swaps in text from a visible "other" field, validates, and calls openPremiumScreen or
 * startGeneration. premiumState is read on each valid press, so it must be set before then, as the
 * four-argument constructor does.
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

import adapter.DropdownAdapter;
import analytics.Analytics;
import app.ui.BaseFragment;
import billing.BillingState;
import billing.CountLimit;
import colors.ColorHelper;
import model.OptionItem;
import premium.PremiumManager;
import usage.UsageCounter;
import text.TextHelper;

import com.app.ai.essay.writer.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.ArrayList;

public class AiSmartChatFragment extends BaseFragment implements View.OnClickListener {

    public Toolbar toolbar;

    public AppCompatButton writeButton;
    public View rootView;

    public TextInputLayout toneLayout;
    public AutoCompleteTextView toneDropdown;
    public TextInputEditText keyPointsInput;
    public TextInputEditText otherToneInput;
    public TextInputLayout otherToneLayout;

    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageDropdown;
    public TextInputEditText otherLanguageInput;
    public TextInputLayout otherLanguageLayout;

    public String subject = "";
    public String tone = "", language = "";

    /**
     * Zero means "not loaded yet" in onCreateView and "used up" in onClick.
     */
    public int remainingCount = 0;
    /**
     * Only forwarded as the "type" extra; neither the title nor the prompt here depends on it.
     */
    public int mode = 0;
    public DropdownAdapter toneAdapter;
    public ArrayList<OptionItem> toneItems;
    /**
     * Reset on each press; any failed check clears it and skips both the premium and generation
     * branches.
     */
    public boolean inputsValid = true;
    public DropdownAdapter languageAdapter;
    public ArrayList<OptionItem> languageItems;

    public UsageCounter usageCounter;

    public BillingState premiumState;

    /**
     * When non-null, its availableCredit fills remainingCount in place of the UsageCounter.
     */
    public CountLimit purchaseInfo;

    /**
     * Leaves premiumState and purchaseInfo null, subject empty and mode 0.
     */
    public AiSmartChatFragment() {

    }

    public AiSmartChatFragment(String subject, int mode, BillingState premiumState, CountLimit purchaseInfo) {
        this.subject = subject;
        this.mode = mode;
        this.premiumState = premiumState;
        this.purchaseInfo = purchaseInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frag_ai_smart_chat, container, false);

        usageCounter = new UsageCounter(getActivity());

        // Both views come from the host activity, whose layout must provide these ids; this
        // fragment replaces the button's previous click listener.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        TextInputLayout keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);

        toneLayout = rootView.findViewById(R.id.tilSelectTone);
        toneDropdown = rootView.findViewById(R.id.acSelectTone);

        otherToneLayout = rootView.findViewById(R.id.tilOtherTone);
        otherToneInput = rootView.findViewById(R.id.eTextOtherTone);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);

        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        writeButton.setOnClickListener(this);

        // The title is the same for every mode.
        toolbar.setTitle(TextHelper.builder("").append(getResources().getString(R.string.label_home_create_ai)).toString());


        writeButton.setVisibility(View.VISIBLE);
        TextHelper.setEditText(TextHelper.builder(""), subject, keyPointsInput);

        toneDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        // Loaded only while the count is still 0; for example, purchaseInfo with availableCredit 4
        // gives 4, and without purchaseInfo the UsageCounter's remaining value is used.
        if (purchaseInfo == null) {
            if (remainingCount == 0) {
                remainingCount = usageCounter.getRemaining();
            }
        } else if (remainingCount == 0) {
            remainingCount = purchaseInfo.availableCredit;
        }

        // The first tone becomes the default, so the array needs at least one entry, or get(0)
        // throws.
        String[] toneList = getResources().getStringArray(R.array.ai_create_section_tone_list);

        toneItems = new ArrayList<>();
        for (int i = 0; i < toneList.length; i++) {
            OptionItem toneItem = new OptionItem();
            toneItem.label = toneList[i];
            toneItems.add(toneItem);
        }
        toneDropdown.setOnItemClickListener(new SmartChatToneClickListener(this));
        tone = toneItems.get(0).label;
        TextHelper.setDropdownValue(TextHelper.builder(""), tone, toneDropdown, false);

        if (toneItems != null && toneItems.size() > 0) {
            // The adapter survives view recreation on the same instance; it is then refreshed and
            // attached to the new dropdown instead of being rebuilt.
            if (toneAdapter == null) {
                toneAdapter = new DropdownAdapter(getActivity(), toneItems);
                toneDropdown.setAdapter(toneAdapter);
            } else {
                toneDropdown.invalidate();
                toneAdapter.notifyDataSetChanged();
                toneDropdown.setAdapter(toneAdapter);
            }
        }

        String[] languageList = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageItems = new ArrayList<>();
        for (int i = 0; i < languageList.length; i++) {
            OptionItem languageItem = new OptionItem();
            languageItem.label = languageList[i];
            languageItems.add(languageItem);
        }
        // The listener writes the tapped label into language and shows the "other" field when
        // Other is chosen.
        languageDropdown.setOnItemClickListener(new SmartChatLanguageClickListener(this));
        language = languageItems.get(0).label;
        TextHelper.setDropdownValue(TextHelper.builder(""), language, languageDropdown, false);

        if (languageItems != null && languageItems.size() > 0) {
            if (languageAdapter == null) {
                languageAdapter = new DropdownAdapter(getActivity(), languageItems);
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
    public void onClick(View view) {
        if (view.getId() == R.id.btnWriteForMe) {
            subject = TextHelper.getText(keyPointsInput);
            inputsValid = true;

            if (subject.length() == 0) {
                keyPointsInput.setError("Please provide key points");
                inputsValid = false;
            }

            // A visible "other" field means Other was chosen, so its text becomes the tone. If it
            // is blank, tone is "" and the check below clears inputsValid.
            if (otherToneLayout.getVisibility() == View.VISIBLE) {
                tone = TextHelper.getText(otherToneInput);
                if (tone.length() == 0) {
                    otherToneInput.setError("Please enter other type here");
                }
            }

            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.getText(otherLanguageInput);
                if (language.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }

            // These checks also catch an empty "other" entry read just above.
            if (tone.length() == 0) {
                toneLayout.setError("Please select at least one");
                inputsValid = false;
            }

            if (language.length() == 0) {
                languageLayout.setError("Please select at least one");
                inputsValid = false;
            }

            // Premium goes straight to generation. Without premium and without purchaseInfo, a
            // count of 0 opens the premium flow and any other count generates.
            if (inputsValid == true) {
                if (premiumState.isPremium == false) {
                    // Not premium: an exhausted count leads to the premium screen
                    if (purchaseInfo != null) {
                        if (remainingCount == 0) {
                            openPremiumScreen();
                        }
                    } else {
                        if (remainingCount == 0) {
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
    }

    /**
     * Gated by premium_available: missing plans open FetchPlansActivity, loaded plans log the
     * event and open SubscriptionActivity with request code 100, and with the flag off a toast is
     * shown.
     */
    public final void openPremiumScreen() {
        if (getResources().getBoolean(R.bool.premium_available) == true) {
            if (PremiumManager.getInstance().plans == null) {
                Intent intent = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(intent);
            } else {
                Analytics.logEvent(0L, "", "",
                        "event_app_create_ai_write_for_me_premium_redirection");
                if (getResources().getBoolean(R.bool.premium_available) == true) {
                    startActivityForResult(new Intent(getActivity(), SubscriptionActivity.class), 100);
                }
            }
        } else {
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
        }
    }

    public final void startGeneration() {

        // For example, subject "thank-you note", tone "Friendly" and language "English" give
        // "write a thank-you note & keep the tone Friendly & keep the language English".
        String msg = TextHelper.builder("write a ").append(subject).append(" & keep the tone ").append(tone)
                .append(" & keep the language ").append(language).toString();

        Analytics.logEvent(0L, TextHelper.concat("message :- ", msg), "",
                "event_app_create_ai_write_for_me_pressed");

        // Passes the prompt, the mode as "type", and the raw key points as "subject" to the result
        // screen.
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", mode);
        intent.putExtra("subject", subject);

        Analytics.launchActivity(getActivity(), intent, false, true);
    }
}
