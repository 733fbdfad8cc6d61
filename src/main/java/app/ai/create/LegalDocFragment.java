/*
 * Collects a legal document type, its key points and an output language, and turns them into one
 * prompt for AIResultActivity. onCreateView inflates the form, binds the host activity's shared
 * toolbar and write button to this fragment, loads the language dropdown from a string array and
 * preselects its first entry. onClick copies the trimmed inputs into the public fields, validates
 * them, and then uses the billing state and usageCount to choose between openResultScreen and
 * checkPremiumAndProceed.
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

public class LegalDocFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Forwarded unchanged as the "type" extra of the result Intent.
     */
    public int type = 0;
    public String keyPoints = "";
    public String docType = "";
    /**
     * Holds the chosen language label, or "" after Other is picked until onClick copies in the
     * free text.
     */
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

    public TextInputEditText docTypeInput;
    public TextInputEditText keyPointsInput;
    public AutoCompleteTextView languageSelect;
    public DropdownAdapter languageAdapter;
    public ArrayList<OptionItem> languageOptions;
    public TextInputLayout languageSelectLayout;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageInput;

    public boolean valid = true;

    public LegalDocFragment(){}

    /**
     * info may be null, in which case usageCount comes from the local UsageCounter instead.
     */
    public LegalDocFragment(String keyPoints, int type, BillingState billingState, CountLimit info){
        this.keyPoints = keyPoints;
        this.type = type;
        userState = billingState;
        premiumInfo = info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_legal_doc, container, false);

        usageTracker = new UsageCounter(getActivity());

        // Looked up on the activity, so its layout must contain R.id.toolbar and
        // R.id.btnWriteForMe.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        TextInputLayout tilDocType = rootView.findViewById(R.id.tilDocType);
        docTypeInput = rootView.findViewById(R.id.eTextDocType);

        TextInputLayout tilKeyPoints = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);

        languageSelectLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageSelect = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        // Replaces any earlier listener on the shared button, so the most recently created form
        // fragment handles the clicks.
        writeButton.setOnClickListener(this);

        StringBuilder sb = new StringBuilder("");
        sb.append(getResources().getString(R.string.label_home_create_ai));
        toolbar.setTitle(sb.toString());

        writeButton.setVisibility(View.VISIBLE);

        sb = new StringBuilder("");
        // The given keyPoints text is restored into the key points input.
        TextHelper.setEditText(sb, keyPoints, keyPointsInput);

        // Sample values appear only when no key points were passed in.
        if(keyPoints.length() == 0){
            // The sample text is real input: submitting it untouched passes the docType and
            // keyPoints checks and goes into the prompt.
            docTypeInput.setText("Employment Contract");
            keyPointsInput.setText("Company Name is ABC & Employee name is TOM");
        }

        int selectedColorBg = ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight);

        ColorDrawable itemBackgroundColor = new ColorDrawable(selectedColorBg);
        languageSelect.setDropDownBackgroundDrawable(itemBackgroundColor);

        // usageCount is loaded only while it is 0. The source is premiumInfo.availableCredit when present,
        // else the local UsageCounter.
        if(premiumInfo == null){
            if(usageCount == 0) {
                usageCount = usageTracker.getCount();
            }
        } else {
            if(usageCount == 0) {
                usageCount = premiumInfo.availableCredit;
            }
        }

        // One OptionItem per array entry, in array order, so a dropdown position indexes
        // languageOptions directly.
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

                // Lower-cased match; Other empties language and shows the free-text field, and any
                // other pick hides that field.
                if(language.toLowerCase().equals("other")) {
                    language = "";
                    otherLanguageLayout.setVisibility(View.VISIBLE);
                } else {
                    otherLanguageLayout.setVisibility(View.GONE);;
                }

                Analytics.logEvent(0, "", "",  TextHelper.appendAndGet(language, new StringBuilder("event_app_select_language_")));
            }
        });

        // get(0) runs before the size check below, so the language array must not be empty.
        language = languageOptions.get(0).label;
        sb = new StringBuilder("");
        TextHelper.setDropdownText(sb, language, languageSelect, false);

        if(languageOptions != null && languageOptions.size() > 0) {
            // A field adapter survives view recreation on the same instance: it is built once and
            // later reused and rebound.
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
            // Both fields are trimmed, so text of only spaces counts as empty.
            keyPoints = TextHelper.getTrimmedText(keyPointsInput);
            docType = TextHelper.getTrimmedText(docTypeInput);

            valid = true;
            if(docType.length() == 0) {
                docTypeInput.setError("Please provide document type");
                valid = false;
            }

            if(keyPoints.length() == 0) {
                keyPointsInput.setError("Please provide key points");
                valid = false;
            }

            // A blank Other field only gets an error mark here; valid is cleared by the language
            // check below.
            if(otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.getTrimmedText(otherLanguageInput);
                if(language.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }

            if(language.length() == 0) {
                languageSelectLayout.setError("Please select at least one");
                valid = false;
            }

            // Premium users go straight to the result; for the rest, a zero usageCount routes to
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
        if (getResources().getBoolean(R.bool.premium_available)) {
            if (PremiumManager.getInstance().plans == null) {
                Intent intent = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(intent);
            } else {
                Analytics.logEvent(0, "" , "", "event_app_create_ai_write_for_me_premium_redirection");

                if (getResources().getBoolean(R.bool.premium_available)) {
                    // Started from the fragment with request code 100, so its result is delivered
                    // to this fragment.
                    Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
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
        // Example: docType "Employment Contract", the sample key points and language "English"
        // give "Generate a Employment Contract & key points are Company Name is ABC & Employee
        // name is TOM & auto detect the key points language & write in the same detected language
        // English".
        StringBuilder sb = new StringBuilder("");
        sb.append("Generate a ");
        sb.append(docType);
        sb.append(" & key points are ");
        sb.append(keyPoints);
        sb.append(" & auto detect the key points language & write in the same detected language ");
        sb.append(language);

        String msg = sb.toString();
        Analytics.logEvent(0, TextHelper.concat("message :- ", msg), "","event_app_create_ai_write_for_me_pressed");
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", type);
        // "subject" carries the raw key points, while "msg" carries the full prompt.
        intent.putExtra("subject", keyPoints);
        Analytics.launchActivity(getActivity(), intent, false, true);
    }
}
