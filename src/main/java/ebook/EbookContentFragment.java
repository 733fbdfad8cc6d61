/*
 * Shows a form for an ebook-content request: topic, keywords, a tone and a language, where tone
 * and language come from dropdowns that each offer an "Other" free-text field. The tone and
 * language click listeners write each choice back into this fragment's public fields, and onClick
 * reads them again when the activity's write button is pressed. After validation, the form either
 * opens the AI result screen with a prompt built from those fields or, for a non-premium user
 * whose quota is zero, sends the user into the premium flow.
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
import androidx.core.content.ContextCompat;

import adapter.DropdownAdapter;
import analytics.Analytics;
import app.ui.BaseFragment;
import billing.BillingState;
import billing.CountLimit;
import com.app.ai.essay.writer.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;
import model.OptionItem;
import premium.PremiumManager;
import usage.UsageCounter;
import text.TextHelper;

import java.util.ArrayList;

public class EbookContentFragment extends BaseFragment implements View.OnClickListener {

    public AutoCompleteTextView toneDropdown, languageDropdown;
    public TextInputLayout toneLayout, otherToneLayout, languageLayout, otherLanguageLayout;
    public TextInputEditText otherToneInput, otherLanguageInput, topicInput, keywordsInput;
    public DropdownAdapter toneAdapter, languageAdapter;
    public ArrayList<OptionItem> toneItems, languageItems;
    public View rootView;
    public AppCompatButton writeButton;
    public Toolbar toolbar;
    /**
     * quotaCount is the remaining credit and is filled in onCreateView only while it is still
     * zero; contentType is passed unchanged to the result screen as the "type" extra.
     */
    public int quotaCount = 0, contentType = 0;
    /**
     * Current form values. Tone and language are empty while "Other" is picked and its free-text
     * field has not been read yet.
     */
    public String topic = "", keywords = "", tone = "", language = "";
    /**
     * Reset to true on each write-button press and cleared by any failed check.
     */
    public boolean valid = true;
    /**
     * onClick reads isPremium from this, so it has to be supplied through the four-argument
     * constructor.
     */
    public BillingState subscriptionState;
    /**
     * When null, the quota comes from the local usage counter instead of this plan's
     * availableCredit.
     */
    public CountLimit planState;
    public UsageCounter quotaHelper;

    public EbookContentFragment() {

    }

    /**
     * Prefills the topic and stores the content type and billing state that the write button
     * relies on.
     */
    public EbookContentFragment(String topic, int contentType, BillingState subscriptionState, CountLimit planState) {
        this.topic = topic;
        this.contentType = contentType;
        this.subscriptionState = subscriptionState;
        this.planState = planState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment system adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frag_ai_ebook_content, container, false);
        quotaHelper = new UsageCounter(getActivity());
        // The toolbar and write button belong to the hosting activity, not this layout, so they
        // are looked up there and their listener, title and visibility are set again on each view
        // creation.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        TextInputLayout topicLayout = rootView.findViewById(R.id.tilTopic);
        topicInput = rootView.findViewById(R.id.eTextTopic);
        TextInputLayout keywordsLayout = rootView.findViewById(R.id.tilKeywords);
        keywordsInput = rootView.findViewById(R.id.eTextKeywords);

        toneLayout = rootView.findViewById(R.id.tilSelectTone);
        toneDropdown = rootView.findViewById(R.id.acSelectTone);
        otherToneLayout = rootView.findViewById(R.id.tilOtherTone);
        otherToneInput = rootView.findViewById(R.id.eTextOtherTone);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        writeButton.setOnClickListener(this);

        toolbar.setTitle(TextHelper.newBuilder("")
                .append(getResources().getString(R.string.label_ebook_content)).toString());

        writeButton.setVisibility(View.VISIBLE);
        // Shows the topic given to the constructor, or an empty topic for the no-argument
        // constructor.
        TextHelper.setInputText(TextHelper.newBuilder(""),
                topic, topicInput);

        toneDropdown.setDropDownBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));

        // The quota is loaded only while it is still zero: with no plan state it comes from the
        // usage counter, otherwise from the plan's available credit. A nonzero count kept from an
        // earlier view creation is not reloaded.
        if (planState == null) {
            if (quotaCount == 0)
                quotaCount = quotaHelper.getCount();
        } else if (quotaCount == 0)
            quotaCount = planState.availableCredit;


        // Each tone string becomes an OptionItem with only its title set, in array order, so the
        // position passed to the click listener indexes straight into toneItems.
        String[] toneStringArray = getResources().getStringArray(R.array.ai_create_section_tone_list);
        toneItems = new ArrayList<>();
        for (int i = 0; i < toneStringArray.length; i++) {
            OptionItem item = new OptionItem();
            item.title = toneStringArray[i];
            toneItems.add(item);
        }
        toneDropdown.setOnItemClickListener(new EbookContentToneListener(this));
        // The first entry is the default tone shown before any pick; an empty array would make
        // this get(0) throw IndexOutOfBoundsException.
        tone = toneItems.get(0).title;
        TextHelper.setDropdownText(TextHelper.newBuilder(""),
                tone, toneDropdown, false);
        if (toneItems != null && toneItems.size() > 0) {
            // The adapter is built once; later passes refresh the existing one and set it on the new dropdown.
            if (toneAdapter == null) {
                toneAdapter = new DropdownAdapter(getActivity(), toneItems);
                toneDropdown.setAdapter(toneAdapter);
            } else {
                toneDropdown.invalidate();
                toneAdapter.notifyDataSetChanged();
                toneDropdown.setAdapter(toneAdapter);
            }
        }

        // Same steps as for tones, with the first language as the default.
        String[] languageStringArray = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageItems = new ArrayList<>();
        for (int i = 0; i < languageStringArray.length; i++) {
            OptionItem item = new OptionItem();
            item.title = languageStringArray[i];
            languageItems.add(item);
        }
        languageDropdown.setOnItemClickListener(new EbookContentLanguageListener(this));
        language = languageItems.get(0).title;
        TextHelper.setDropdownText(TextHelper.newBuilder(""),
                language, languageDropdown, false);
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

    /**
     * When this build offers premium, opens the plan-fetching screen if no plans are loaded yet,
     * otherwise logs the redirection and opens the subscription screen for a result with request
     * code 100; when premium is not offered, only a toast is shown.
     */
    public final void checkPremiumAndProceed() {
        if (getResources().getBoolean(R.bool.premium_available)) {
            if (PremiumManager.getInstance().plans == null) {
                Intent in = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(in);
            } else {
                Analytics.logEvent(0, "", "",
                        "event_app_create_ai_write_for_me_premium_redirection");
                if (getResources().getBoolean(R.bool.premium_available))
                    startActivityForResult(
                            new Intent(getActivity(), SubscriptionActivity.class),
                            100);
            }
        } else {
            Toast.makeText(getActivity(),
                    "Your count expired, Please buy premium, else wait for our update",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void openAiResult() {
        // The prompt is the fixed opening followed by topic, " and keywords ", keywords, " and
        // tone ", tone, the language instruction and then language; for example topic "Cats" and
        // keywords "pets" put "Cats and keywords pets and tone " into the text.
        StringBuilder sb = TextHelper.newBuilder("Write an article on ");
        sb.append(topic);
        sb.append(" and keywords ");
        sb.append(keywords);
        sb.append(" and tone ");
        sb.append(tone);
        sb.append(" & auto detect the key points language & write in the same detected language ");
        sb.append(language);
        String message = sb.toString();
        Analytics.logEvent(0, TextHelper.concat("message :- ", message), "",
                "event_app_create_ai_write_for_me_pressed");
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        // The result screen gets the full prompt as "msg", the content type as "type" and the bare
        // topic as "subject".
        intent.putExtra("msg", message);
        intent.putExtra("type", contentType);
        intent.putExtra("subject", topic);
        Analytics.launchActivity(getActivity(), intent, false, true);
    }

    @Override
    public void onClick(View view) {
        // Only the write button is handled; clicks with any other id are ignored.
        int id = view.getId();

        if (id == R.id.btnWriteForMe) {

            // Topic and keywords are read again from the inputs on every press, so the
            // constructor's topic is replaced by whatever the field holds now.
            topic = TextHelper.readText(topicInput);
            keywords = TextHelper.readText(keywordsInput);

            // Every empty required field gets its own error message, not just the first one found.
            valid = true;
            if (topic.length() == 0) {
                topicInput.setError("Please enter topic/description details");
                valid = false;
            }
            if (keywords.length() == 0) {
                keywordsInput.setError("Please enter keywords details");
                valid = false;
            }

            // While the "Other" tone field is shown, its text replaces the tone; if it is empty,
            // the error appears here and the empty tone also fails the tone check below.
            if (otherToneLayout.getVisibility() == View.VISIBLE) {
                tone = TextHelper.readText(otherToneInput);
                if (tone.length() == 0)
                    otherToneInput.setError("Please enter other tone here");
            }

            // Same rule as for tone, applied to the free-text language field.
            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.readText(otherLanguageInput);
                if (language.length() == 0)
                    otherLanguageInput.setError("Please enter other language here");
            }

            // An empty tone can also come from picking "Other", because the tone listener clears
            // the value in that case.
            if (tone.length() == 0) {
                toneLayout.setError("Please select at least one");
                valid = false;
            }

            if (language.length() == 0) {
                languageLayout.setError("Please select at least one");
                valid = false;
            }

            // Premium users always reach the result screen. For other users with a plan state,
            // this method returns without opening it, after starting the premium flow when the
            // quota is zero. Without a plan state, a zero quota starts the premium flow and any
            // other quota opens the result.
            if (valid) {
                if (!subscriptionState.isPremium) {
                    if (planState != null) {
                        if (quotaCount == 0) {
                            checkPremiumAndProceed();
                        }
                        return;
                    } else {
                        if (quotaCount == 0) {
                            checkPremiumAndProceed();
                            return;
                        }
                    }
                }

                openAiResult();
            }
        }
    }

}
