/*
 * Collects the inputs for an email prompt: pasted email content in reply mode, key points, sender
 * and recipient names, and a tone, length and language. It checks that these are present, sends
 * non-premium users with no count to the premium flow, then builds one prompt string and opens
 * AIResultActivity with it. onCreateView must run first, because it binds the views, seeds the
 * usage count and fills three dropdowns whose first entries become the defaults. The dropdown
 * listeners write their picks back into this fragment's public fields. onClick then reads those
 * fields, replacing each one with the typed text whenever its "other" layout is visible.
 */
package app.ai.create;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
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

public class EmailWriterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Comes from the constructor and is passed on as the "type" extra. The value 11 shows the
     * reply field, changes the toolbar title and switches startGeneration to the reply prompt.
     */
    public int type = 0;
    /**
     * These start empty so the length checks in onClick have a defined value. onCreateView sets
     * tone, length and language to the first array entries.
     */
    public String replyContent = "", keyPoints = "", fromName = "", toName = "", tone = "", length = "", language = "";
    public Toolbar toolbar;
    public View rootView;


    public TextInputLayout replyLayout;
    public TextInputEditText replyText, keyPointsText;

    public EditText fromNameText, toNameText;

    public TextInputLayout toneLayout, lengthLayout, languageLayout, otherToneLayout, otherLengthLayout, otherLanguageLayout;
    public AutoCompleteTextView toneDropdown, lengthDropdown, languageDropdown;

    /**
     * Reset to true at the start of every button press, so errors from an earlier press do not
     * block a later one.
     */
    public boolean valid = true;

    public ArrayList<OptionItem> toneItems, lengthItems, languageItems;
    public DropdownAdapter toneAdapter, lengthAdapter, languageAdapter;

    /**
     * When non-null, its availableCredit seeds usageCount instead of the stored counter, and
     * onClick takes a separate gating branch.
     */
    public CountLimit request;
    public BillingState userInfo;

    /**
     * 0 is treated as "not loaded yet" in onCreateView and as "nothing left" in onClick.
     */
    public int usageCount = 0;
    public UsageCounter counter;


    public TextInputEditText otherToneText, otherLengthText, otherLanguageText;
    public AppCompatButton writeButton;

    /**
     * Leaves userInfo null, but onClick reads userInfo.isPremium once the inputs are valid, so the
     * four-argument constructor is needed before the button is used.
     */
    public EmailWriterFragment() {

    }


    /**
     * keyPoints is later copied into the key points field by onCreateView, so the screen opens
     * prefilled.
     */
    public EmailWriterFragment(String keyPoints, int type, BillingState userInfo, CountLimit request) {
        this.keyPoints = keyPoints;
        this.type = type;
        this.userInfo = userInfo;
        this.request = request;

    }


    /**
     * If the premium_available resource is false, only a toast is shown. Otherwise, when
     * PremiumManager has no plans loaded yet, FetchPlansActivity is started. With plans present,
     * the redirection is logged and SubscriptionActivity opens for a result with request code 100.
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
        // The button comes from the hosting activity, so the id check keeps this handler tied to
        // that one button.
        if (viewId == R.id.btnWriteForMe) {
            // Fresh values are read on every press. Tone, length and language are not read here,
            // because they already hold the dropdown picks.
            replyContent = TextHelper.getText(replyText);
            keyPoints = TextHelper.getText(keyPointsText);
            fromName = fromNameText.getText().toString().trim();
            toName = toNameText.getText().toString().trim();


            valid = true;

            // Reply content is required only while the reply field is shown, which happens only
            // for type 11.
            if (replyLayout.getVisibility() == View.VISIBLE) {
                if (replyContent.length() == 0) {
                    replyText.setError("Please provide email content for which you want reply");
                    valid = false;
                }
            }
            if (keyPoints.length() == 0) {
                keyPointsText.setError("Please provide key points");
                valid = false;
            }


            // A visible "other" layout overrides the dropdown pick with the typed text. If it is
            // empty, only the text field gets an error here, but the empty tone then fails the
            // check below, which marks the dropdown and clears valid.
            if (otherToneLayout.getVisibility() == View.VISIBLE) {
                tone = TextHelper.getText(otherToneText);
                if (tone.length() == 0) {
                    otherToneText.setError("Please enter other type here");
                }

            }

            if (otherLengthLayout.getVisibility() == View.VISIBLE) {
                length = TextHelper.getText(otherLengthText);
                if (length.length() == 0) {
                    otherLengthText.setError("Please enter other length here");
                }

            }
            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.getText(otherLanguageText);
                if (language.length() == 0) {
                    otherLanguageText.setError("Please enter other language here");
                }

            }
            // This one check covers both an unset tone and an empty "other" entry.
            if (tone.length() == 0) {
                toneLayout.setError("Please select at least one");
                valid = false;
            }

            if (length.length() == 0) {
                lengthLayout.setError("Please select at least one");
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
                    // With no request, a non-zero count lets execution fall through to
                    // startGeneration.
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
     * Builds the prompt by plain concatenation, with no escaping. For example, toName "Sam",
     * fromName "Lee", keyPoints "meeting", tone "Formal", length "Short" and language "English"
     * give "Write an email to Sam from Lee regarding meeting & keep the tone Formal & length Short
     * & keep the language English".
     */
    public final void startGeneration() {

        String msg = TextHelper.newBuilder("Write an email to ").append(toName).append(" from ").append(fromName).append(" regarding ").append(keyPoints)
                .append(" & keep the tone ").append(tone).append(" & length ").append(length).append(" & keep the language ")
                .append(language).toString();

        // Reply mode replaces the whole prompt and puts the pasted email content after the
        // opening words and a space.
        if (type == 11) {
            msg = TextHelper.newBuilder("Write a reply to this email ").append(replyContent).append(" to ").append(toName).append(" from ").append(fromName)
                    .append(" regarding ").append(keyPoints).append(" & keep the tone ").append(tone).append(" & length ")
                    .append(length).append(" & keep the language ").append(language).toString();

        }
        // The full prompt goes into the logged event, prefixed with "message :- ".
        Analytics.logEvent(0, TextHelper.concat("message :- ", msg), "", "event_app_create_ai_write_for_me_pressed");

        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", type);
        // The result screen gets the key points as its subject, not the names or the reply
        // content.
        intent.putExtra("subject", keyPoints);
        Analytics.launchActivity(getActivity(), intent, false, true);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frag_ai_email, container, false);

        counter = new UsageCounter(getActivity());


        // The toolbar and write button are looked up in the hosting activity, not in rootView, so
        // that activity's layout must contain both. Setting this fragment as the button's listener
        // replaces whatever listener was set before.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        replyLayout = rootView.findViewById(R.id.tilEmailReply);
        replyText = rootView.findViewById(R.id.eTextEmailReply);

        TextInputLayout keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsText = rootView.findViewById(R.id.eTextKeyPoints);

        LinearLayoutCompat fromNameLayout = rootView.findViewById(R.id.llFromName);
        fromNameText = rootView.findViewById(R.id.eTextFromName);

        LinearLayoutCompat toNameLayout = rootView.findViewById(R.id.llToName);
        toNameText = rootView.findViewById(R.id.eTextToName);


        toneLayout = rootView.findViewById(R.id.tilSelectTone);
        toneDropdown = rootView.findViewById(R.id.acSelectTone);
        otherToneLayout = rootView.findViewById(R.id.tilOtherTone);
        otherToneText = rootView.findViewById(R.id.eTextOtherTone);

        lengthLayout = rootView.findViewById(R.id.tilSelectLength);
        lengthDropdown = rootView.findViewById(R.id.acSelectLength);
        otherLengthLayout = rootView.findViewById(R.id.tilOtherLength);
        otherLengthText = rootView.findViewById(R.id.eTextOtherLength);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageText = rootView.findViewById(R.id.eTextOtherLanguage);


        writeButton.setOnClickListener(this);

        // Default title, which is overwritten just below when type is 11.
        toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());

        if (type == 11) {
            replyLayout.setVisibility(View.VISIBLE);
            toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_reply_email)).toString());
        }

        TextHelper.setText(TextHelper.newBuilder(""), keyPoints, keyPointsText);
        writeButton.setVisibility(View.VISIBLE);

        toneDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        lengthDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        // Only a 0 count is replaced, so a count this instance already holds survives view
        // recreation. request.availableCredit takes priority over the stored counter.
        if (request == null) {
            // Only a 0 count is replaced. For example, a fragment already holding 3 keeps 3 when
            // its view is rebuilt.
            if (usageCount == 0) {
                usageCount = counter.getCount();
            }
        } else {
            if (usageCount == 0) {
                usageCount = request.availableCredit;
            }

        }

        // Each string becomes an OptionItem in array order, which is what lets the listener's
        // position index into toneItems.
        String areaList[] = getResources().getStringArray(R.array.ai_create_section_tone_list);

        toneItems = new ArrayList<>();
        for (int index = 0; index < areaList.length; index++) {
            OptionItem option = new OptionItem();
            option.label = areaList[index];
            toneItems.add(option);
        }


        toneDropdown.setOnItemClickListener(new EmailToneSelectListener(this));
        // get(0) requires the resource array to have at least one entry. The first entry is shown
        // and used until the user picks another.
        tone = toneItems.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), tone, toneDropdown, false);
        if (toneItems != null && toneItems.size() > 0) {
            // An adapter kept on the fragment from an earlier onCreateView is reused and refreshed
            // rather than built again.
            if (toneAdapter == null) {
                toneAdapter = new DropdownAdapter(getActivity(), toneItems);
                toneDropdown.setAdapter(toneAdapter);
            } else {
                toneDropdown.invalidate();
                toneAdapter.notifyDataSetChanged();
                toneDropdown.setAdapter(toneAdapter);
            }
        }

        String lengthList[] = getResources().getStringArray(R.array.ai_create_section_length_list);

        lengthItems = new ArrayList<>();
        for (int index = 0; index < lengthList.length; index++) {
            OptionItem option = new OptionItem();
            option.label = lengthList[index];
            lengthItems.add(option);
        }

        // The length listener writes its pick into this fragment's length field and toggles
        // otherLengthLayout.
        lengthDropdown.setOnItemClickListener(new EmailLengthClickListener(this));
        length = lengthItems.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), length, lengthDropdown, false);
        if (lengthItems != null && lengthItems.size() > 0) {
            if (lengthAdapter == null) {
                lengthAdapter = new DropdownAdapter(getActivity(), lengthItems);
                lengthDropdown.setAdapter(lengthAdapter);
            } else {
                lengthDropdown.invalidate();
                lengthAdapter.notifyDataSetChanged();
                lengthDropdown.setAdapter(lengthAdapter);
            }
        }
        String languageList[] = getResources().getStringArray(R.array.ai_create_section_language_list);

        languageItems = new ArrayList<>();
        for (int index = 0; index < languageList.length; index++) {
            OptionItem option = new OptionItem();
            option.label = languageList[index];
            languageItems.add(option);
        }

        languageDropdown.setOnItemClickListener(new EmailLanguageClickListener(this));
        // English-or-whatever comes first in the language array becomes the default language
        // without any user action.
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


        // The button and toolbar changes made above live in the activity and outlast this view.
        return rootView;
    }

}
