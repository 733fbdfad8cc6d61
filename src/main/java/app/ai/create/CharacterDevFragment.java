/*
 * Collects a character's name, details and output language, checks them, and then either opens the
 * AI result screen with a composed prompt or sends a non-premium user whose count is zero to the
 * plans flow. onCreateView binds the views, loads the usage count and fills the language dropdown.
 * CharacterLanguageItemClickListener writes the chosen language back into the public fields.
 * onClick reads the inputs into those fields, validates and gates them, and hands off to
 * openPremiumPlans or openAiResult.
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

public class CharacterDevFragment extends BaseFragment implements View.OnClickListener {
    public Toolbar toolbar;
    /**
     * Not used for any decision on this screen; it is only forwarded as the "type" extra of the
     * result intent.
     */
    public int type;
    public BillingState subscriptionState;
    /**
     * Optional credit source. When it is non-null, its availableCredit seeds usageCount instead of
     * the UsageCounter value.
     */
    public CountLimit savedState;
    public AppCompatButton submitButton;
    public View rootView;
    public TextInputEditText charNameInput;
    public TextInputEditText charDetailsInput;

    public TextInputLayout selectLanguageLayout;
    public AutoCompleteTextView languageDropdown;

    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageInput;

    /**
     * Starts as the first list entry and is replaced by the dropdown listener. In onClick it is
     * overwritten with the typed text while the other-language box is shown.
     */
    public String language = "";
    public String characterName = "", characterDetails = "";
    public UsageCounter usageTracker;
    /**
     * Count used by the premium gate in onClick; onCreateView reloads it only while it is still
     * zero.
     */
    public int usageCount = 0;

    public DropdownAdapter languageAdapter;
    public ArrayList<OptionItem> languageOptions;
    public boolean valid = true;

    /**
     * The framework recreates fragments through this no-argument constructor. In that case type,
     * subscriptionState and savedState keep their default values.
     */
    public CharacterDevFragment() {
    }

    public CharacterDevFragment(int type, BillingState subscriptionState, CountLimit savedState) {
        this.type = type;
        this.subscriptionState = subscriptionState;
        this.savedState = savedState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_char_dev, container, false);

        usageTracker = new UsageCounter(getActivity());

        // The toolbar and submit button are looked up in the hosting activity, not in this layout.
        // The title, visibility and click listener set here therefore replace whatever a
        // previously shown screen put on them.
        toolbar = getActivity().findViewById(R.id.toolbar);
        submitButton = getActivity().findViewById(R.id.btnWriteForMe);
        TextInputLayout tilCharName = rootView.findViewById(R.id.tilCharName);
        charNameInput = rootView.findViewById(R.id.eTextCharName);
        TextInputLayout tilCharDetails = rootView.findViewById(R.id.tilCharDetails);
        charDetailsInput = rootView.findViewById(R.id.eTextCharDetails);
        selectLanguageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        submitButton.setOnClickListener(this);

        toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_char_dev)).toString());
        submitButton.setVisibility(View.VISIBLE);

        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        // The count is only loaded while it is zero. A supplied CountLimit takes priority;
        // otherwise the stored UsageCounter value is used. A nonzero count already held by this
        // instance survives a rebuild of the view.
        if (savedState == null) {
            if (usageCount == 0) usageCount = usageTracker.getCount();
        } else {
            if (usageCount == 0) usageCount = savedState.availableCredit;
        }

        String[] languageArray = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageOptions = new ArrayList<>();
        for (int i = 0; i < languageArray.length; ++i) {
            OptionItem optionItem = new OptionItem();
            optionItem.name = languageArray[i];
            languageOptions.add(optionItem);
        }
        languageDropdown.setOnItemClickListener(new CharacterLanguageItemClickListener(this));
        // Defaults to the first entry so that validation passes without an explicit pick. An empty
        // string array would make get(0) throw before the size check below is reached.
        language = languageOptions.get(0).name;
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), language, languageDropdown, false);
        if (languageOptions != null && languageOptions.size() > 0) {
            // The adapter is created on the first view creation and reused when the view is
            // rebuilt for the same fragment instance.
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
            characterName = TextHelper.getText(charNameInput);
            characterDetails = TextHelper.getText(charDetailsInput);

            // Reset on every click, and every check below runs, so all empty fields show their
            // errors at once rather than one per click.
            valid = true;
            if (characterName.length() == 0) {
                charNameInput.setError("Please provide key points");
                valid = false;
            }
            if (characterDetails.length() == 0) {
                charDetailsInput.setError("Please provide key points");
                valid = false;
            }

            // While the other-language box is visible, its typed text replaces the dropdown value.
            // Example: choosing Other and typing nothing puts an error on that box, and the empty
            // language then fails the next check, which also marks the select layout and sets
            // valid to false.
            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.getText(otherLanguageInput);
                if (language.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }
            if (language.length() == 0) {
                selectLanguageLayout.setError("Please select at least one");
                valid = false;
            }
            if (!valid) {
                return;
            }

            // Premium users skip the count check entirely. For other users a zero count leads to
            // openPremiumPlans, and with no CountLimit a nonzero count falls through to the result
            // screen.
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
     * Acts only when the premium_available flag is on. If no plans are loaded yet it opens
     * FetchPlansActivity; otherwise it logs the redirection and opens SubscriptionActivity. With
     * the flag off it only shows a toast.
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
                    // Started from the fragment with request code 100, so the result is delivered
                    // to this fragment's onActivityResult.
                    startActivityForResult(intent, 100);
                }
            }
        } else { /*-- Premium is disabled --*/
            //If premium is not available, what happens when user asks to open subscription page
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
        }
    }

    public final void openAiResult() {
        // Joins details, name and language into one prompt. Example: details "a brave knight",
        // name "Hero" and language "English" give "Develop a Character Sketch for the character a
        // brave knight & character name is Hero & keep the language English".
        String message = TextHelper.newBuilder("Develop a Character Sketch for the character ").append(characterDetails).append(" & ").append("character name is ").append(characterName).append(" & ").append("keep the language ").append(language).toString();
        Analytics.logEvent(0L, TextHelper.concat("message :- ", message), "", "event_app_create_ai_write_for_me_pressed");

        // AIResultActivity receives the prompt as "msg", the screen type as "type" and the raw
        // character details as "subject".
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", message);
        intent.putExtra("type", type);
        intent.putExtra("subject", characterDetails);
        Analytics.launchActivity(getActivity(), intent, false, true);
    }
}
