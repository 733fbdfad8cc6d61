/*
 * Collects a bio subject plus platform, tone, length and language choices, and turns them into one
 * prompt for AIResultActivity. onCreateView inflates the form, wires the host activity's shared
 * toolbar and write button to this fragment, fills each dropdown from a string array and
 * preselects its first entry. The dropdown listeners and onClick write the public String fields,
 * and openResultScreen reads only those fields, so a choice counts only once it is stored there.
 * onClick validates the fields, then uses the billing state and usageCount to choose between the
 * result screen and checkPremiumAndProceed.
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

import com.app.ai.essay.writer.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;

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

import java.util.ArrayList;

public class BioGenFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Not read here; it is forwarded unchanged as the "type" extra of the result Intent.
     */
    public int type = 0;
    public String bio = "";
    public String platform = "";
    /**
     * tone, length and language hold the chosen label, or "" after Other is picked until onClick
     * copies in the free text; onClick treats "" as missing.
     */
    public String tone = "";
    public String length = "";
    public String language = "";
    public BillingState userState;
    public CountLimit premiumInfo;
    /**
     * Compared against zero in onClick to decide whether the result screen may open without
     * premium.
     */
    public int usageCount = 0;
    public UsageCounter usageTracker;

    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton writeButton;

    public TextInputEditText bioInput;

    public AutoCompleteTextView platformSelect;
    public DropdownAdapter platformAdapter;
    public ArrayList<OptionItem> platformOptions;

    public TextInputLayout toneSelectLayout;
    public AutoCompleteTextView toneSelect;
    public DropdownAdapter toneAdapter;
    public ArrayList<OptionItem> toneOptions;
    public TextInputLayout otherToneLayout;
    public TextInputEditText otherToneInput;

    public TextInputLayout lengthSelectLayout;
    public AutoCompleteTextView lengthSelect;
    public DropdownAdapter lengthAdapter;
    public ArrayList<OptionItem> lengthOptions;
    public TextInputLayout otherLengthLayout;
    public TextInputEditText otherLengthInput;

    public TextInputLayout languageSelectLayout;
    public AutoCompleteTextView languageSelect;
    public DropdownAdapter languageAdapter;
    public ArrayList<OptionItem> languageOptions;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageInput;

    /**
     * Reset to true at the start of each click, then cleared by any failing required field.
     */
    public boolean valid = true;

    /**
     * Leaves bio empty and userState and premiumInfo null; only the four-argument constructor
     * supplies billing data.
     */
    public BioGenFragment(){}

    /**
     * info may be null, in which case onCreateView takes usageCount from the local UsageCounter
     * instead of info.availableCredit.
     */
    public BioGenFragment(String bio, int type, BillingState billingState, CountLimit info){
        this.bio = bio;
        this.type = type;
        userState = billingState;
        premiumInfo = info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout holds only the form fields; the toolbar and the write button belong
        // to the host activity.
        rootView = inflater.inflate(R.layout.frag_ai_bio_gen, container, false);

        usageTracker = new UsageCounter(getActivity());

        // Looked up on the activity, so the activity layout must contain R.id.toolbar and
        // R.id.btnWriteForMe.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        TextInputLayout tilBioInput = rootView.findViewById(R.id.tilBioFor);
        bioInput = rootView.findViewById(R.id.eTextBioFor);

        TextInputLayout tilSelectPlatform = rootView.findViewById(R.id.tilSelectPlatform);
        platformSelect = rootView.findViewById(R.id.acSelectPlatform);
        TextInputLayout tilOtherPlatform = rootView.findViewById(R.id.tilOtherPlatform);
        TextInputEditText eOtherPlatformInput = rootView.findViewById(R.id.eTextOtherPlatform);

        toneSelectLayout = rootView.findViewById(R.id.tilSelectTone);
        toneSelect = rootView.findViewById(R.id.acSelectTone);
        otherToneLayout = rootView.findViewById(R.id.tilOtherTone);
        otherToneInput = rootView.findViewById(R.id.eTextOtherTone);

        lengthSelectLayout = rootView.findViewById(R.id.tilSelectLength);
        lengthSelect = rootView.findViewById(R.id.acSelectLength);
        otherLengthLayout = rootView.findViewById(R.id.tilOtherLength);
        otherLengthInput = rootView.findViewById(R.id.eTextOtherLength);

        languageSelectLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageSelect = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        // Setting the listener replaces any earlier one on the shared button, so the most recently
        // created form fragment receives the clicks.
        writeButton.setOnClickListener(this);

        StringBuilder sb = new StringBuilder("");
        sb.append(getResources().getString(R.string.label_home_create_ai));
        toolbar.setTitle(sb.toString());

        writeButton.setVisibility(View.VISIBLE);

        sb = new StringBuilder("");
        // Puts the bio passed to the constructor back into the input, so a caller can prefill the
        // subject.
        TextHelper.setEditText(sb, bio, bioInput);

        int selectedColorBg = ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight);
        // Each dropdown gets its own ColorDrawable of the same colour, so no drawable object is
        // shared between popups.
        ColorDrawable itemBackgroundColor = new ColorDrawable(selectedColorBg);
        platformSelect.setDropDownBackgroundDrawable(itemBackgroundColor);

        itemBackgroundColor = new ColorDrawable(selectedColorBg);
        toneSelect.setDropDownBackgroundDrawable(itemBackgroundColor);

        itemBackgroundColor = new ColorDrawable(selectedColorBg);
        lengthSelect.setDropDownBackgroundDrawable(itemBackgroundColor);

        itemBackgroundColor = new ColorDrawable(selectedColorBg);
        languageSelect.setDropDownBackgroundDrawable(itemBackgroundColor);

        // usageCount is read only while it is still 0. It comes from premiumInfo.availableCredit when one
        // was given, else from the local UsageCounter; a non-zero value kept on the instance is
        // not read again.
        if(premiumInfo == null){
            if(usageCount == 0) {
                usageCount = usageTracker.getCount();
            }
        } else {
            if(usageCount == 0) {
                usageCount = premiumInfo.availableCredit;
            }
        }

        String[] platformArray = getResources().getStringArray(R.array.ai_create_section_platform_list);
        platformOptions = new ArrayList<>();
        // One OptionItem per array entry, in array order, so a dropdown position indexes
        // platformOptions directly.
        for (int i = 0; i < platformArray.length; i++) {
            OptionItem item = new OptionItem();

            item.label = platformArray[i];
            platformOptions.add(item);
        }

        platformSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                platform = platformOptions.get(position).label;
                TextHelper.setDropdownText(new StringBuilder(""), platform, platformSelect, false);

                // The label is lower-cased first, so "Other" and "OTHER" both match. Unlike tone,
                // length and language, no free-text field is shown here and onClick does not check
                // platform, so the prompt can carry an empty platform.
                if(platform.toLowerCase().equals("other")) {
                    platform = "";
                }

                // The event is logged after the clearing above, so an Other pick is logged with an
                // empty value after the prefix.
                Analytics.logEvent(0, "", "",  TextHelper.appendAndGet(platform, new StringBuilder("event_app_select_platform_")));
            }
        });

        // Preselects the first entry; get(0) runs before the size check below, so the string array
        // must not be empty.
        platform = platformOptions.get(0).label;
        sb = new StringBuilder("");
        TextHelper.setDropdownText(sb, platform, platformSelect, false);

        if(platformOptions != null && platformOptions.size() > 0) {
            // The adapter is a field, so it outlives a recreated view: the first onCreateView
            // builds it, and a later one on the same instance reuses and rebinds it.
            if(null == platformAdapter) {
                platformAdapter = new DropdownAdapter(getActivity(), platformOptions);
                platformSelect.setAdapter(platformAdapter);
            } else {
                platformSelect.invalidate();
                platformAdapter.notifyDataSetChanged();
                platformSelect.setAdapter(platformAdapter);
            }
        }

        String[] toneArray = getResources().getStringArray(R.array.ai_create_section_tone_list);
        toneOptions = new ArrayList<>();
        for (int i = 0; i < toneArray.length; i++) {
            OptionItem item = new OptionItem();

            item.label = toneArray[i];
            toneOptions.add(item);
        }

        toneSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tone = toneOptions.get(position).label;
                TextHelper.setDropdownText(new StringBuilder(""), tone, toneSelect, false);

                // Other shows the free-text tone field and empties tone until onClick reads that
                // field; any other pick hides the field, though any text typed there stays in it.
                if(tone.toLowerCase().equals("other")) {
                    tone = "";
                    otherToneLayout.setVisibility(View.VISIBLE);
                } else {
                    otherToneLayout.setVisibility(View.GONE);
                }

                Analytics.logEvent(0, "", "",  TextHelper.appendAndGet(tone, new StringBuilder("event_app_select_tone_")));
            }
        });

        // Same default as the platform list: the first tone entry is stored and shown, and the
        // array must not be empty.
        tone = toneOptions.get(0).label;
        sb = new StringBuilder("");
        TextHelper.setDropdownText(sb, tone, toneSelect, false);

        if(toneOptions != null && toneOptions.size() > 0) {
            if(null == toneAdapter) {
                toneAdapter = new DropdownAdapter(getActivity(), toneOptions);
                toneSelect.setAdapter(toneAdapter);
            } else {
                toneSelect.invalidate();
                toneAdapter.notifyDataSetChanged();
                toneSelect.setAdapter(toneAdapter);
            }
        }

        String[] lengthArray = getResources().getStringArray(R.array.ai_create_section_length_list);
        lengthOptions = new ArrayList<>();
        for (int i = 0; i < lengthArray.length; i++) {
            OptionItem item = new OptionItem();

            item.label = lengthArray[i];
            lengthOptions.add(item);
        }

        lengthSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                length = lengthOptions.get(position).label;
                TextHelper.setDropdownText(new StringBuilder(""), length, lengthSelect, false);

                // Same Other handling as tone, for the length field.
                if(length.toLowerCase().equals("other")) {
                    length = "";
                    otherLengthLayout.setVisibility(View.VISIBLE);
                } else {
                    otherLengthLayout.setVisibility(View.GONE);
                }

                Analytics.logEvent(0, "", "",  TextHelper.appendAndGet(length, new StringBuilder("event_app_select_length_")));
            }
        });

        length = lengthOptions.get(0).label;
        sb = new StringBuilder("");
        TextHelper.setDropdownText(sb, length, lengthSelect, false);

        if(lengthOptions != null && lengthOptions.size() > 0) {
            if(null == lengthAdapter) {
                lengthAdapter = new DropdownAdapter(getActivity(), lengthOptions);
                lengthSelect.setAdapter(lengthAdapter);
            } else {
                lengthSelect.invalidate();
                lengthAdapter.notifyDataSetChanged();
                lengthSelect.setAdapter(lengthAdapter);
            }
        }

        String[] languageArray = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageOptions = new ArrayList<>();
        for (int i = 0; i < languageArray.length; i++) {
            OptionItem item = new OptionItem();

            item.label = languageArray[i];
            languageOptions.add(item);
        }

        languageSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                language = languageOptions.get(position).label;
                TextHelper.setDropdownText(new StringBuilder(""), language, languageSelect, false);

                // Same Other handling as tone, for the language field.
                if(language.toLowerCase().equals("other")) {
                    language = "";
                    otherLanguageLayout.setVisibility(View.VISIBLE);
                } else {
                    otherLanguageLayout.setVisibility(View.GONE);;
                }

                Analytics.logEvent(0, "", "",  TextHelper.appendAndGet(language, new StringBuilder("event_app_select_language_")));
            }
        });

        language = languageOptions.get(0).label;
        sb = new StringBuilder("");
        TextHelper.setDropdownText(sb, language, languageSelect, false);

        if(languageOptions != null && languageOptions.size() > 0) {
            if(null == languageAdapter) {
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

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btnWriteForMe) {
            // Trimmed, so a bio of only spaces counts as empty and fails the check below.
            bio = TextHelper.getTrimmedText(bioInput);

            valid = true;
            if(bio.length() == 0) {
                bioInput.setError("Please provide bio for details");
                valid = false;
            }

            // A visible Other field is the only sign here that Other is the current tone; its
            // trimmed text replaces tone. A blank field only gets an error mark here, and valid is
            // cleared by the tone check further down.
            if(otherToneLayout.getVisibility() == View.VISIBLE) {
                tone = TextHelper.getTrimmedText(otherToneInput);
                if(tone.length() == 0) {
                    otherToneInput.setError("Please enter other tone here");
                }
            }

            if(otherLengthLayout.getVisibility() == View.VISIBLE) {
                length = TextHelper.getTrimmedText(otherLengthInput);
                if(length.length() == 0) {
                    otherLengthInput.setError("Please enter other length here");
                }
            }

            if(otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.getTrimmedText(otherLanguageInput);
                if(language.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }

            // Example: Other picked for tone with its field left blank gives tone "", so both
            // otherToneInput and toneSelectLayout show errors and valid becomes false.
            if(tone.length() == 0) {
                toneSelectLayout.setError("Please select at least one");
                valid = false;
            }

            if(length.length() == 0) {
                lengthSelectLayout.setError("Please select at least one");
                valid = false;
            }

            if(language.length() == 0) {
                languageSelectLayout.setError("Please select at least one");
                valid = false;
            }

            // Premium users go straight to the result. For the rest, a zero usageCount routes to
            // checkPremiumAndProceed, and when premiumInfo is null a non-zero count opens the
            // result.
            if(valid) {
                if(!userState.isPremium) {
                    if (premiumInfo != null) {
                        if (usageCount == 0) {
                            checkPremiumAndProceed();
                        }
                    } else if (usageCount == 0) {
                        checkPremiumAndProceed();
                    } else {
                        openResultScreen();
                    }
                } else {
                    openResultScreen();
                }
            }
        }
    }

    public final void checkPremiumAndProceed(){
        // The premium_available resource decides between starting the purchase flow and showing
        // the expiry toast.
        if (getResources().getBoolean(R.bool.premium_available)) {
            // With no plans loaded yet, FetchPlansActivity is started from the activity without
            // waiting for a result.
            if (PremiumManager.getInstance().plans == null) {
                Intent intent = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(intent);
            } else {
                Analytics.logEvent(0, "" , "", "event_app_create_ai_write_for_me_premium_redirection");

                if (getResources().getBoolean(R.bool.premium_available)) {
                    Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                    // Started from the fragment with request code 100, so its result is delivered
                    // to this fragment.
                    startActivityForResult(intent, 100);
                }
            }
            return;
        } else {
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    public final void openResultScreen(){
        // Example: bio "a chef", platform "Website", tone "Friendly", length "Short", language
        // "English" gives "write a bio for a chef & platform is Website & keep the tone Friendly &
        // length Short & auto detect the key points language & write in the same detected language
        // English".
        StringBuilder sb = new StringBuilder("");
        sb.append("write a bio for ");
        sb.append(bio);
        sb.append(" & platform is ");
        sb.append(platform);
        sb.append(" & keep the tone ");
        sb.append(tone);
        sb.append(" & length ");
        sb.append(length);
        sb.append(" & auto detect the key points language & write in the same detected language ");
        sb.append(language);

        String msg = sb.toString();
        // The full prompt is logged with the "message :- " prefix before the result screen opens.
        Analytics.logEvent(0, TextHelper.concat("message :- ", msg), "","event_app_create_ai_write_for_me_pressed");
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", type);
        // "subject" carries the raw trimmed bio, while "msg" carries the full prompt.
        intent.putExtra("subject", bio);
        Analytics.launchActivity(getActivity(), intent, false, true);
    }
}
