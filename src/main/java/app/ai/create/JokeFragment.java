/*
 * Shows a form for asking the AI to write a joke from key points in a chosen language, then either
 * opens AIResultActivity with a built prompt or starts the plan purchase flow. onCreateView fills
 * the language dropdown and sets count, and JokeLanguageClickListener then writes each pick back
 * into language. onClick validates the fields and chooses the outcome from plan.isPremium,
 * settings and count, so plan must be set before the button is pressed.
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

public class JokeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Picks the toolbar title in onCreateView; 0, 5 and 6 are handled, and any other value leaves
     * the title as it was. It is also passed on as the "type" extra.
     */
    public int type = 0;
    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton writeButton;
    public String subject = "";
    public ArrayList<OptionItem> languages;
    /**
     * Empty when "other" is picked and nothing has been typed yet; onClick rejects that.
     */
    public String language = "";
    public TextInputEditText keyPointsInput;
    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageDropdown;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageInput;
    public DropdownAdapter dropdownAdapter;
    /**
     * Remaining uses; for a non-premium user, zero leads to the premium flow. onCreateView only
     * refills it while it is zero.
     */
    public int count = 0;
    public boolean valid = true;
    public UsageCounter usageCounter;
    public BillingState plan;
    public CountLimit settings;

    public JokeFragment() {
    }

    /**
     * Fields set here live only in this instance; a fragment that the system recreates through the
     * no-argument constructor gets the field defaults.
     */
    public JokeFragment(String subject, int type, BillingState plan, CountLimit settings) {
        this.subject = subject;
        this.type = type;
        this.plan = plan;
        this.settings = settings;
    }

    /**
     * Builds the prompt from subject and language, e.g. subject "cats" and language "English" give
     * "Write a Joke on cats & keep the language English". It logs the prompt and launches
     * AIResultActivity with the prompt, type and subject as extras.
     */
    public final void openResultScreen() {
        String message = TextHelper.newBuilder("Write a Joke on ")
                .append(subject).append(" & keep the language ").append(language).toString();
        Analytics.logEvent(0L, message, "", "event_app_create_ai_write_for_me_pressed");
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", message);
        intent.putExtra("type", type);
        intent.putExtra("subject", subject);
        Analytics.launchActivity(getActivity(), intent, false, true);
    }

    /**
     * Three outcomes: a toast when the premium_available flag is false; with plans already loaded,
     * a logged redirect to SubscriptionActivity for a result; otherwise FetchPlansActivity,
     * started without a result.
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
        rootView = inflater.inflate(R.layout.frag_ai_jokes, container, false);
        usageCounter = new UsageCounter(getActivity());
        // The toolbar and write button belong to the host activity, not to rootView, so setting
        // this fragment as the shared button's click listener replaces any earlier one.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);
        TextInputLayout keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);
        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        writeButton.setOnClickListener(this);

        if (type == 0)
            TextHelper.setToolbarTitle(getResources(), R.string.label_home_create_ai, TextHelper.newBuilder(""), toolbar);
        else if (type == 5)
            TextHelper.setToolbarTitle(getResources(), R.string.label_create_outline, TextHelper.newBuilder(""), toolbar);
        else if (type == 6)
            TextHelper.setToolbarTitle(getResources(), R.string.label_plot_twist_gen, TextHelper.newBuilder(""), toolbar);

        writeButton.setVisibility(View.VISIBLE);

        // Pre-fills the key points field with the subject given to the constructor.
        TextHelper.setEditText(TextHelper.newBuilder(""), subject, keyPointsInput);

        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        // With no settings, the stored usage count is used; otherwise settings.availableCredit is. A nonzero
        // count is kept in both cases.
        if (settings == null) {
            if (count == 0) count = usageCounter.getCount();
        } else if (count == 0) count = settings.availableCredit;

        // One OptionItem per resource string, in array order, so a dropdown position indexes
        // languages directly.
        String[] languageArrays = getResources().getStringArray(R.array.ai_create_section_language_list);
        languages = new ArrayList<>();
        for (int i = 0; i < languageArrays.length; i++) {
            OptionItem item = new OptionItem();
            item.value = languageArrays[i];
            languages.add(item);
        }

        languageDropdown.setOnItemClickListener(new JokeLanguageClickListener(JokeFragment.this));

        // The first entry is the default choice; the array needs at least one entry, as get(0)
        // throws on an empty list.
        language = languages.get(0).value;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), language, languageDropdown, false);

        if (languages != null && languages.size() > 0) {
            // On a repeated onCreateView the existing adapter is refreshed and attached to the new
            // dropdown instead of being rebuilt.
            if (dropdownAdapter == null) {
                dropdownAdapter = new DropdownAdapter(getActivity(), languages);
                languageDropdown.setAdapter(dropdownAdapter);
            } else {
                languageDropdown.invalidate();
                dropdownAdapter.notifyDataSetChanged();
                languageDropdown.setAdapter(dropdownAdapter);
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWriteForMe:
                // Trimmed, so input of only spaces counts as empty.
                subject = TextHelper.getTrimmedText(keyPointsInput);
                valid = true;

                // Every check runs even after a failure, so all errors show at once.
                if (subject.length() == 0) {
                    keyPointsInput.setError("Please provide key points");
                    valid = false;
                }

                // A blank typed language marks otherLanguageInput here and then fails the
                // empty-language check below, which is what clears valid.
                if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                    language = TextHelper.getTrimmedText(otherLanguageInput);
                    if (language.length() == 0)
                        otherLanguageInput.setError("Please enter other language here");
                }

                if (language.length() == 0) {
                    languageLayout.setError("Please select at least one");
                    valid = false;
                }

                // Once valid, a premium plan opens the result screen. Without settings, count
                // decides: count 3 opens the result screen and count 0 starts the premium flow.
                // With settings, a zero count starts the premium flow.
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
