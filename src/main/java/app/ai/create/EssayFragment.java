/*
 * Builds the essay request form and turns it into a prompt. onCreateView inflates the layout and
 * takes the toolbar and write button from the host activity. It fills the type, tone and language
 * dropdowns from string arrays with each first entry preselected, and seeds count once. Each
 * dropdown gets a listener holding this fragment, and they all share state through its public
 * fields. A press of the write button reads the key points and any visible "other" fields and
 * marks empty ones; it then either opens the premium flow or calls submitRequest, which sends the
 * prompt to AIResultActivity.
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
 * Acts as click listener only for the activity's write button; the dropdown listeners work on the
 * public fields below.
 */
public class EssayFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Stores the prefilled subject, the type passed on as the "type" extra, the billing state
     * checked on each press, and an optional credit draft.
     */
    public EssayFragment(String subject, int type, BillingState billingData, CountLimit countDraft) {
        this.subject = subject;
        this.type = type;
        this.billing = billingData;
        this.draft = countDraft;
    }

    /**
     * Leaves billing and draft null; onClick reads billing.isPremium without a check, so billing
     * must be set before the write button is pressed with valid input.
     */
    public EssayFragment() {
    }

    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton writeButton;
    public TextInputLayout typeLayout, otherTypeLayout, toneLayout, otherToneLayout, languageLayout, otherLanguageLayout;
    public TextInputEditText keyPointsInput, otherTypeInput, otherToneInput, otherLanguageInput;
    public AutoCompleteTextView typeSelect, toneSelect, languageSelect;
    public BillingState billing;
    public DropdownAdapter typeAdapter, toneAdapter, languageAdapter;
    public ArrayList<OptionItem> typeOptions, toneOptions, languageOptions;
    public int type = 0;
    public String subject = "", essayType = "", tone = "", language = "";
    /**
     * Credits left as seen by this form; a non-zero value survives later view creations because
     * onCreateView only refills it while it is 0.
     */
    public int count = 0;
    /**
     * Result of the most recent button press; reset to true at the start of each press.
     */
    public boolean valid = true;
    /**
     * When set, its availableCredit seeds count instead of the usage counter, and it changes what
     * a non-premium press does.
     */
    public CountLimit draft;
    public UsageCounter quota;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_essay, container, false);
        // A new counter is made on every view creation; it is read only when draft is null and
        // count is 0.
        quota = new UsageCounter(getActivity());
        // The toolbar and write button live in the host activity's layout, not in frag_ai_essay,
        // so the activity must contain both ids.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        TextInputLayout keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);

        typeLayout = rootView.findViewById(R.id.tilSelectType);
        typeSelect = rootView.findViewById(R.id.acSelectType);
        otherTypeLayout = rootView.findViewById(R.id.tilOtherType);
        otherTypeInput = rootView.findViewById(R.id.eTextOtherType);

        toneLayout = rootView.findViewById(R.id.tilSelectTone);
        toneSelect = rootView.findViewById(R.id.acSelectTone);
        otherToneLayout = rootView.findViewById(R.id.tilOtherTone);
        otherToneInput = rootView.findViewById(R.id.eTextOtherTone);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageSelect = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        // A view holds a single click listener, so whichever form set it last receives the press.
        writeButton.setOnClickListener(this);
        toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());
        writeButton.setVisibility(View.VISIBLE);
        // Prefills the key points with the subject given to the constructor, which stays empty for
        // the no-argument one.
        TextHelper.setInputText(TextHelper.newBuilder(""), subject, keyPointsInput);

        typeSelect.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        toneSelect.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageSelect.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        // Example: with no draft and a usage count of 3, count becomes 3; on a later view creation
        // it stays 3 and the counter is not read again. With a draft, availableCredit is used the
        // same way.
        if (draft == null) {
            if (count == 0) {
                count = quota.getCount();
            }
        } else {
            if (count == 0) {
                count = draft.availableCredit;
            }
        }
        //prepare typeList options
        String[] typeList = getResources().getStringArray(R.array.ai_create_section_type_list);

        // One OptionItem per array entry, in array order, so a dropdown position indexes the
        // matching item.
        typeOptions = new ArrayList<>();
        for (int i = 0; i < typeList.length; i++) {
            OptionItem option = new OptionItem();
            option.label = typeList[i];
            typeOptions.add(option);
        }
        // The listener receives this fragment, through whose public fields a pick can reach
        // essayType and the other-type views.
        typeSelect.setOnItemClickListener(new EssayTypeListener(this));

        // The first entry is the default choice; an empty string array would throw
        // IndexOutOfBoundsException here, before the size check below is reached.
        essayType = typeOptions.get(0).label;
        TextHelper.setDropdownValue(TextHelper.newBuilder(""), essayType, typeSelect, false);

        // The adapter is built only once. Later view creations reuse it, notify it and set it on the new dropdown,
        // although the list has just been replaced with a new one.
        if (typeOptions != null && typeOptions.size() > 0) {
            if (typeAdapter == null) {
                typeAdapter = new DropdownAdapter(getActivity(), typeOptions);
                typeSelect.setAdapter(typeAdapter);
            } else {
                typeSelect.invalidate();
                typeAdapter.notifyDataSetChanged();
                typeSelect.setAdapter(typeAdapter);
            }
        }

        //prepare tone options
        String[] toneList = getResources().getStringArray(R.array.ai_create_section_tone_list);
        // Tone options follow the same build, preselect and adapter steps as the type options.
        toneOptions = new ArrayList<>();
        for (int i = 0; i < toneList.length; i++) {
            OptionItem option = new OptionItem();
            option.label = toneList[i];
            toneOptions.add(option);
        }
        toneSelect.setOnItemClickListener(new EssayToneListener(this));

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
        // Language options follow the same steps again.
        languageOptions = new ArrayList<>();
        for (int i = 0; i < languageList.length; i++) {
            OptionItem option = new OptionItem();
            option.label = languageList[i];
            languageOptions.add(option);
        }
        languageSelect.setOnItemClickListener(new EssayLanguageListener(this));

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
        return rootView;
    }

    //region click events
    @Override
    public void onClick(View v) {
        // Only the write button is handled; other ids fall through with no effect.
        switch (v.getId()) {
            case R.id.btnWriteForMe: {
                // Key points are trimmed, so an entry of only spaces counts as empty.
                subject = TextHelper.getTrimmedText(keyPointsInput);
                valid = true;
                if (subject.length() == 0) {
                    keyPointsInput.setError("Please provide key points");
                    valid = false;
                }
                // A visible other-type field means its trimmed text replaces the dropdown value.
                // If that text is empty, only the field shows an error and valid is left alone;
                // the empty essayType is then caught below, which marks the dropdown and clears
                // valid.
                if (otherTypeLayout.getVisibility() == View.VISIBLE) {
                    essayType = TextHelper.getTrimmedText(otherTypeInput);
                    if (essayType.length() == 0) {
                        otherTypeInput.setError("Please enter other type here");
                    }
                }
                if (otherToneLayout.getVisibility() == View.VISIBLE) {
                    tone = TextHelper.getTrimmedText(otherToneInput);
                    if (tone.length() == 0) {
                        otherToneInput.setError("Please enter other genre here");
                    }
                }
                if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                    language = TextHelper.getTrimmedText(otherLanguageInput);
                    if (language.length() == 0) {
                        otherLanguageInput.setError("Please enter other language here");
                    }
                }
                // These checks come after the other-field reads so a typed value counts. All three
                // run, so every empty choice shows its error at once.
                if (essayType.length() == 0) {
                    typeLayout.setError("Please select at least one");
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
                // Example: premium always submits. Non-premium without a draft submits while count
                // is non-zero and opens the premium screen at 0. Non-premium with a draft opens
                // the premium screen at 0 and otherwise does nothing.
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
        // The premium_available boolean resource decides between the purchase flow and a toast.
        // With no plans loaded yet in PremiumManager, FetchPlansActivity is started from the
        // activity; otherwise the subscription screen opens.
        if (getResources().getBoolean(R.bool.premium_available)) {
            if (PremiumManager.getInstance().plans == null) {
                Intent intent = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(intent);
            } else {
                Analytics.logEvent(0, "", "", "event_app_create_ai_write_for_me_premium_redirection");
                if (getResources().getBoolean(R.bool.premium_available)) {
                    Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                    // Started from the fragment with request code 100, so its result is delivered
                    // to this fragment's onActivityResult.
                    startActivityForResult(intent, 100);
                }
            }
        } else
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
    }
    //endregion

    //region submit request

    public final void submitRequest() {
        // Example: key points "climate change" with Argumentative, Formal and English give "Write
        // an essay on climate change & essay type to be Argumentative & essay tone to be Formal &
        // make it plagiarism free & Keep the language English".
        String prompt = TextHelper.newBuilder("Write an essay on ").append(subject)
                .append(" & essay type to be ").append(essayType)
                .append(" & essay tone to be ").append(tone)
                .append(" & make it plagiarism free & Keep the language ").append(language).toString();

        // The whole prompt is logged with the press event.
        Analytics.logEvent(0, TextHelper.concat("message :- ", prompt), "", "event_app_create_ai_write_for_me_pressed");
        Intent intent = new Intent(getActivity(), AIResultActivity.class);

        // The result screen receives the prompt as "msg", the constructor's type, and the trimmed
        // key points as "subject".
        intent.putExtra("msg", prompt);
        intent.putExtra("type", type);
        intent.putExtra("subject", subject);
        Analytics.launchActivity(getActivity(), intent, false, true);
    }
    //endregion

}
