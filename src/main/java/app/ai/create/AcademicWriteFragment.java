/*
 * Collects a topic and four choices (type, citation style, tone, language) for an academic text,
 * then either opens the AI result screen with a prompt built from them or sends the user toward
 * premium. onCreateView binds the views, fills each dropdown from a string array resource,
 * preselects its first entry and loads the remaining usage count. The dropdown listeners and the
 * write button's onClick then update and read the same string fields. Picking an option named
 * "other", in any case, clears that field and shows a free-text input, which onClick reads in its
 * place. Validation errors appear on the inputs and stop the launch.
 */
package app.ai.create;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import billing.BillingState;
import billing.CountLimit;
import text.TextHelper;
import model.OptionItem;
import premium.PremiumManager;
import usage.UsageCounter;

/**
 * This fragment show the AI screen to write for us
 */
public class AcademicWriteFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton writeButton;
    public TextInputEditText topicInput;
    public UsageCounter usageCounter;
    /**
     * Not used for any decision here; it is passed through unchanged as the "type" extra of the
     * result screen intent.
     */
    public int writeType;

    /**
     * Reset to true at the start of each write click and cleared by any failed check, so it only
     * reflects the most recent click.
     */
    public boolean valid;
    public String topic;
    /**
     * Only its isPremium flag is read; when it is set, the usage count is never checked.
     */
    public BillingState userState;
    /**
     * When non-null, its availableCredit seeds usageCount instead of the UsageCounter, and onClick
     * takes a separate branch for it.
     */
    public CountLimit historyItem;
    /**
     * Current value of each option group; an empty string means nothing usable is chosen, for
     * example after picking "other" and leaving its text blank.
     */
    public String type, citation, tone, language;
    /**
     * Remaining free uses; 0 means "not loaded yet" in onCreateView and "no uses left" in onClick.
     */
    public int usageCount;

    /**
     * Each of the four option groups has the same set of views: a layout that shows the selection
     * error, the dropdown, its items and adapter, and a hidden layout and input for free text when
     * "other" is chosen.
     */
    public TextInputLayout typeLayout;
    public AutoCompleteTextView typeDropdown;
    public ArrayList<OptionItem> typeItems;
    public DropdownAdapter typeAdapter;
    public TextInputLayout otherTypeLayout;
    public TextInputEditText otherTypeInput;

    public TextInputLayout citationLayout;
    public AutoCompleteTextView citationDropdown;
    public ArrayList<OptionItem> citationItems;
    public DropdownAdapter citationAdapter;
    public TextInputLayout otherCitationLayout;
    public TextInputEditText otherCitationInput;

    public TextInputLayout toneLayout;
    public AutoCompleteTextView toneDropdown;
    public ArrayList<OptionItem> toneItems;
    public DropdownAdapter toneAdapter;
    public TextInputLayout otherToneLayout;
    public TextInputEditText otherToneInput;

    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageDropdown;
    public ArrayList<OptionItem> languageItems;
    public DropdownAdapter languageAdapter;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageInput;

    /**
     * Starts with an empty topic, write type 0 and no billing state or credit item; the usage
     * count is loaded later in onCreateView.
     */
    public AcademicWriteFragment() {
        this.writeType = 0;
        this.topic = "";
        this.type = "";
        this.citation = "";
        this.tone = "";
        this.language = "";
        this.usageCount = 0;
        this.valid = true;
    }

    /**
     * Prefills the topic and keeps the caller's billing state and credit item; the four option
     * fields start empty and are replaced by first-entry defaults in onCreateView.
     */
    public AcademicWriteFragment(String topic, int writeType, BillingState userState, CountLimit usageItem) {
        this.topic = topic;
        this.writeType = writeType;
        this.userState = userState;
        this.historyItem = usageItem;
        this.type = "";
        this.citation = "";
        this.tone = "";
        this.language = "";
        this.usageCount = 0;
        this.valid = true;
    }

    /**
     * With premium enabled by the boolean resource, opens the plan-fetching screen while
     * PremiumManager has no plans yet; otherwise logs a redirection event and opens the
     * subscription screen for a result with request code 100. With premium disabled, only a toast
     * is shown.
     */
    public final void openPremiumScreen() {
        if (getResources().getBoolean(R.bool.premium_available)) {//premium purchase is enabled in resources
            if (PremiumManager.getInstance().plans == null) {
                Intent premiumActivity = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(premiumActivity);
            } else {
                Analytics.logEvent(0L, "", "", "event_app_create_ai_write_for_me_premium_redirection");
                if (getResources().getBoolean(R.bool.premium_available)) {
                    Intent ai = new Intent(getActivity(), SubscriptionActivity.class);
                    startActivityForResult(ai, 100);
                }
            }
        } else {
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Every check runs before the decision, so all empty fields show their errors at once
        // rather than only the first one.
        if (v.getId() == R.id.btnWriteForMe) {
            topic = TextHelper.getText(topicInput);
            valid = true;
            if (topic.length() == 0) {
                topicInput.setError("Please provide key points");
                valid = false;
            }
            // A visible "other" input replaces the dropdown value; when its text is empty the
            // input is marked here, and the field stays empty, so the generic check below also
            // fails.
            if (otherTypeLayout.getVisibility() == View.VISIBLE) {
                type = TextHelper.getText(otherTypeInput);
                if (type.length() == 0) {
                    otherTypeInput.setError("Please enter other type here");
                }
            }
            if (otherCitationLayout.getVisibility() == View.VISIBLE) {
                citation = TextHelper.getText(otherCitationInput);
                if (citation.length() == 0) {
                    otherCitationInput.setError("Please enter other type here");
                }
            }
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
            // These catch both a blank "other" text and an option never given a value; for
            // example, picking "Other" as type and leaving its text blank marks the text input and
            // the type layout and sets valid to false.
            if (type.length() == 0) {
                typeLayout.setError("Please select at least one");
                valid = false;
            }
            if (citation.length() == 0) {
                citationLayout.setError("Please select at least one");
                valid = false;
            }
            if (tone.length() == 0) {
                toneLayout.setError("Please select at least one");
                valid = false;
            }
            if (language.length() == 0) {
                languageLayout.setError("Please select at least one");
                valid = false;
            }
            if (valid) {
                // Premium users skip the usage count entirely.
                if (userState.isPremium) {
                    openResultScreen();
                } else {
                    // With a credit item, a count of 0 leads to the premium screen.
                    if (historyItem != null) {
                        int value = (usageCount);
                        if (value == 0) {
                            //no count left, so ask the user to buy premium
                            openPremiumScreen();
                        }
                    } else {
                        // Without a credit item, a count of 0 leads to the premium screen and any
                        // other count opens the result screen.
                        if (usageCount == 0) {
                            openPremiumScreen();
                        } else {
                            openResultScreen();
                        }
                    }
                }
            }
        }
    }

    public final void openResultScreen() {
        // Builds one prompt sentence from the topic and the four choices; with topic "AI", type
        // "Essay", citation "APA", tone "Formal" and language "English" it reads "write a academic
        // writing on AI & keep the type Essay & keep the citations in APA style & keep the tone
        // Formal & auto detect ... write in the same detected language English".
        String message = "write a academic writing on " + topic + " & keep the type " + type + " & keep the citations in " + citation + " style & keep the tone " +
                tone + " & auto detect the key points language & write in the same detected language "+ language;
        Analytics.logEvent(0L, "message :- " + message, "", "event_app_create_ai_write_for_me_pressed");
        // The prompt, the write type and the raw topic travel as the extras "msg", "type" and
        // "subject", and the launch goes through Analytics.launchActivity.
        Intent resultIntent = new Intent(getActivity(), AIResultActivity.class);
        resultIntent.putExtra("msg", message);
        resultIntent.putExtra("type", writeType);
        resultIntent.putExtra("subject", topic);
        Analytics.launchActivity(getActivity(), resultIntent, false, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_academic, container, false);
        usageCounter = new UsageCounter(getActivity());
        // The toolbar and write button belong to the host activity, not to this layout, so they
        // are found through getActivity(); the click listener is attached again each time the view
        // is created.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        TextInputLayout topicLayout = rootView.findViewById(R.id.tilTopic);
        topicInput = rootView.findViewById(R.id.eTextTopic);

        typeLayout = rootView.findViewById(R.id.tilSelectType);
        typeDropdown = rootView.findViewById(R.id.acSelectType);
        otherTypeLayout = rootView.findViewById(R.id.tilOtherType);
        otherTypeInput = rootView.findViewById(R.id.eTextOtherType);

        citationLayout = rootView.findViewById(R.id.tilSelectCitation);
        citationDropdown = rootView.findViewById(R.id.acSelectCitation);
        otherCitationLayout = rootView.findViewById(R.id.tilOtherCitation);
        otherCitationInput = rootView.findViewById(R.id.eTextOtherCitation);

        toneLayout = rootView.findViewById(R.id.tilSelectTone);
        toneDropdown = rootView.findViewById(R.id.acSelectTone);
        otherToneLayout = rootView.findViewById(R.id.tilOtherTone);
        otherToneInput = rootView.findViewById(R.id.eTextOtherTone);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        writeButton.setOnClickListener(this);
        StringBuilder mainName = TextHelper.newBuilder("");
        mainName.append(getResources().getString(R.string.label_home_create_ai));
        toolbar.setTitle(mainName.toString());
        writeButton.setVisibility(View.VISIBLE);

        // Shows the topic given to the constructor, or nothing when the no-argument constructor
        // was used.
        TextHelper.setText(TextHelper.newBuilder(""), topic, topicInput);

        typeDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        citationDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        toneDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));

        // usageCount is loaded only while it is 0, so a nonzero value kept on this instance
        // survives view recreation; the source is the UsageCounter without a credit item,
        // otherwise the item's availableCredit.
        if (historyItem == null) {
            if (usageCount == 0) {
                usageCount = usageCounter.getCount();
            }
        } else {
            if (usageCount == 0) {
                usageCount = historyItem.availableCredit;
            }
        }

        //type
        String[] types = getResources().getStringArray(R.array.ai_create_section_type_list);
        // Wraps each resource string in an OptionItem in array order, so a dropdown position
        // indexes straight into this list in the listener.
        typeItems = new ArrayList<>();
        for (int pos = 0; pos < types.length; pos++) {
            OptionItem item = new OptionItem();
            item.name = types[pos];
            typeItems.add(item);
        }
        // On a pick, stores the name and shows it in the dropdown; an "other" pick, checked
        // case-insensitively, clears type and reveals the free-text input, while any other pick
        // hides it again. The analytics key is built from the stored value, which is empty after
        // an "other" pick.
        typeDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                type = typeItems.get(i).name;
                TextHelper.setDropdownValue(TextHelper.newBuilder(""), type, typeDropdown, false);
                if (type.toLowerCase().equals("other")) {
                    type = "";
                    otherTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    otherTypeLayout.setVisibility(View.GONE);
                }
                Analytics.logEvent(0L, "", "", TextHelper.buildKey(type, TextHelper.newBuilder("event_app_select_type_")));
            }
        });
        // Preselects the first entry, so the type check in onClick passes unless "other" is
        // picked; this reads index 0 before the size check below, so the resource array needs at
        // least one entry.
        type = typeItems.get(0).name;
        TextHelper.setDropdownValue(TextHelper.newBuilder(""), type, typeDropdown, false);
        if (typeItems != null && typeItems.size() > 0) {
            // The adapter is created once per fragment instance; on a later onCreateView the
            // existing one is notified and attached to the newly inflated dropdown.
            if (typeAdapter == null) {
                typeAdapter = new DropdownAdapter(getActivity(), typeItems);
                typeDropdown.setAdapter(typeAdapter);
            } else {
                typeDropdown.invalidate();
                typeAdapter.notifyDataSetChanged();
                typeDropdown.setAdapter(typeAdapter);
            }
        }


        //citation
        String[] citations = getResources().getStringArray(R.array.ai_create_section_citation_list);
        // Citation options follow the same pattern as type: wrap each resource string, listen for
        // picks, preselect the first entry and attach the adapter.
        citationItems = new ArrayList<>();
        for (int pos = 0; pos < citations.length; pos++) {
            OptionItem item = new OptionItem();
            item.name = citations[pos];
            citationItems.add(item);
        }
        citationDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An "other" citation clears the field and shows its free-text input, which
                // onClick then reads instead.
                citation = citationItems.get(i).name;
                TextHelper.setDropdownValue(TextHelper.newBuilder(""), citation, citationDropdown, false);
                if (citation.toLowerCase().equals("other")) {
                    citation = "";
                    otherCitationLayout.setVisibility(View.VISIBLE);
                } else {
                    otherCitationLayout.setVisibility(View.GONE);
                }
                Analytics.logEvent(0L, "", "", TextHelper.buildKey(citation, TextHelper.newBuilder("event_app_select_citation_")));
            }
        });
        // Preselecting the first citation keeps the citation check in onClick from failing by
        // default.
        citation = citationItems.get(0).name;
        TextHelper.setDropdownValue(TextHelper.newBuilder(""), citation, citationDropdown, false);
        if (citationItems != null && citationItems.size() > 0) {
            if (citationAdapter == null) {
                citationAdapter = new DropdownAdapter(getActivity(), citationItems);
                citationDropdown.setAdapter(citationAdapter);
            } else {
                citationDropdown.invalidate();
                citationAdapter.notifyDataSetChanged();
                citationDropdown.setAdapter(citationAdapter);
            }
        }


        //tone
        String[] tones = getResources().getStringArray(R.array.ai_create_section_tone_list);
        // Tone options follow the same pattern as type and citation.
        toneItems = new ArrayList<>();
        for (int pos = 0; pos < tones.length; pos++) {
            OptionItem item = new OptionItem();
            item.name = tones[pos];
            toneItems.add(item);
        }
        toneDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An "other" tone clears the field and shows its free-text input; any other tone
                // hides it.
                tone = toneItems.get(i).name;
                TextHelper.setDropdownValue(TextHelper.newBuilder(""), tone, toneDropdown, false);
                if (tone.toLowerCase().equals("other")) {
                    tone = "";
                    otherToneLayout.setVisibility(View.VISIBLE);
                } else {
                    otherToneLayout.setVisibility(View.GONE);
                }
                Analytics.logEvent(0L, "", "", TextHelper.buildKey(tone, TextHelper.newBuilder("event_app_select_tone_")));
            }
        });
        // The first tone is preselected, so tone is non-empty unless "other" is chosen.
        tone = toneItems.get(0).name;
        TextHelper.setDropdownValue(TextHelper.newBuilder(""), tone, toneDropdown, false);
        if (toneItems != null && toneItems.size() > 0) {
            if (toneAdapter == null) {
                toneAdapter = new DropdownAdapter(getActivity(), toneItems);
                toneDropdown.setAdapter(toneAdapter);
            } else {
                toneDropdown.invalidate();
                toneAdapter.notifyDataSetChanged();
                toneDropdown.setAdapter(toneAdapter);
            }
        }

        //language
        String[] languages = getResources().getStringArray(R.array.ai_create_section_language_list);
        // Language options follow the same pattern; the chosen language ends the prompt built in
        // openResultScreen.
        languageItems = new ArrayList<>();
        for (int pos = 0; pos < languages.length; pos++) {
            OptionItem item = new OptionItem();
            item.name = languages[pos];
            languageItems.add(item);
        }
        languageDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An "other" language clears the field and shows its free-text input, whose text
                // onClick reads into the prompt.
                language = languageItems.get(i).name;
                TextHelper.setDropdownValue(TextHelper.newBuilder(""), language, languageDropdown, false);
                if (language.toLowerCase().equals("other")) {
                    language = "";
                    otherLanguageLayout.setVisibility(View.VISIBLE);
                } else {
                    otherLanguageLayout.setVisibility(View.GONE);
                }
                Analytics.logEvent(0L, "", "", TextHelper.buildKey(language, TextHelper.newBuilder("event_app_select_language_")));
            }
        });
        // The first language is preselected as the default.
        language = languageItems.get(0).name;
        TextHelper.setDropdownValue(TextHelper.newBuilder(""), language, languageDropdown, false);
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

        // Returns the inflated layout; the toolbar and write button changed above stay in the host
        // activity.
        return rootView;
    }
}
