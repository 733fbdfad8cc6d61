/*
 * Collects an ebook topic, keywords, tone, length and language, then either builds a writing
 * prompt and opens AIResultActivity with it or routes the user to a paywall. onCreateView binds
 * the form views plus the host activity's toolbar and write button, fills the three dropdowns from
 * string arrays with their first entries preselected, and seeds planId from the stored usage count
 * or the passed credit limit. Dropdown picks reach the public fields through listener objects
 * built on this fragment, such as EbookLanguageClickListener, which also toggles the matching
 * free-text other field. onClick validates the fields and, from premium state, ebookItem and
 * planId, calls generateEbook or openPaywall.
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
 * State is kept in public fields so the dropdown listener objects can read and change it directly.
 */
public class EbookFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;

    /**
     * Sent to AIResultActivity as the type extra; the value 5 also switches the toolbar title to
     * the outline label.
     */
    public int selectedType = 0;

    public TextInputEditText topicInput, keywordsInput, otherToneInput, otherLengthInput,
            otherLanguageInput;
    public TextInputLayout toneLayout, otherToneLayout;

    public AutoCompleteTextView toneDropdown;
    public DropdownAdapter toneAdapter;
    public ArrayList<OptionItem> toneOptions;
    /**
     * Current form values: tone, length and language hold either a dropdown entry or typed other
     * text, and onClick rejects any that are empty.
     */
    public String topic = "", keywords = "", tone = "", length = "", language = "";

    /**
     * In onClick a zero planId sends non-premium users to the paywall; onCreateView fills it.
     */
    public int planId = 0;
    public AppCompatButton writeButton;

    public Toolbar toolbar;

    /**
     * Reset to true at the start of each press and cleared by any failed check, so only the
     * current submission decides.
     */
    public boolean inputValid = true;

    /**
     * onClick reads isPremium from this, so it must be set through the four-argument constructor
     * before the button is pressed.
     */
    public BillingState premiumState;

    /**
     * Optional; when present its availableCredit seeds planId instead of the stored usage count.
     */
    public CountLimit ebookItem;

    public UsageCounter preferences;
    public ArrayList<OptionItem> lengthOptions;
    public TextInputLayout lengthLayout, otherLengthLayout;

    public DropdownAdapter lengthAdapter;
    public AutoCompleteTextView lengthDropdown;
    public TextInputLayout languageLayout, otherLanguageLayout;
    public DropdownAdapter languageAdapter;
    public AutoCompleteTextView languageDropdown;
    public ArrayList<OptionItem> languageOptions;

    public EbookFragment() {
    }

    /**
     * Only stores the arguments; the prefilled topic reaches topicInput later, in onCreateView,
     * once the views exist.
     */
    public EbookFragment(String topic, int curPosition, BillingState premiumState,
                         CountLimit ebookItem) {
        this.topic = topic;
        this.selectedType = curPosition;
        this.premiumState = premiumState;
        this.ebookItem = ebookItem;
    }

    // Sends the user to the plan fetch screen or the subscription screen
    public final void openPaywall() {
        // With the premium_available resource flag off, the user only gets a toast.
        if (getResources().getBoolean(R.bool.premium_available)) {
            // A null plan list on PremiumManager sends the user to FetchPlansActivity; a non-null
            // one logs the redirection and opens SubscriptionActivity.
            if (PremiumManager.getInstance().plans == null) {
                Intent intent = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(intent);
            } else {
                Analytics.logEvent(0L, "", "",
                        "event_app_create_ai_write_for_me_premium_redirection");
                if (getResources().getBoolean(R.bool.premium_available)) {
                    // Started for a result, so the reply arrives in this fragment's
                    // onActivityResult under request code 100.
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
        // Only the shared write button is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.btnWriteForMe) {
            // Topic and keywords are re-read on every press, so edits since the last press count.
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
            // When an other field is visible its typed text replaces the dropdown value. Choosing
            // other and typing nothing leaves the value empty: the other field gets an error here,
            // then the select-layout check below also fails and clears inputValid.
            if (otherToneLayout.getVisibility() == View.VISIBLE) {
                tone = TextHelper.textOf(otherToneInput);
                if (tone.length() == 0) {
                    otherToneInput.setError("Please enter other tone here");
                }
            }
            if (otherLengthLayout.getVisibility() == View.VISIBLE) {
                length = TextHelper.textOf(otherLengthInput);
                if (length.length() == 0) {
                    otherLengthInput.setError("Please enter other length here");
                }
            }
            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.textOf(otherLanguageInput);
                if (language.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }

            // An empty value, from either source, marks the select layout and blocks submission.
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
            // Premium users always generate. Without premium and without ebookItem, a non-zero
            // planId generates and zero opens the paywall; with ebookItem, a zero planId opens the
            // paywall.
            if (inputValid) {
                if (!premiumState.isPremium) {
                    if (ebookItem != null) {
                        if (planId == 0) {
                            openPaywall();

                        }
                    } else {
                        if (planId != 0) {
                            generateEbook();
                        } else {
                            openPaywall();
                        }
                    }
                } else {
                    generateEbook();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, since the fragment manager adds the returned view to
        // container.
        rootView = inflater.inflate(R.layout.frag_ai_ebook, container, false);
        preferences = new UsageCounter(getActivity());
        // The toolbar and write button are looked up in the host activity, not in rootView, so its
        // layout must contain both ids; setOnClickListener then replaces any listener set on that
        // button before.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);
        TextInputLayout tilTopic = rootView.findViewById(R.id.tilTopic);
        topicInput = rootView.findViewById(R.id.eTextTopic);
        TextInputLayout tilKeywords = rootView.findViewById(R.id.tilKeywords);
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
        // Type 5 shows the outline label; any other type shows the general create label.
        if (selectedType == 5) {
            toolbar.setTitle(TextHelper.builder("")
                    .append(getResources().getString(R.string.label_ebook_outline)).toString());
        } else {
            toolbar
                    .setTitle(TextHelper.builder("")
                            .append(getResources().getString(R.string.label_home_create_ai))
                            .toString());
        }
        writeButton.setVisibility(View.VISIBLE);
        // Prefills the topic given to the constructor.
        TextHelper.setInputText(TextHelper.builder(""), topic, topicInput);
        toneDropdown.setDropDownBackgroundDrawable(new ColorDrawable(
                ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        lengthDropdown.setDropDownBackgroundDrawable(new ColorDrawable(
                ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(
                ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        // planId is filled only while zero, so a rebuilt view keeps a value found earlier;
        // ebookItem's availableCredit is used over the stored count when ebookItem is set.
        if (ebookItem == null) {
            if (planId == 0) {
                planId = preferences.getCount();
            }
        } else {
            if (planId == 0) {
                planId = ebookItem.availableCredit;
            }
        }

        // Every entry of the tone string array becomes an option; the array must be non-empty
        // because entry 0 is read as the default.
        String[] toneArray =
                getResources().getStringArray(R.array.ai_create_section_tone_list);
        toneOptions = new ArrayList<>();
        for (int i = 0; i < toneArray.length; i++) {
            OptionItem item = new OptionItem();
            item.name = toneArray[i];
            toneOptions.add(item);
        }
        toneDropdown.setOnItemClickListener(new EbookToneClickListener(this));
        // Preselects the first tone so a user who never opens the dropdown still submits a value.
        tone = toneOptions.get(0).name;
        TextHelper.setDropdownText(TextHelper.builder(""), tone, toneDropdown, false);
        if (toneOptions != null && toneOptions.size() > 0) {
            // The adapter is made once per fragment instance; when the view is rebuilt the
            // existing adapter is refreshed and attached to the new dropdown.
            if (toneAdapter == null) {
                toneAdapter = new DropdownAdapter(getActivity(), toneOptions);
                toneDropdown.setAdapter(toneAdapter);
            } else {
                toneDropdown.invalidate();
                toneAdapter.notifyDataSetChanged();
                toneDropdown.setAdapter(toneAdapter);
            }
        }
        String[] lengthArray =
                getResources().getStringArray(R.array.ai_create_section_length_list);
        lengthOptions = new ArrayList<>();
        for (int i = 0; i < lengthArray.length; i++) {
            OptionItem item = new OptionItem();
            item.name = lengthArray[i];
            lengthOptions.add(item);
        }
        lengthDropdown.setOnItemClickListener(new EbookLengthClickListener(this));
        length = lengthOptions.get(0).name;
        TextHelper.setDropdownText(TextHelper.builder(""), length, lengthDropdown, false);
        if (lengthOptions != null && lengthOptions.size() > 0) {
            if (lengthAdapter == null) {

                lengthAdapter = new DropdownAdapter(getActivity(), lengthOptions);

                lengthDropdown.setAdapter(lengthAdapter);

            } else {
                lengthDropdown.invalidate();
                lengthAdapter.notifyDataSetChanged();
                lengthDropdown.setAdapter(lengthAdapter);
            }
        }
        // Language options follow the same steps as tone and length; a non-empty array is again
        // required by the entry 0 default.
        String[] languageArray =
                getResources().getStringArray(R.array.ai_create_section_language_list);
        languageOptions = new ArrayList<>();
        for (int i = 0; i < languageArray.length; i++) {
            OptionItem item = new OptionItem();
            item.name = languageArray[i];
            languageOptions.add(item);
        }
        // Language picks go through EbookLanguageClickListener, which can clear language and show
        // the other-language field.
        languageDropdown.setOnItemClickListener(new EbookLanguageClickListener(this));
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

    /**
     * Reads only fields, so onClick must have stored validated values first; the prompt joins them
     * in a fixed order ending with the language.
     */
    public final void generateEbook() {
        // Topic "Cats" and keywords "pets" give "...on Cats with keywords pets & keep the tone ...".
        String msg = TextHelper.builder("Write an ebook on ").append(topic).append(" with keywords ")
                .append(keywords).append(" & keep the tone ").append(tone).append(" & length ")
                .append(length)
                .append(
                        " & make it plagiarism free & auto detect the key points language & write" +
                                " in the same detected language ")
                .append(language).toString();
        // The whole prompt is logged in the event's second argument, prefixed with message :-.
        Analytics.logEvent(0l, TextHelper.concat("message :- ", msg), "",
                "event_app_create_ai_write_for_me_pressed");

        // The prompt, selectedType and raw topic travel as the msg, type and subject extras.
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", selectedType);
        intent.putExtra("subject", topic);

        Analytics.launchActivity(getActivity(), intent, false, true);
    }
}
