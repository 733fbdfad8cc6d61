/*
 * Collects text to summarise plus a tone and a language, checks that each is present, and sends
 * non-premium users with no count to the premium flow. Otherwise it builds a summary prompt and
 * opens AIResultActivity. onCreateView must run first: it binds the views, seeds usageCount and
 * fills the tone and language dropdowns, whose first entries become the defaults. The two dropdown
 * listeners write picks back into tone and language. onClick uses the typed "other" text instead
 * whenever that layout is visible.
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

import adapter.DropdownAdapter;
import analytics.Analytics;
import app.ui.BaseFragment;
import colors.ColorHelper;
import model.OptionItem;
import billing.CountLimit;
import billing.BillingState;
import premium.PremiumManager;
import usage.UsageCounter;
import text.TextHelper;

import java.util.ArrayList;

public class SummaryWriterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Not read inside this fragment beyond being forwarded as the "type" extra.
     */
    public int type = 0;
    /**
     * subject doubles as the prefilled summary text and, after a press, as whatever the user typed
     * there.
     */
    public String subject = "", tone = "", language = "";
    public Toolbar toolbar;
    public View rootView;

    public TextInputLayout toneLayout, languageLayout, otherToneLayout, otherLanguageLayout;
    public AutoCompleteTextView toneDropdown, languageDropdown;

    /**
     * Cleared back to true at the start of each press, before the checks run.
     */
    public boolean valid = true;

    public ArrayList<OptionItem> toneItems, languageItems;
    public DropdownAdapter toneAdapter, languageAdapter;

    public CountLimit request;
    public BillingState userInfo;

    /**
     * 0 means unloaded to onCreateView and exhausted to onClick.
     */
    public int usageCount = 0;
    public UsageCounter counter;


    public TextInputEditText summaryText, otherToneText, otherLanguageText;
    public AppCompatButton writeButton;

    /**
     * Leaves userInfo null, while onClick dereferences it for valid input, so the four-argument
     * constructor must be used before the button is pressed.
     */
    public SummaryWriterFragment() {

    }


    public SummaryWriterFragment(String subject, int type, BillingState userInfo, CountLimit request) {
        this.subject = subject;
        this.type = type;
        this.userInfo = userInfo;
        this.request = request;

    }


    /**
     * The toast path runs when the premium_available resource is false. Otherwise a missing plan
     * list starts FetchPlansActivity, and a loaded one logs the redirection and opens
     * SubscriptionActivity for result code 100.
     */
    public final void checkPremium() {
        if (getResources().getBoolean(R.bool.premium_available)) {
            if (PremiumManager.getInstance().plans == null) {
                Intent intent = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(intent);
            } else {
                Analytics.logEvent(0, "", "", "event_app_create_ai_write_for_me_premium_redirection");
                if (getResources().getBoolean(R.bool.premium_available)) {
                    Intent subscription = new Intent(getActivity(), SubscriptionActivity.class);
                    startActivityForResult(subscription, 100);
                }
            }
        } else {
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        // Reacts only to the shared write button found in the hosting activity.
        if (viewId == R.id.btnWriteForMe) {
            subject = TextHelper.getText(summaryText);

            valid = true;
            // The summary text is required, and an empty box marks only that field.
            if (subject.length() == 0) {
                summaryText.setError("Please provide key points");
                valid = false;
            }


            // Typed text replaces the dropdown tone while the "other" layout is shown. An empty
            // entry is flagged here and then fails the tone check below, which is what clears
            // valid.
            if (otherToneLayout.getVisibility() == View.VISIBLE) {
                tone = TextHelper.getText(otherToneText);
                if (tone.length() == 0) {
                    otherToneText.setError("Please enter other type here");
                }

            }
            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.getText(otherLanguageText);
                if (language.length() == 0) {
                    otherLanguageText.setError("Please enter other language here");
                }

            }
            // Catches both a tone that was never set and an empty "other" entry.
            if (tone.length() == 0) {
                toneLayout.setError("Please select at least one");
                valid = false;
            }

            if (language.length() == 0) {
                languageLayout.setError("Please select at least one");
                valid = false;
            }

            if (valid) {
                // users without a subscription go to the premium flow when no count is left
                if (!userInfo.isPremium) {
                    if (request != null) {
                        if (usageCount == 0) {
                            checkPremium();
                        }
                        return;
                    }
                    // With request null, a positive count falls through to startGeneration.
                    if (usageCount == 0) {
                        checkPremium();
                        return;
                    }
                }
                startGeneration();

            }

        }


    }

    /**
     * Concatenates the inputs without escaping. For example, subject "notes", tone "Casual" and
     * language "English" give "write a summary for notes & keep the tone Casual & keep the summary
     * in major pointers and add emojis wherever required & auto detect the language & write in the
     * same detected language English".
     */
    public final void startGeneration() {

        String msg = TextHelper.newBuilder("write a summary for ").append(subject).append(" & keep the tone ").append(tone)
                .append(" & keep the summary in major pointers and add emojis wherever required & auto detect the language & write in the same detected language ")
                .append(language).toString();
        Analytics.logEvent(0, TextHelper.concat("message :- ", msg), "", "event_app_create_ai_write_for_me_pressed");

        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", type);
        // The whole summary text, not a title, is passed as the "subject" extra.
        intent.putExtra("subject", subject);
        Analytics.launchActivity(getActivity(), intent, false, true);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frag_ai_summary, container, false);

        counter = new UsageCounter(getActivity());


        // Both views belong to the hosting activity's layout, and the button's previous click
        // listener is replaced by this fragment.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        TextInputLayout summaryLayout = rootView.findViewById(R.id.tilSummaryText);
        summaryText = rootView.findViewById(R.id.eTextSummaryText);
        toneLayout = rootView.findViewById(R.id.tilSelectTone);
        toneDropdown = rootView.findViewById(R.id.acSelectTone);
        otherToneLayout = rootView.findViewById(R.id.tilOtherTone);
        otherToneText = rootView.findViewById(R.id.eTextOtherTone);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageText = rootView.findViewById(R.id.eTextOtherLanguage);


        writeButton.setOnClickListener(this);

        toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());
        writeButton.setVisibility(View.VISIBLE);

        // Prefills the summary box from the constructor's subject.
        TextHelper.setText(TextHelper.newBuilder(""), subject, summaryText);

        toneDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        if (request == null) {
            // Only a 0 count is overwritten, so a value this instance already holds survives view
            // recreation. A non-null request's availableCredit is used instead of the stored
            // counter.
            if (usageCount == 0) {
                usageCount = counter.getCount();
            }
        } else {
            if (usageCount == 0) {
                usageCount = request.availableCredit;
            }
        }
        String areaList[] = getResources().getStringArray(R.array.ai_create_section_tone_list);

        // Array order is kept, so the listener's position maps straight to toneItems.
        toneItems = new ArrayList<>();
        for (int index = 0; index < areaList.length; index++) {
            OptionItem option = new OptionItem();
            option.label = areaList[index];
            toneItems.add(option);
        }


        toneDropdown.setOnItemClickListener(new SummaryToneSelectListener(this));
        // Needs a non-empty tone array, since get(0) is the default shown before any pick.
        tone = toneItems.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), tone, toneDropdown, false);
        if (toneItems != null && toneItems.size() > 0) {
            // An adapter kept from an earlier onCreateView is reused and refreshed rather than
            // rebuilt.
            if (toneAdapter == null) {
                toneAdapter = new DropdownAdapter(getActivity(), toneItems);
                toneDropdown.setAdapter(toneAdapter);
            } else {
                toneDropdown.invalidate();
                toneAdapter.notifyDataSetChanged();
                toneDropdown.setAdapter(toneAdapter);
            }
        }


        String languageList[] = getResources().getStringArray(R.array.ai_create_section_language_list);

        languageItems = new ArrayList<>();
        for (int index = 0; index < languageList.length; index++) {
            OptionItem option = new OptionItem();
            option.label = languageList[index];
            languageItems.add(option);
        }

        languageDropdown.setOnItemClickListener(new SummaryLanguageSelectListener(this));
        // The first language entry is the default and is sent unless the user picks another.
        language = languageItems.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), language, languageDropdown, false);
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


        return rootView;
    }

}
