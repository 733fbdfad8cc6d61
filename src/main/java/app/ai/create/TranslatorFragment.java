/*
 * Collects text and a target language for a translation request, checks them, and opens the AI
 * result screen with a prompt built from both. onCreateView inflates the form, reuses the host
 * activity's toolbar and write button, loads the remaining usage count and fills the language
 * dropdown. A press of the write button runs onClick, which validates every input. It then calls
 * either openResultScreen or startPremiumFlow, depending on subscription.isPremium and usageCount.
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

import app.ui.BaseFragment;
import adapter.DropdownAdapter;
import usage.UsageCounter;
import model.OptionItem;
import billing.BillingState;
import billing.CountLimit;
import premium.PremiumManager;
import analytics.Analytics;
import text.TextHelper;
import colors.ColorHelper;

public class TranslatorFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;
    public Toolbar toolbar;
    /**
     * Passed through unchanged as the "type" extra of the result screen.
     */
    public int contentType = 0;
    public AppCompatButton writeButton;
    /**
     * Text to translate. It seeds the input when the view is built and is overwritten with the
     * input's text on every click.
     */
    public String subject = "";

    public TextInputLayout keyPointsLayout;
    public TextInputEditText keyPointsInput;

    public BillingState subscription;
    public CountLimit userInfo;
    public UsageCounter quota;
    /**
     * Remaining uses; 0 sends a non-premium user to the premium flow. onCreateView loads it only
     * while it is still 0.
     */
    public int usageCount = 0;
    /**
     * Reset to true at the start of each click and set to false by any failed check.
     */
    public boolean inputValid = true;

    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageDropdown;
    public TextInputEditText otherLanguageInput;
    public TextInputLayout otherLanguageLayout;

    /**
     * Rebuilt from the language string-array resource on each onCreateView.
     */
    public ArrayList<OptionItem> languageList = null;

    public String language = "";
    public DropdownAdapter languageAdapter;

    /**
     * subscription stays null here. onClick reads subscription.isPremium, so it has to be set before
     * the button is pressed.
     */
    public TranslatorFragment() {
    }

    /**
     * subscription must not be null, because onClick reads isPremium from it. A null userInfo
     * makes the count come from UsageCounter instead of availableCredit.
     */
    public TranslatorFragment(String subject, int contentType, BillingState subscription, CountLimit userInfo) {
        this.subject = subject;
        this.contentType = contentType;
        this.subscription = subscription;
        this.userInfo = userInfo;
    }

    /**
     * The toolbar and write button are looked up on the host activity, not on the inflated view,
     * so they must exist in the activity layout. Setting this fragment as the button's click
     * listener replaces any listener it had before.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_translator, container, false);
        quota = new UsageCounter(getActivity());
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);

        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        writeButton.setOnClickListener(this);
        toolbar.setTitle(TextHelper.newBuilder("")
                .append(getResources().getString(R.string.label_home_create_ai)).toString());

        writeButton.setVisibility(View.VISIBLE);
        writeButton.setText(TextHelper.newBuilder("")
                .append(getResources().getString(R.string.label_translate_button)).toString());
        TextHelper.setEditText(TextHelper.newBuilder(""), subject, keyPointsInput);
        keyPointsLayout.setHint(TextHelper.newBuilder("")
                .append(getResources().getString(R.string.label_enter_text_to_translate)).toString());

        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        // Picks the count source: the UsageCounter when no userInfo was given, otherwise
        // userInfo.availableCredit. A non-zero count already held is kept as it is.
        if (userInfo == null) {
            if (usageCount == 0)
                usageCount = quota.getCount();
        } else if (usageCount == 0)
            usageCount = userInfo.availableCredit;

        String[] list = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageList = new ArrayList<OptionItem>();

        // Wraps each resource string in an OptionItem with only its value set.
        for (int i = 0; i < list.length; i++) {
            OptionItem item = new OptionItem();
            item.value = list[i];
            languageList.add(item);
        }

        languageDropdown.setOnItemClickListener(new TranslatorLanguageClickListener(this));
        // Defaults to the first entry, so the language array must have at least one item or get(0)
        // throws IndexOutOfBoundsException.
        language = languageList.get(0).value;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), language, languageDropdown, false);

        if (languageList != null && languageList.size() > 0) {
            // The adapter is created once per fragment instance. Later passes refresh it and set it on the new dropdown.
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

    /**
     * Reacts only to the write button. Every check runs, so all errors show at once, and any
     * failing check sets inputValid to false.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnWriteForMe) {

            subject = TextHelper.readText(keyPointsInput);
            inputValid = true;

            if (subject.length() == 0) {
                keyPointsInput.setError("Please provide text of which you want to translate");
                inputValid = false;
            }

            // A visible other-language box replaces the dropdown choice with its text. If the box
            // is empty, language becomes "", so the check below also marks the dropdown layout and
            // stops the request.
            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.readText(otherLanguageInput);

                if (language.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }

            if (language.length() == 0) {
                languageLayout.setError("Please select at least one");
                inputValid = false;
            }

            // Premium users go straight to the result screen; for other users a count of 0 starts
            // the premium flow.
            if (inputValid) {
                // Without a subscription, a used-up count leads to the premium flow
                if (!subscription.isPremium) {
                    if (userInfo != null) {
                        if (usageCount == 0)
                            startPremiumFlow();
                    } else if (usageCount == 0)
                        startPremiumFlow();
                    else
                        openResultScreen();
                } else
                    openResultScreen();
            }
        }
    }

    /**
     * Builds the prompt from subject and language; for example, "Hola" and "English" give
     * "Translate this Hola into English". It logs the prompt and starts AIResultActivity with the
     * prompt, contentType and subject as extras.
     */
    public final void openResultScreen() {
        String message = TextHelper.newBuilder("Translate this ").append(subject).append(" into ").append(language).toString();

        Analytics.logEvent(0L, TextHelper.concat("message :- ", message), "",
                "event_app_create_ai_write_for_me_pressed");

        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", message);
        intent.putExtra("type", contentType);
        intent.putExtra("subject", subject);

        Analytics.launchActivity(getActivity(), intent, false, true);
    }

    /**
     * With the premium_available flag on, it starts FetchPlansActivity when the PremiumManager
     * singleton has no plans yet. Otherwise it starts SubscriptionActivity for a result with
     * request code 100. With the flag off, it only shows a short toast.
     */
    public final void startPremiumFlow() {
        if (getResources().getBoolean(R.bool.premium_available)) {
            PremiumManager pm = PremiumManager.getInstance();

            if (pm.plans == null) {
                Intent plans = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(plans);
            } else {
                Analytics.logEvent(0L, "", "",
                        "event_app_create_ai_write_for_me_premium_redirection");

                if (getResources().getBoolean(R.bool.premium_available)) {
                    Intent premium = new Intent(getActivity(), SubscriptionActivity.class);
                    startActivityForResult(premium, 100);
                }
            }
        } else {
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
        }
    }
}
