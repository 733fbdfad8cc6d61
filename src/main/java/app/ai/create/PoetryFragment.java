/*
 * Builds the poetry request form and turns it into a prompt. onCreateView inflates frag_ai_poetry
 * and borrows the toolbar and write button from the host activity. It fills four dropdowns
 * (structure, syllable count, tone, language) from string arrays with each first entry
 * preselected, and seeds count once. Dropdown listeners are given this fragment and share its
 * public fields with onCreateView and onClick. A press of the write button gathers the key points
 * and any visible "other" entries and flags empty ones. It then sends the request through
 * submitRequest or opens the premium flow, depending on billing, draft and count.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.app.ai.essay.writer.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.ArrayList;

import app.ui.BaseFragment;
import adapter.DropdownAdapter;
import usage.UsageCounter;
import model.OptionItem;
import billing.BillingState;
import billing.CountLimit;
import analytics.Analytics;
import premium.PremiumManager;
import colors.ColorHelper;
import text.TextHelper;

/**
 * Registers itself as click listener of the activity's write button and keeps every choice in
 * public fields that the dropdown listeners and onClick both use.
 */
public class PoetryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * PoetryType is stored as type and passed on unchanged as the "type" extra; billing is read on
     * each press, and a non-null draft decides where count comes from.
     */
    public PoetryFragment(String subject, int PoetryType, BillingState billingData, CountLimit countDraft) {
        this.subject = subject;
        this.type = PoetryType;
        this.billing = billingData;
        this.draft = countDraft;
    }

    /**
     * billing stays null here, and onClick reads billing.isPremium after valid input, so it must
     * be set before such a press.
     */
    public PoetryFragment() {
    }

    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton writeButton;
    public TextInputLayout structureLayout, otherStructureLayout, syllablesLayout, otherSyllablesLayout, toneLayout, otherToneLayout, languageLayout, otherLanguageLayout;
    public TextInputEditText keyPointsInput, otherStructureInput, otherSyllablesInput, otherToneInput, otherLanguageInput;
    public AutoCompleteTextView structureSelect, syllablesSelect, toneSelect, languageSelect;
    public BillingState billing;
    public DropdownAdapter structureAdapter, syllablesAdapter, toneAdapter, languageAdapter;
    public ArrayList<OptionItem> structureOptions, syllablesOptions, toneOptions, languageOptions;
    public int type = 0;
    /**
     * Each choice starts empty and is set to its dropdown's first entry in onCreateView; onClick
     * may overwrite it from an "other" field.
     */
    public String subject = "", structure = "", syllables = "", tone = "", language = "";
    /**
     * Credits left for this form; onCreateView fills it only while it is 0, so a value set earlier
     * is kept across view creations.
     */
    public int count = 0;
    /**
     * Reset to true on each press and cleared by any failed check.
     */
    public boolean valid = true;
    /**
     * Non-null means count comes from its availableCredit rather than from quota.
     */
    public CountLimit draft;
    /**
     * Recreated on each view creation and read only when draft is null and count is 0.
     */
    public UsageCounter quota;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_poetry, container, false);
        quota = new UsageCounter(getActivity());
        // Both views are found in the activity, not in the inflated layout, so the host must
        // supply the toolbar and btnWriteForMe ids.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        TextInputLayout keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);

        structureLayout = rootView.findViewById(R.id.tilSelectStructure);
        structureSelect = rootView.findViewById(R.id.acSelectStructure);
        otherStructureLayout = rootView.findViewById(R.id.tilOtherStructure);
        otherStructureInput = rootView.findViewById(R.id.eTextOtherStructure);

        syllablesLayout = rootView.findViewById(R.id.tilSelectSyllables);
        syllablesSelect = rootView.findViewById(R.id.acSelectSyllables);
        otherSyllablesLayout = rootView.findViewById(R.id.tilOtherSyllables);
        otherSyllablesInput = rootView.findViewById(R.id.eTextOtherSyllables);

        toneLayout = rootView.findViewById(R.id.tilSelectTone);
        toneSelect = rootView.findViewById(R.id.acSelectTone);
        otherToneLayout = rootView.findViewById(R.id.tilOtherTone);
        otherToneInput = rootView.findViewById(R.id.eTextOtherTone);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageSelect = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        // A later form that sets its own listener on this shared button takes over its presses.
        writeButton.setOnClickListener(this);
        toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());
        writeButton.setVisibility(View.VISIBLE);
        // The key points start with the subject passed to the constructor.
        TextHelper.setInputText(TextHelper.newBuilder(""), subject, keyPointsInput);

        structureSelect.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        syllablesSelect.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        toneSelect.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageSelect.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        // Example: a draft with availableCredit 5 and count 0 gives count 5; without a draft,
        // quota.getCount() is used instead. A count that is already non-zero skips both.
        if (draft == null) {
            if (count == 0) {
                count = quota.getCount();
            }
        } else {
            if (count == 0) {
                count = draft.availableCredit;
            }
        }
        //prepare structure options
        String[] structureList = getResources().getStringArray(R.array.ai_create_section_structure_list);
        // Items keep the array's order, so dropdown positions match list indexes.
        structureOptions = new ArrayList<>();
        for (int i = 0; i < structureList.length; i++) {
            OptionItem option = new OptionItem();
            option.label = structureList[i];
            structureOptions.add(option);
        }
        // The listener is handed this fragment and can reach structure and the other-structure
        // views through its public fields.
        structureSelect.setOnItemClickListener(new PoetryStructureListener(this));

        // Preselects the first entry; an empty array throws IndexOutOfBoundsException here, before
        // the null and size guard below.
        structure = structureOptions.get(0).label;
        TextHelper.setDropdownValue(TextHelper.newBuilder(""), structure, structureSelect, false);

        // The adapter is built only once. Later view creations reuse it, notify it and set it on the new dropdown,
        // although the list has just been replaced with a new one.
        if (structureOptions != null && structureOptions.size() > 0) {
            if (structureAdapter == null) {
                structureAdapter = new DropdownAdapter(getActivity(), structureOptions);
                structureSelect.setAdapter(structureAdapter);
            } else {
                structureSelect.invalidate();
                structureAdapter.notifyDataSetChanged();
                structureSelect.setAdapter(structureAdapter);
            }
        }

        //prepare syllablesList options
        String[] syllablesList = getResources().getStringArray(R.array.ai_create_section_syllable_count_list);
        // Syllable counts use the same build, listener, default and adapter steps as structure.
        syllablesOptions = new ArrayList<>();
        for (int i = 0; i < syllablesList.length; i++) {
            OptionItem option = new OptionItem();
            option.label = syllablesList[i];
            syllablesOptions.add(option);
        }
        syllablesSelect.setOnItemClickListener(new PoetrySyllablesListener(this));

        syllables = syllablesOptions.get(0).label;
        TextHelper.setDropdownValue(TextHelper.newBuilder(""), syllables, syllablesSelect, false);

        if (syllablesOptions != null && syllablesOptions.size() > 0) {
            if (syllablesAdapter == null) {
                syllablesAdapter = new DropdownAdapter(getActivity(), syllablesOptions);
                syllablesSelect.setAdapter(syllablesAdapter);
            } else {
                syllablesSelect.invalidate();
                syllablesAdapter.notifyDataSetChanged();
                syllablesSelect.setAdapter(syllablesAdapter);
            }
        }
        //prepare tone options
        String[] toneList = getResources().getStringArray(R.array.ai_create_section_tone_list);
        // Tone options repeat the pattern with the same tone array the essay form reads.
        toneOptions = new ArrayList<>();
        for (int i = 0; i < toneList.length; i++) {
            OptionItem option = new OptionItem();
            option.label = toneList[i];
            toneOptions.add(option);
        }
        toneSelect.setOnItemClickListener(new PoetryToneListener(this));

        tone = toneOptions.get(0).label;
        TextHelper.setDropdownValue(TextHelper.newBuilder(""), tone, toneSelect, false);

        if (toneOptions != null && toneOptions.size() > 0) {
            if (toneAdapter == null) {
                toneAdapter = new DropdownAdapter(getActivity(), toneOptions);
                toneSelect.setAdapter(toneAdapter);
            } else {
                toneSelect.invalidate();
                toneAdapter.notifyDataSetChanged();
                toneSelect.setAdapter(toneAdapter);
            }
        }
        //prepare language options
        String[] languageList = getResources().getStringArray(R.array.ai_create_section_language_list);
        // Language options repeat it once more; the chosen language is appended last in the
        // prompt.
        languageOptions = new ArrayList<>();
        for (int i = 0; i < languageList.length; i++) {
            OptionItem option = new OptionItem();
            option.label = languageList[i];
            languageOptions.add(option);
        }
        languageSelect.setOnItemClickListener(new PoetryLanguageListener(this));

        language = languageOptions.get(0).label;
        TextHelper.setDropdownValue(TextHelper.newBuilder(""), language, languageSelect, false);

        if (languageOptions != null && languageOptions.size() > 0) {
            if (languageAdapter == null) {
                languageAdapter = new DropdownAdapter(getActivity(), languageOptions);
                languageSelect.setAdapter(languageAdapter);
            } else {
                languageSelect.invalidate();
                languageAdapter.notifyDataSetChanged();
                languageSelect.setAdapter(languageAdapter);
            }
        }
        // By this point every dropdown has its adapter and listener and each choice holds its
        // first entry.
        return rootView;
    }

    //region click events
    @Override
    public void onClick(View v) {
        // Only the write button id is handled.
        switch (v.getId()) {
            case R.id.btnWriteForMe: {
                // Trimmed text, so whitespace-only key points fail the check.
                subject = TextHelper.getTrimmedText(keyPointsInput);
                valid = true;
                if (subject.length() == 0) {
                    keyPointsInput.setError("Please provide key points");
                    valid = false;
                }
                // A visible other-structure field overrides the dropdown value with its trimmed
                // text. Empty text only marks that field; valid is cleared later by the structure
                // check, which also marks the dropdown.
                if (otherStructureLayout.getVisibility() == View.VISIBLE) {
                    structure = TextHelper.getTrimmedText(otherStructureInput);
                    if (structure.length() == 0) {
                        otherStructureInput.setError("Please enter other type here");
                    }
                }
                // Syllables, tone and language follow the same override rule.
                if (otherSyllablesLayout.getVisibility() == View.VISIBLE) {
                    syllables = TextHelper.getTrimmedText(otherSyllablesInput);
                    if (syllables.length() == 0) {
                        otherSyllablesInput.setError("Please enter other type here");
                    }
                }
                if (otherToneLayout.getVisibility() == View.VISIBLE) {
                    tone = TextHelper.getTrimmedText(otherToneInput);
                    if (tone.length() == 0) {
                        otherToneInput.setError("Please enter other type here");
                    }
                }
                if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                    language = TextHelper.getTrimmedText(otherLanguageInput);
                    if (language.length() == 0) {
                        otherLanguageInput.setError("Please enter other language here");
                    }
                }
                // Runs after the overrides, so each of the four checks sees the typed value, and
                // every empty choice gets its own error.
                if (structure.length() == 0) {
                    structureLayout.setError("Please select at least one");
                    valid = false;
                }
                if (syllables.length() == 0) {
                    syllablesLayout.setError("Please select at least one");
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
                // Example: non-premium, no draft, count 2 submits; count 0 opens the premium
                // screen. With a draft, only count 0 leads anywhere, to the premium screen.
                // Premium users always submit.
                if (valid) {
                    if (!billing.isPremium) {
                        if (draft == null) {
                            if (count == 0) {
                                openPremiumScreen();
                            } else {
                                submitRequest();
                            }
                        } else {
                            if (count == 0) {
                                openPremiumScreen();
                            }
                        }
                    } else {
                        submitRequest();
                    }
                }

            }
            break;
        }
    }
    //endregion

    //region premium
    public final void openPremiumScreen() {
        // When the premium_available resource is false, only a short toast is shown.
        if (getResources().getBoolean(R.bool.premium_available)) {
            // If no plans are loaded yet in PremiumManager, the user goes to FetchPlansActivity
            // first, started from the host activity without a result.
            if (PremiumManager.getInstance().plans == null) {
                Intent intent = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(intent);
            } else {
                // The redirection event is logged only on the path that opens the subscription
                // screen.
                Analytics.logEvent(0, "", "", "event_app_create_ai_write_for_me_premium_redirection");
                if (getResources().getBoolean(R.bool.premium_available)) {
                    Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                    // Request code 100; because it is started from the fragment, the result comes
                    // back to this fragment's onActivityResult.
                    startActivityForResult(intent, 100);
                }
            }
        } else
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
    }
    //endregion

    //region submit request

    public final void submitRequest() {
        // The labels are followed by a space, so for example "Sonnet" becomes "...poetic structure Sonnet".
        String prompt = TextHelper.newBuilder("Write a poetry on ").append(subject)
                .append(" & keep the poetic structure ").append(structure)
                .append(" & The number of syllables for each line of verse to be ").append(syllables)
                .append(" & keep the tone ").append(tone)
                .append(" & add smileys & auto detect the key points language & write in the same detected language ").append(language).toString();

        // Example prompt for key points "rain", Sonnet, 14, Calm and English: "Write a poetry on
        // rain & keep the poetic structure Sonnet & The number of syllables for each line of verse
        // to be 14 & keep the tone Calm & add smileys & auto detect the key points language &
        // write in the same detected language English". The full text is logged with the press
        // event.
        Analytics.logEvent(0, TextHelper.concat("message :- ", prompt), "", "event_app_create_ai_write_for_me_pressed");
        Intent intent = new Intent(getActivity(), AIResultActivity.class);

        // The result activity gets the prompt, the constructor's type and the trimmed key points.
        intent.putExtra("msg", prompt);
        intent.putExtra("type", type);
        intent.putExtra("subject", subject);
        Analytics.launchActivity(getActivity(), intent, false, true);
    }
    //endregion

}
