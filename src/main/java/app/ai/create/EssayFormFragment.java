/*
 * Collects a topic, keywords, tone, length and language, turns them into a detailed blog-post
 * prompt and opens the AI result screen with it, or sends a non-premium user to a plan or
 * subscription screen instead. onCreateView inflates the form, takes the toolbar and write button
 * from the host activity, sets the title from blogType and fills three dropdowns, each with a
 * default value, a click listener and an adapter. The button click reaches onClick, which
 * validates the inputs, checks billingState and cachedCount, then calls launchPremiumFlow or
 * openResult. onClick reads tone, length, language and the visibility of the three other-value
 * boxes, all public fields.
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

public class EssayFormFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton writeButton;

    public TextInputEditText topicInput;
    public TextInputEditText keywordsInput;

    public TextInputLayout toneLayout;
    public AutoCompleteTextView toneDropdown;
    public TextInputLayout otherToneLayout;
    public TextInputEditText otherToneInput;
    public DropdownAdapter toneAdapter;

    public TextInputLayout lengthLayout;
    public AutoCompleteTextView lengthDropdown;
    public TextInputLayout otherLengthLayout;
    public TextInputEditText otherLengthInput;
    public DropdownAdapter lengthAdapter;

    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageDropdown;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageInput;
    public DropdownAdapter languageAdapter;

    public ArrayList<OptionItem> toneList;
    public ArrayList<OptionItem> lengthList;
    public ArrayList<OptionItem> languageList;

    /**
     * Passed on unchanged as the type extra of the result intent; onCreateView also picks the
     * toolbar title from it.
     */
    public int blogType = 0;
    /**
     * Filled from the constructor subject, replaced by the trimmed input on each click and written
     * back into the topic input when the view is created again.
     */
    public String topic = "";
    /**
     * Read from its input on each click but, unlike topic, not written back into the input by
     * onCreateView.
     */
    public String keywords = "";
    /**
     * tone, length and language are reset to the first entry of their arrays on every
     * onCreateView, so earlier picks do not survive a new view; an empty value fails validation.
     */
    public String tone = "";
    public String length = "";
    public String language = "";
    /**
     * 0 also means not loaded: a zero count is read again on each onCreateView, while a nonzero
     * one is kept.
     */
    public int cachedCount = 0;
    public boolean inputValid = true;

    public UsageCounter usageCounter;
    public BillingState billingState;
    public CountLimit userConfig;

    /**
     * Leaves billingState and userConfig null; onClick dereferences billingState, so a form built
     * this way needs billingState assigned before the button is pressed.
     */
    public EssayFormFragment() {
    }

    /**
     * subject prefills the topic and type becomes blogType; a null userConfig selects the local
     * usage count and the no-limit path in onClick.
     */
    public EssayFormFragment(String subject, int type, BillingState billingState, CountLimit userConfig) {
        this.topic = subject;
        this.blogType = type;
        this.billingState = billingState;
        this.userConfig = userConfig;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_blog, container, false);

        usageCounter = new UsageCounter(getActivity());

        // The toolbar and write button come from the host activity, so setting this fragment as
        // the button's listener replaces the previous one and routes its clicks here.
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

        lengthLayout = rootView.findViewById(R.id.tilSelectLength);
        lengthDropdown = rootView.findViewById(R.id.acSelectLength);
        otherLengthLayout = rootView.findViewById(R.id.tilOtherLength);
        otherLengthInput = rootView.findViewById(R.id.eTextOtherLength);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        writeButton.setOnClickListener(this);
        // type 10 opens the form as the article writer
        if (blogType == 10) {
            TextHelper.setToolbarTitle(getResources(), R.string.label_ai_write_article, TextHelper.newBuilder(""), toolbar);
        } else {
            // Every other blogType, including the default 0, gets the generic create title.
            TextHelper.setToolbarTitle(getResources(), R.string.label_home_create_ai, TextHelper.newBuilder(""), toolbar);
        }
        writeButton.setVisibility(View.VISIBLE);

        TextHelper.setInputText(TextHelper.newBuilder(""), topic, topicInput);

        keywordsInput.setFocusable(true);
        keywordsInput.setCursorVisible(true);

        toneDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        lengthDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        // Picks the count source: the local usage counter without a count limit, or the limit's
        // availableCredit with one; in both cases only while cachedCount is still 0.
        if (userConfig == null) {
            if (cachedCount == 0) {
                cachedCount = usageCounter.getCount();
            }
        } else {
            if (cachedCount == 0) {
                cachedCount = userConfig.availableCredit;
            }
        }

        // All three dropdowns are built the same way: array strings become OptionItem labels in
        // order, the first label becomes the field value and the dropdown text, and each adapter
        // is created once and reused on later views.
        String[] tones = getResources().getStringArray(R.array.ai_create_section_tone_list);
        toneList = new ArrayList<>();
        for (int i = 0; i < tones.length; i++) {
            OptionItem optionItem = new OptionItem();
            optionItem.label = tones[i];
            toneList.add(optionItem);
        }

        toneDropdown.setOnItemClickListener(new EssayToneClickListener(this));
        // get(0) runs before the size check, so each option array must hold at least one entry.
        tone = toneList.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), tone, toneDropdown, false);

        // Adapters are created once; on later view creations they are notified and set on the new
        // dropdowns, and keep the earlier list.
        if (toneList != null && toneList.size() > 0) {
            if (toneAdapter == null) {
                toneAdapter = new DropdownAdapter(getActivity(), toneList);
                toneDropdown.setAdapter(toneAdapter);
            } else {
                toneDropdown.invalidate();
                toneAdapter.notifyDataSetChanged();
                toneDropdown.setAdapter(toneAdapter);
            }
        }

        String[] lengths = getResources().getStringArray(R.array.ai_create_section_length_list);
        lengthList = new ArrayList<>();
        for (int i = 0; i < lengths.length; i++) {
            OptionItem optionItem = new OptionItem();
            optionItem.label = lengths[i];
            lengthList.add(optionItem);
        }

        lengthDropdown.setOnItemClickListener(new EssayLengthClickListener(this));
        // The default length is the first array entry, replacing any earlier pick.
        length = lengthList.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), length, lengthDropdown, false);

        if (lengthList != null && lengthList.size() > 0) {
            if (lengthAdapter == null) {
                lengthAdapter = new DropdownAdapter(getActivity(), lengthList);
                lengthDropdown.setAdapter(lengthAdapter);
            } else {
                lengthDropdown.invalidate();
                lengthAdapter.notifyDataSetChanged();
                lengthDropdown.setAdapter(lengthAdapter);
            }
        }

        String[] languages = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageList = new ArrayList<>();
        for (int i = 0; i < languages.length; i++) {
            OptionItem optionItem = new OptionItem();
            optionItem.label = languages[i];
            languageList.add(optionItem);
        }

        languageDropdown.setOnItemClickListener(new EssayLanguageClickListener(this));
        // The language default is likewise the first array entry.
        language = languageList.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), language, languageDropdown, false);

        if (languageList != null && languageList.size() > 0) {
            if (languageAdapter == null) {
                languageAdapter = new DropdownAdapter(getActivity(), languageList);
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
        switch (v.getId()) {

            case R.id.btnWriteForMe:
                // Both texts are read trimmed, so input made only of spaces counts as empty.
                topic = TextHelper.getTrimmedText(topicInput);
                keywords = TextHelper.getTrimmedText(keywordsInput);
                inputValid = true;
                if (topic.length() == 0) {
                    topicInput.setError("Please provide topic/description details");
                    inputValid = false;
                }
                if (keywords.length() == 0) {
                    keywordsInput.setError("Please provide keywords");
                    inputValid = false;
                }
                // Each visible free-text box replaces its dropdown value; an empty box sets only
                // the box error, and the matching check below then fails the form. Example: a
                // visible, blank other-tone box gives tone "" and errors on both the box and the
                // tone dropdown.
                if (otherToneLayout.getVisibility() == View.VISIBLE) {
                    tone = TextHelper.getTrimmedText(otherToneInput);
                    if (tone.length() == 0) {
                        otherToneInput.setError("Please enter other genre here");
                    }
                }
                if (otherLengthLayout.getVisibility() == View.VISIBLE) {
                    length = TextHelper.getTrimmedText(otherLengthInput);
                    if (length.length() == 0) {
                        otherLengthInput.setError("Please enter other type here");
                    }
                }
                if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                    language = TextHelper.getTrimmedText(otherLanguageInput);
                    if (language.length() == 0) {
                        otherLanguageInput.setError("Please enter other language here");
                    }
                }
                // These checks run after the boxes are read, so they judge the typed replacements
                // rather than the dropdown text.
                if (tone.length() == 0) {
                    toneLayout.setError("Please select at least one");
                    inputValid = false;
                }
                if (length.length() == 0) {
                    lengthLayout.setError("Please select at least one");
                    inputValid = false;
                }
                if (language.length() == 0) {
                    languageLayout.setError("Please select at least one");
                    inputValid = false;
                }
                if (inputValid) {
                    // Premium users skip every count check and go straight to openResult.
                    if (!billingState.isPremium) {
                        // with a count limit, a non-premium user only gets the premium flow
                        if (userConfig != null) {
                            // A nonzero count ends the click here without opening any screen.
                            if (cachedCount != 0) {
                                return;
                            }
                            launchPremiumFlow();
                            return;
                        } else {
                            // Without a count limit the local count gates access: 0 opens the
                            // premium flow, and any other value falls through to openResult.
                            if (cachedCount == 0) {
                                launchPremiumFlow();
                                return;
                            }
                        }
                    }

                    openResult();
                }
                break;
        }
    }

    /**
     * With the premium_available flag off, only a toast is shown. With it on, the plan-fetching
     * screen opens while PremiumManager has no plans yet; otherwise a redirection event is logged
     * and the subscription screen opens.
     */
    public final void launchPremiumFlow() {
        if (getResources().getBoolean(R.bool.premium_available)) {
            if (PremiumManager.getInstance().plans == null) {
                Intent fetchPlansIntent = new Intent(getActivity(), FetchPlansActivity.class);
                // Started with a plain startActivity on the activity, so no result from this
                // screen comes back to the fragment.
                getActivity().startActivity(fetchPlansIntent);
            } else {
                Analytics.logEvent(0L, "", "", "event_app_create_ai_write_for_me_premium_redirection");
                if (getResources().getBoolean(R.bool.premium_available)) {
                    Intent subscriptionIntent = new Intent(getActivity(), SubscriptionActivity.class);
                    // Started from the fragment, so its result is delivered back under request
                    // code 100.
                    startActivityForResult(subscriptionIntent, 100);
                }
            }
        } else {
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the prompt by plain concatenation of the last validated fields. Example: topic
     * "remote work", tone "friendly", length "short", keywords "focus, tools", language "English"
     * gives "Create a blog post about remote work. Write it in a friendly tone. ... Keep the
     * length short. ... Include the following keywords: "focus, tools". ... Keep the language
     * English".
     */
    public final void openResult() {
        String query = TextHelper.newBuilder("Create a blog post about ")
                .append(topic)
                .append(". Write it in a ")
                .append(tone)
                .append(" tone. Use active voice. Keep the length ")
                .append(length)
                .append(". Use very creative titles for the blog post. Add a title for each section. Ensure there are a minimum of 9 sections. Each section should have a minimum of two paragraphs. Include the following keywords: \"")
                .append(keywords)
                .append("\". Create a good slug for this post and a meta description with a maximum of 100 words and add it to the end of the blog post. & Keep the language ")
                .append(language)
                .toString();

        // The whole prompt, user text included, goes into the analytics event.
        Analytics.logEvent(0L, TextHelper.concat("message :- ", query), "", "event_app_create_ai_write_for_me_pressed");

        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", query);
        // The type extra carries blogType, and subject carries the topic alone, apart from the
        // full prompt in msg.
        intent.putExtra("type", blogType);
        intent.putExtra("subject", topic);
        Analytics.launchActivity(getActivity(), intent, false, true);
    }
}
