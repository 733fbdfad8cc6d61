/*
 * Takes a text to rewrite plus a chosen tone and output language, checks them, and then opens
 * AIResultActivity with a rewrite prompt, or the plans flow for a non-premium user with a zero
 * count. onCreateView binds the views, prefills the text passed to the constructor and fills two
 * dropdowns. Their listeners, RewriteToneItemClickListener and RewriteLanguageClickListener, write
 * tone and language back into the public fields. onClick reads the inputs into those fields,
 * validates and gates them, and openAiResult builds the prompt from them.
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
import app.ui.BaseFragment;
import text.TextHelper;
import model.OptionItem;
import premium.PremiumManager;
import billing.BillingState;
import billing.CountLimit;
import usage.UsageCounter;

public class RewriteFragment extends BaseFragment implements View.OnClickListener {
    public Toolbar toolbar;
    /**
     * Selects the toolbar title, with 7 giving the rewriter label, and is forwarded as the "type"
     * extra.
     */
    public int type = 0;
    public View rootView;
    public AppCompatButton submitButton;
    public TextInputEditText keyPointsInput, otherToneInput, otherLanguageInput;
    public TextInputLayout selectToneLayout, otherToneLayout, selectLanguageLayout, otherLanguageLayout;
    /**
     * Values later read by openAiResult. content starts as the constructor's text, while tone and
     * language start as the first entries of their lists.
     */
    public String content = "", tone = "", language = "";
    public AutoCompleteTextView toneDropdown, languageDropdown;
    public DropdownAdapter toneAdapter, languageAdapter;
    public ArrayList<OptionItem> toneOptions, languageOptions;
    /**
     * Reads the stored count, which is used only when no CountLimit was supplied.
     */
    public UsageCounter usageTracker;
    public boolean valid = true;
    public TextInputLayout keyPointsLayout;
    public BillingState subscriptionState;
    public CountLimit savedState;
    /**
     * Count checked by the premium gate; it is loaded once and reloaded only while it is zero.
     */
    public int usageCount = 0;

    public RewriteFragment() {
    }

    /**
     * Stores the text to prefill, the type, the billing state and the optional CountLimit. These
     * fields stay at their defaults when the framework recreates the fragment through the
     * no-argument constructor.
     */
    public RewriteFragment(String content, int type, BillingState subscriptionState, CountLimit savedState) {
        this.content = content;
        this.type = type;
        this.subscriptionState = subscriptionState;
        this.savedState = savedState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_rewrite, container, false);

        usageTracker = new UsageCounter(getActivity());

        // The toolbar and submit button live in the hosting activity. The listener and title set
        // here replace those of any screen that used them before.
        toolbar = getActivity().findViewById(R.id.toolbar);
        submitButton = getActivity().findViewById(R.id.btnWriteForMe);
        keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);
        selectToneLayout = rootView.findViewById(R.id.tilSelectTone);
        toneDropdown = rootView.findViewById(R.id.acSelectTone);
        otherToneLayout = rootView.findViewById(R.id.tilOtherTone);
        otherToneInput = rootView.findViewById(R.id.eTextOtherTone);
        selectLanguageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        submitButton.setOnClickListener(this);

        // Type 7 shows the rewriter title; every other type falls back to the general create-AI
        // title.
        if (type == 7) {
            TextHelper.setTitle(getResources(), R.string.label_create_ai_rewriter, TextHelper.newBuilder(""), toolbar);
        } else {
            TextHelper.setTitle(getResources(), R.string.label_home_create_ai, TextHelper.newBuilder(""), toolbar);
        }
        submitButton.setVisibility(View.VISIBLE);
        // Set in code, so this hint replaces any hint given in the layout.
        keyPointsLayout.setHint("Rewrite the following text:");
        // Prefills the text box with the constructor's content, which is empty after re-creation.
        TextHelper.setEditText(TextHelper.newBuilder(""), content, keyPointsInput);
        toneDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        // A supplied CountLimit wins over the UsageCounter value. A nonzero count already held by
        // this instance is left as it is.
        if (savedState == null) {
            if (usageCount == 0) usageCount = usageTracker.getCount();
        } else {
            if (usageCount == 0) usageCount = savedState.availableCredit;
        }

        String[] toneArray = getResources().getStringArray(R.array.ai_create_section_tone_list);
        toneOptions = new ArrayList<>();
        for (int i = 0; i < toneArray.length; ++i) {
            OptionItem optionItem = new OptionItem();
            optionItem.name = toneArray[i];
            toneOptions.add(optionItem);
        }
        toneDropdown.setOnItemClickListener(new RewriteToneItemClickListener(this));
        // The default tone is the first entry, so the tone check passes without a pick. An empty
        // tone array would throw here before the size check.
        tone = toneOptions.get(0).name;
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), tone, toneDropdown, false);
        if (toneOptions != null && toneOptions.size() > 0) {
            // Created once per fragment instance; a rebuilt view reuses the same adapter.
            if (toneAdapter == null) {
                toneAdapter = new DropdownAdapter(getActivity(), toneOptions);
                toneDropdown.setAdapter(toneAdapter);
            } else {
                toneDropdown.invalidate();
                toneAdapter.notifyDataSetChanged();
                toneDropdown.setAdapter(toneAdapter);
            }
        }

        String[] languageArray = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageOptions = new ArrayList<>();
        for (int i = 0; i < languageArray.length; ++i) {
            OptionItem optionItem = new OptionItem();
            optionItem.name = languageArray[i];
            languageOptions.add(optionItem);
        }
        languageDropdown.setOnItemClickListener(new RewriteLanguageClickListener(this));
        // The language defaults to its first entry in the same way, so both selections start
        // non-empty.
        language = languageOptions.get(0).name;
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), language, languageDropdown, false);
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
    public void onClick(View view) {
        if (view.getId() == R.id.btnWriteForMe) {
            content = TextHelper.getText(keyPointsInput);

            // Reset on each click. Every check still runs, so an empty text, tone and language all
            // show their errors in one pass.
            valid = true;
            if (content.length() == 0) {
                keyPointsInput.setError("Please provide key points");
                valid = false;
            }

            // If the custom-tone box is shown, its text becomes the tone. A blank entry marks that
            // box and then fails the tone check below, which is what sets valid to false.
            if (otherToneLayout.getVisibility() == View.VISIBLE) {
                tone = TextHelper.getText(otherToneInput);
                if (tone.length() == 0) {
                    otherToneInput.setError("Please enter other type here");
                }
            }
            // Uses the same rule for language: typed text wins while the box is visible, and a
            // blank entry ends at the select-language error.
            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.getText(otherLanguageInput);
                if (language.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }
            if (tone.length() == 0) {
                selectToneLayout.setError("Please select at least one");
                valid = false;
            }
            if (language.length() == 0) {
                selectLanguageLayout.setError("Please select at least one");
                valid = false;
            }
            if (!valid) {
                return;
            }

            // Premium users bypass the count. For others a zero count opens the plans flow, and
            // with no CountLimit a nonzero count proceeds to openAiResult.
            if (!subscriptionState.isPremium) {
                if (savedState != null) {
                    if (usageCount != 0) {
                        return;
                    }
                    openPremiumPlans();
                    return;
                }
                if (usageCount == 0) {
                    openPremiumPlans();
                    return;
                }
            }
            openAiResult();
        }
    }

    /**
     * Requires the premium_available flag. With no plans loaded it opens FetchPlansActivity;
     * otherwise it logs the redirection and opens SubscriptionActivity. With the flag off it shows
     * a toast instead.
     */
    public final void openPremiumPlans() {
        if (getResources().getBoolean(R.bool.premium_available)) {
            if (PremiumManager.getInstance().plans == null) {
                Intent intent = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(intent);
            } else {
                Analytics.logEvent(0L, "", "", "event_app_create_ai_write_for_me_premium_redirection");
                if (getResources().getBoolean(R.bool.premium_available)) {
                    Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                    // Request code 100 returns the subscription result to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, 100);
                }
            }
        } else { /*-- Premium is disabled --*/
            //If premium is not available, what happens when user asks to open subscription page
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
        }
    }

    public final void openAiResult() {
        // Example: content "teh cat sat", tone "Formal" and language "English" give "Rewrite the
        // content teh cat sat & keep the tone Formal & fix grammatical mistakes & make it
        // plagiarism free & auto detect the content language & write in the same detected language
        // English".
        String message = TextHelper.newBuilder("Rewrite the content ").append(content).append(" & keep the tone ").append(tone).append(" & fix grammatical mistakes & make it plagiarism free & auto detect the content language & write in the same detected language ").append(language).toString();
        Analytics.logEvent(0L, TextHelper.concat("message :- ", message), "", "event_app_create_ai_write_for_me_pressed");

        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", message);
        intent.putExtra("type", type);
        // The subject extra carries the original text as entered, not the composed prompt.
        intent.putExtra("subject", content);
        Analytics.launchActivity(getActivity(), intent, false, true);
    }
}
