/*
 * Shows a form for asking the AI to write a user-style product review from a product name, its
 * features, a tone and a language. It then opens AIResultActivity with the built prompt or starts
 * the plan purchase flow. onCreateView takes the toolbar and write button from the host activity,
 * fills both dropdowns from string arrays and sets count. ReviewToneItemClickListener and
 * ReviewLanguageClickListener write picks into tone and language and toggle the matching Other
 * layouts. onClick validates all four inputs, reads the Other fields when they are visible, and
 * chooses the outcome from plan.isPremium, settings and count.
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

public class ProductReviewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Not read in onCreateView; it only travels to the result screen as the "type" extra.
     */
    public int type = 0;
    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton writeButton;
    /**
     * Seeded from the constructor into productNameInput, then replaced by the trimmed input on
     * each click.
     */
    public String productName = "";
    /**
     * Has no seed value; it comes only from featuresInput when the button is pressed.
     */
    public String productFeatures = "";
    public ArrayList<OptionItem> tones;
    /**
     * tone and language hold the current picks; each is empty after an "other" pick until onClick
     * reads the typed text.
     */
    public String tone = "";
    public ArrayList<OptionItem> languages;
    public String language = "";
    public TextInputEditText productNameInput;
    public TextInputEditText featuresInput;
    public TextInputLayout toneLayout;
    public AutoCompleteTextView toneDropdown;
    public TextInputLayout otherToneLayout;
    public TextInputEditText otherToneInput;
    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageDropdown;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageInput;
    /**
     * Kept across onCreateView calls, so a recreated view reuses the same adapter objects.
     */
    public DropdownAdapter toneAdapter;
    public DropdownAdapter languageAdapter;
    /**
     * Remaining uses; zero sends a non-premium user to the premium flow.
     */
    public int count = 0;
    public boolean valid = true;
    public UsageCounter usageCounter;
    public BillingState plan;
    public CountLimit settings;

    public ProductReviewFragment() {
    }

    /**
     * plan must be non-null before the write button is pressed, since onClick reads plan.isPremium.
     */
    public ProductReviewFragment(String productName, int type, BillingState plan, CountLimit settings) {
        this.productName = productName;
        this.type = type;
        this.plan = plan;
        this.settings = settings;
    }

    /**
     * Builds the prompt. For example, name "Kettle", features "fast boil", tone "Friendly" and
     * language "English" give "write a product review as user for product name Kettle & its main
     * features are fast boil & keep the tone Friendly & keep language English". The logged copy
     * carries a "message :- " prefix, and productName goes out as the "subject" extra.
     */
    public final void openResultScreen() {
        String message = TextHelper.newBuilder("write a product review as user for product name ")
                .append(productName).append(" & its main features are ").append(productFeatures)
                .append(" & keep the tone ").append(tone).append(" & keep language ").append(language).toString();
        Analytics.logEvent(0L, TextHelper.concat("message :- ", message), "", "event_app_create_ai_write_for_me_pressed");
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", message);
        intent.putExtra("type", type);
        intent.putExtra("subject", productName);
        Analytics.launchActivity(getActivity(), intent, false, true);
    }

    /**
     * Shows a toast when the premium_available flag is false. Otherwise it makes a logged redirect
     * to SubscriptionActivity for a result when plans are loaded, or starts FetchPlansActivity
     * when they are not.
     */
    public final void startPremiumFlow() {
        if (getResources().getBoolean(R.bool.premium_available)) {
            if (PremiumManager.getInstance().plans != null) {
                Analytics.logEvent(0L, "", "", "event_app_create_ai_write_for_me_premium_redirection");
                if (getResources().getBoolean(R.bool.premium_available))
                    startActivityForResult(new Intent(getActivity(),
                            SubscriptionActivity.class), 100);
            } else {
                Intent i = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(i);
            }
        } else
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_product_review, container, false);
        usageCounter = new UsageCounter(getActivity());
        // The toolbar and write button come from the host activity, not rootView; registering this
        // fragment replaces any earlier click listener on that button.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);
        TextInputLayout productNameLayout = rootView.findViewById(R.id.tilProductName);
        productNameInput = rootView.findViewById(R.id.eTextProductName);
        TextInputLayout featuresLayout = rootView.findViewById(R.id.tilProductFeatures);
        featuresInput = rootView.findViewById(R.id.eTextProductFeatures);
        toneLayout = rootView.findViewById(R.id.tilSelectTone);
        toneDropdown = rootView.findViewById(R.id.acSelectTone);
        otherToneLayout = rootView.findViewById(R.id.tilOtherTone);
        otherToneInput = rootView.findViewById(R.id.eTextOtherTone);
        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        writeButton.setOnClickListener(this);

        // The title is the same for every type.
        toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());
        writeButton.setVisibility(View.VISIBLE);

        // Only the product name is pre-filled.
        TextHelper.setEditText(TextHelper.newBuilder(""), productName, productNameInput);

        toneDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        // A nonzero count survives view recreation. Otherwise it comes from the usage counter, or
        // from settings.availableCredit when settings is present.
        if (settings == null) {
            if (count == 0) count = usageCounter.getCount();
        } else if (count == 0) count = settings.availableCredit;

        // One OptionItem per tone string, in array order, so a dropdown position indexes tones
        // directly.
        String[] toneArrays = getResources().getStringArray(R.array.ai_create_section_tone_list);
        tones = new ArrayList<>();
        for (int i = 0; i < toneArrays.length; i++) {
            OptionItem item = new OptionItem();
            item.value = toneArrays[i];
            tones.add(item);
        }

        toneDropdown.setOnItemClickListener(new ReviewToneItemClickListener(ProductReviewFragment.this));

        // Defaults to the first tone; the tone array must not be empty, as get(0) throws on an
        // empty list.
        tone = tones.get(0).value;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), tone, toneDropdown, false);

        if (tones != null && tones.size() > 0) {
            // First creation builds the adapter; later calls refresh the existing one and attach
            // it to the newly inflated dropdown.
            if (toneAdapter == null) {
                toneAdapter = new DropdownAdapter(getActivity(), tones);
                toneDropdown.setAdapter(toneAdapter);
            } else {
                toneDropdown.invalidate();
                toneAdapter.notifyDataSetChanged();
                toneDropdown.setAdapter(toneAdapter);
            }
        }

        // Languages are built the same way, with their own list, listener and adapter.
        String[] languageArrays = getResources().getStringArray(R.array.ai_create_section_language_list);
        languages = new ArrayList<>();
        for (int i = 0; i < languageArrays.length; i++) {
            OptionItem item = new OptionItem();
            item.value = languageArrays[i];
            languages.add(item);
        }

        languageDropdown.setOnItemClickListener(new ReviewLanguageClickListener(ProductReviewFragment.this));

        // The language array likewise needs at least one entry.
        language = languages.get(0).value;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), language, languageDropdown, false);

        if (languages != null && languages.size() > 0) {
            if (languageAdapter == null) {
                languageAdapter = new DropdownAdapter(getActivity(), languages);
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
                productName = TextHelper.getTrimmedText(productNameInput);
                productFeatures = TextHelper.getTrimmedText(featuresInput);
                valid = true;

                // Each check runs regardless of earlier failures, so all errors show together.
                if (productName.length() == 0) {
                    productNameInput.setError("Please provide product name");
                    valid = false;
                }

                if (productFeatures.length() == 0) {
                    featuresInput.setError("Please provide product features");
                    valid = false;
                }

                // Typed Other values replace the dropdown picks. A blank one only marks the Other
                // field here; the empty tone or language checks below are what clear valid.
                if (otherToneLayout.getVisibility() == View.VISIBLE) {
                    tone = TextHelper.getTrimmedText(otherToneInput);
                    if (tone.length() == 0) otherToneInput.setError("Please enter other type tone");
                }

                if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                    language = TextHelper.getTrimmedText(otherLanguageInput);
                    if (language.length() == 0)
                        otherLanguageInput.setError("Please enter other language here");
                }

                // Also catches an "other" pick left blank, since the listener emptied tone.
                if (tone.length() == 0) {
                    toneLayout.setError("Please select at least one");
                    valid = false;
                }

                if (language.length() == 0) {
                    languageLayout.setError("Please select at least one");
                    valid = false;
                }

                // Once valid, a premium plan opens the result screen. Without settings, count 2
                // opens it and count 0 starts the premium flow; with settings, a zero count starts
                // the premium flow.
                if (valid) {
                    if (plan.isPremium) openResultScreen();
                    else if (settings != null) {
                        if (count == 0) startPremiumFlow();
                    } else {
                        if (count != 0) openResultScreen();
                        else startPremiumFlow();
                    }
                }
                break;
        }
    }
}
