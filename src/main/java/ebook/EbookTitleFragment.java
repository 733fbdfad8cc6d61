/*
 * Collects a topic, keywords and language for ebook titles, then builds a title prompt for
 * AIResultActivity or routes the user to a paywall. onCreateView binds the form and the host
 * activity's toolbar and write button, fills the language dropdown from a string array with its
 * first entry preselected, and seeds planId from stored usage or the passed credit limit.
 * EbookTitleLanguageClickListener writes picks back into language and toggles the other-language
 * field, and onClick validates the fields before choosing generateTitles or openPaywall.
 */
package ebook;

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
import premium.PremiumManager;
import app.ui.BaseFragment;
import colors.ColorHelper;
import usage.UsageCounter;
import model.OptionItem;
import billing.BillingState;
import billing.CountLimit;
import text.TextHelper;

/**
 * Keeps its state in public fields so EbookTitleLanguageClickListener can write the chosen
 * language and show the other field.
 */
public class EbookTitleFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;

    public int selectedType = 0;

    public TextInputEditText topicInput, keywordsInput, otherLanguageInput;

    /**
     * language holds the dropdown entry or typed other text; onClick rejects an empty topic,
     * keywords or language.
     */
    public String topic = "", keywords = "", language = "";

    /**
     * Zero sends non-premium users to the paywall; onCreateView fills it only while it is still
     * zero.
     */
    public int planId = 0;
    public AppCompatButton writeButton;

    public Toolbar toolbar;

    /**
     * Reset at the start of each press, then cleared by any failed check.
     */
    public boolean inputValid = true;

    /**
     * onClick reads isPremium from this, so the four-argument constructor must have set it before
     * a press.
     */
    public BillingState premiumState;

    public CountLimit ebookItem;

    public UsageCounter preferences;
    public TextInputLayout languageLayout, otherLanguageLayout;
    public DropdownAdapter languageAdapter;
    public AutoCompleteTextView languageDropdown;
    public ArrayList<OptionItem> languageOptions;

    public EbookTitleFragment() {
    }

    public EbookTitleFragment(String topic, int curPosition, BillingState premiumState,
                              CountLimit ebookItem) {
        this.topic = topic;
        this.selectedType = curPosition;
        this.premiumState = premiumState;
        this.ebookItem = ebookItem;
    }

    // Sends the user to the plan fetch screen or the subscription screen
    public final void openPaywall() {
        // A false premium_available flag only shows a toast; otherwise a null plan list opens
        // FetchPlansActivity and a non-null one opens SubscriptionActivity for a result under
        // request code 100.
        if (getResources().getBoolean(R.bool.premium_available)) {
            if (PremiumManager.getInstance().plans == null) {
                Intent intent = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(intent);
            } else {
                Analytics.logEvent(0L, "", "",
                        "event_app_create_ai_write_for_me_premium_redirection");
                if (getResources().getBoolean(R.bool.premium_available)) {
                    startActivityForResult(new Intent(getActivity(), SubscriptionActivity.class),
                            100);
                }
            }

        } else {
            Toast.makeText(getActivity(),
                    "Your count expired, Please buy premium, else wait for our update",
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnWriteForMe) {
            topic = TextHelper.textOf(topicInput);
            keywords = TextHelper.textOf(keywordsInput);
            inputValid = true;
            if (topic.length() == 0) {
                topicInput.setError("Please enter topic/description details");
                inputValid = false;
            }
            if (keywords.length() == 0) {
                keywordsInput.setError("Please enter keywords details");
                inputValid = false;
            }
            // A visible other field means its typed text is the language; left empty, it gets an
            // error here and the check below then fails too.
            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.textOf(otherLanguageInput);
                if (language.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }

            if (language.length() == 0) {
                languageLayout.setError("Please select at least one");
                inputValid = false;
            }
            // Premium users always get titles; without premium, no ebookItem and a non-zero planId
            // also generate, while a zero planId opens the paywall in both ebookItem cases.
            if (inputValid) {
                if (!premiumState.isPremium) {
                    if (ebookItem != null) {
                        if (planId == 0) {
                            openPaywall();

                        }
                    } else {
                        if (planId != 0) {
                            generateTitles();
                        } else {
                            openPaywall();
                        }
                    }
                } else {
                    generateTitles();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frag_ai_ebook_title, container, false);
        preferences = new UsageCounter(getActivity());
        // Toolbar and write button are found in the host activity, so its layout needs both ids,
        // and this fragment becomes the button's only click listener.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);
        TextInputLayout tilTopic = rootView.findViewById(R.id.tilTopic);
        topicInput = rootView.findViewById(R.id.eTextTopic);
        TextInputLayout tilKeywords = rootView.findViewById(R.id.tilKeywords);
        keywordsInput = rootView.findViewById(R.id.eTextKeywords);
        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);
        writeButton.setOnClickListener(this);
        // The title is fixed here and does not depend on selectedType.
        toolbar.setTitle(TextHelper.builder("")
                .append(getResources().getString(R.string.label_ebook_title)).toString());
        writeButton.setVisibility(View.VISIBLE);
        TextHelper.setInputText(TextHelper.builder(""), topic, topicInput);

        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(
                ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        // Filled only while zero, so a rebuilt view keeps an earlier value; ebookItem's
        // availableCredit is used when present, else the stored count.
        if (ebookItem == null) {
            if (planId == 0) {
                planId = preferences.getCount();
            }
        } else {
            if (planId == 0) {
                planId = ebookItem.availableCredit;
            }
        }


        // Each array entry becomes an option, and the array must be non-empty since entry 0 is the
        // preselected default.
        String[] languageArray =
                getResources().getStringArray(R.array.ai_create_section_language_list);
        languageOptions = new ArrayList<>();
        for (int i = 0; i < languageArray.length; i++) {
            OptionItem item = new OptionItem();
            item.name = languageArray[i];
            languageOptions.add(item);
        }
        languageDropdown.setOnItemClickListener(new EbookTitleLanguageClickListener(this));
        language = languageOptions.get(0).name;
        TextHelper.setDropdownText(TextHelper.builder(""), language, languageDropdown, false);
        if (languageOptions != null && languageOptions.size() > 0) {
            // The adapter is made once per fragment instance and refreshed and reattached when the
            // view is rebuilt.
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

    /**
     * Builds a title prompt from topic, keywords and language only, logs it, and opens
     * AIResultActivity with it as the msg extra, plus type and subject.
     */
    public final void generateTitles() {
        String msg = TextHelper.builder("Write ebook Titles for topic ").append(topic).append(" and " +
                "keywords ").append(keywords)
                .append(
                        " & auto detect the key points language & write" +
                                " in the same detected language ")
                .append(language).toString();
        Analytics.logEvent(0l, TextHelper.concat("message :- ", msg), "",
                "event_app_create_ai_write_for_me_pressed");

        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", selectedType);
        intent.putExtra("subject", topic);

        Analytics.launchActivity(getActivity(), intent, false, true);
    }
}
