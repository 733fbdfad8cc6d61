/*
 * Builds a form for a code-writing request and turns it into a prompt for AIResultActivity.
 * onCreateView inflates the form and fills the output-type and output-language dropdowns from
 * string arrays, preselecting the first entry of each. It also takes the host activity's shared
 * toolbar and write button. CodeLanguageListener, and CodeTypeClickListener for types, write picks
 * back into the public fields. onClick rereads every input, validates it, and then calls
 * openAiResult to launch the result screen, or checkPremiumAccess when a non-premium user has no
 * credits left. The click handler is registered only inside onCreateView, so the views it reads
 * are always looked up before any click arrives.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.app.ai.essay.writer.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.ArrayList;

import billing.BillingState;
import billing.CountLimit;
import adapter.DropdownAdapter;
import analytics.Analytics;
import colors.ColorHelper;
import usage.UsageCounter;
import text.TextHelper;
import model.OptionItem;
import premium.PremiumManager;
import app.ui.BaseFragment;

public class CodeFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Passed unchanged to AIResultActivity as the "type" extra; nothing else in this class reads
     * it.
     */
    public int type = 0;
    /**
     * Prefills the key-points field in onCreateView, and is overwritten with that field's current
     * text on each click.
     */
    public String subject = "";
    public String platform = "";
    /**
     * outputType and outputLanguage hold either the dropdown choice or, when the matching "other"
     * field is visible, the typed text. An empty value means nothing usable was given and fails
     * validation.
     */
    public String outputType = "";
    public String outputLanguage = "";
    /**
     * Only isPremium is read, in onClick; a premium user skips every credit check.
     */
    public BillingState userInfo;
    /**
     * When non-null, its availableCredit seeds count in place of the stored usage counter.
     */
    public CountLimit savedResult;
    public UsageCounter usageCounter;
    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton writeButton;
    public TextInputLayout keyPointsLayout;
    public TextInputEditText keyPointsInput;
    public TextInputEditText platformInput;
    public AppCompatTextView typeLabel;
    public TextInputLayout typeLayout;
    public AutoCompleteTextView typeInput;
    public TextInputLayout otherTypeLayout;
    public TextInputEditText otherTypeInput;
    public ArrayList<OptionItem> typeItems;
    public DropdownAdapter typeAdapter;
    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageInput;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageInput;
    public ArrayList<OptionItem> languageItems;
    public DropdownAdapter languageAdapter;

    /**
     * Free uses left for a non-premium user. A value of zero turns a valid click into a call to
     * checkPremiumAccess instead of generating.
     */
    public int count = 0;
    /**
     * Reset to true at the start of each click and cleared by any failed check. Because the checks
     * don't stop early, every empty field shows its error at once.
     */
    public boolean valid = true;

    /**
     * Leaves every field at its default, so subject is empty and userInfo and savedResult stay
     * null until assigned through the public fields.
     */
    public CodeFragment()
    {}

    /**
     * Supplies the subject used to prefill the form, the type forwarded to the result screen, the
     * billing state and an optional saved result.
     */
    public CodeFragment(String subject, int type, BillingState userInfo, CountLimit savedResult)
    {
        this.subject = subject;
        this.type = type;
        this.userInfo = userInfo;
        this.savedResult = savedResult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The form comes from frag_ai_code, but the toolbar and write button are looked up in the
        // host activity. That activity's layout must therefore contain both ids.
        rootView = inflater.inflate(R.layout.frag_ai_code, container, false);
        usageCounter = new UsageCounter(getActivity());
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);

        TextInputLayout platformLayout = rootView.findViewById(R.id.tilPlatformType);
        platformInput = rootView.findViewById(R.id.eTextPlatformType);

        typeLabel = rootView.findViewById(R.id.txtTypeLabel);
        typeLayout = rootView.findViewById(R.id.tilSelectType);
        typeInput = rootView.findViewById(R.id.acSelectType);
        otherTypeLayout = rootView.findViewById(R.id.tilOtherType);
        otherTypeInput = rootView.findViewById(R.id.eTextOtherType);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageInput = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        // The button belongs to the activity, so whichever fragment sets its listener last
        // receives its clicks.
        writeButton.setOnClickListener(this);
        // title
        toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());
        keyPointsLayout.setHint(TextHelper.newBuilder("").append(getResources().getString(R.string.label_write_a_code_for)).toString());
        typeLabel.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_output_type)).toString());

        writeButton.setVisibility(View.VISIBLE);

        // Copies the constructor's subject into the key-points field so the user starts from it.
        TextHelper.setEditText(TextHelper.newBuilder(""), subject, keyPointsInput);

        typeInput.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageInput.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        // count is loaded only while it is still 0. It comes from savedResult.availableCredit when
        // a saved result exists, otherwise from the stored usage counter.
        if(savedResult == null) {
            if(count == 0) {
                count = usageCounter.getCount();
            }
        } else if(count == 0) {
            count = savedResult.availableCredit;
        }

        String[] typeList;
        OptionItem optionItem;

        // Each string becomes one OptionItem whose name is both shown and stored on a pick. The
        // list is rebuilt on every onCreateView.
        typeList = getResources().getStringArray(R.array.ai_create_section_type_list);
        typeItems = new ArrayList<>();
        for(int i = 0; i < typeList.length; i++) {
            optionItem = new OptionItem();
            optionItem.name = typeList[i];
            typeItems.add(optionItem);
        }
        // set listener
        typeInput.setOnItemClickListener(new CodeTypeClickListener(this));
        // The first array entry is the default output type, so the array must hold at least one
        // item. This also means outputType is non-empty even if the user never opens the dropdown.
        outputType = typeItems.get(0).name;

        TextHelper.setDropdownText(TextHelper.newBuilder(""), outputType, typeInput, false);

        if(typeItems != null && typeItems.size() > 0) {
            // The adapter is built once per fragment instance; a later onCreateView refreshes
            // the existing one and sets it on the new dropdown.
            if(typeAdapter == null) {
                typeAdapter = new DropdownAdapter(getActivity(), typeItems);
                typeInput.setAdapter(typeAdapter);
            } else {
                typeInput.invalidate();
                typeAdapter.notifyDataSetChanged();
                typeInput.setAdapter(typeAdapter);
            }
        }

        String[] languageList;

        // Built the same way as the type list; the listener indexes languageItems by the clicked
        // position, so order must match the adapter.
        languageList = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageItems = new ArrayList<>();
        for(int i = 0; i < languageList.length; i++) {
            optionItem = new OptionItem();
            optionItem.name = languageList[i];
            languageItems.add(optionItem);
        }
        // set listener
        languageInput.setOnItemClickListener(new CodeLanguageListener(this));
        // The first language entry becomes the default, with the same non-empty precondition as
        // the type array.
        outputLanguage = languageItems.get(0).name;

        TextHelper.setDropdownText(TextHelper.newBuilder(""), outputLanguage, languageInput, false);

        if(languageItems != null && languageItems.size() > 0) {
            if(languageAdapter == null) {
                languageAdapter = new DropdownAdapter(getActivity(), languageItems);
                languageInput.setAdapter(languageAdapter);
            } else {
                languageInput.invalidate();
                languageAdapter.notifyDataSetChanged();
                languageInput.setAdapter(languageAdapter);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v)
    {
        // Only the write button is handled; any other view routed here is ignored.
        if(v.getId() == R.id.btnWriteForMe) {
            subject = TextHelper.getText(keyPointsInput);
            platform = TextHelper.getText(platformInput);
            valid = true;

            // An empty subject or platform marks its own field and fails validation, but the
            // remaining checks still run.
            if(subject.length() == 0) {
                keyPointsInput.setError("Please provide key points");
                valid = false;
            }

            if(platform.length() == 0) {
                platformInput.setError("Please provide platform/language");
                valid = false;
            }

            // When "other" was picked, the typed text replaces outputType. An empty entry only
            // marks the text field here; the emptiness check further down is what actually fails
            // validation and flags the dropdown.
            if(otherTypeLayout.getVisibility() == View.VISIBLE) {
                outputType = TextHelper.getText(otherTypeInput);
                if(outputType.length() == 0) {
                    otherTypeInput.setError("Please enter other type here");
                }
            }

            if(otherLanguageLayout.getVisibility() == View.VISIBLE) {
                outputLanguage = TextHelper.getText(otherLanguageInput);
                if(outputLanguage.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }

            // Catches both an empty custom entry and any case where outputType was cleared by an
            // "other" pick.
            if(outputType.length() == 0) {
                typeLayout.setError("Please select at least one");
                valid = false;
            }

            if(outputLanguage.length() == 0) {
                languageLayout.setError("Please select at least one");
                valid = false;
            }

            // Premium users go straight to openAiResult. For other users, a count of zero always
            // leads to checkPremiumAccess. Without a saved result and with credits left, the
            // prompt opens.
            if(valid) {
                if(!userInfo.isPremium) {
                    if(savedResult != null) {
                        if(count != 0) {
                            return;
                        }
                        checkPremiumAccess();
                        return;
                    }
                    if(count == 0) {
                        checkPremiumAccess();
                        return;
                    }
                }
                openAiResult();
            }
        }
    }

    public final void openAiResult()
    {
        // For example, subject "a bubble sort", platform "Java", type T and language L give "write
        // a code for a bubble sort & keep the language in Java & T & keep the output language in
        // L".
        StringBuilder text = TextHelper.newBuilder("write a code for ");
        text.append(subject);
        text.append(" & keep the language in ");
        text.append(platform);
        text.append(" & ");
        text.append(outputType);
        text.append(" & keep the output language in ");
        text.append(outputLanguage);
        String msg = text.toString();

        // The whole prompt is recorded as the event's message text.
        Analytics.logEvent(0L, TextHelper.concat("message :- ", msg), "", "event_app_create_ai_write_for_me_pressed");

        // The result screen gets the full prompt, the forwarded type and the raw subject as
        // separate extras.
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg",      msg);
        intent.putExtra("type",     type);
        intent.putExtra("subject",  subject);

        Analytics.launchActivity(getActivity(), intent, false, true);
    }

    /**
     * When the premium_available flag is off, only a toast is shown. When it is on and
     * PremiumManager has no plans loaded yet, FetchPlansActivity is started to obtain them. Once
     * plans exist, SubscriptionActivity opens for a result under request code 100, and any result
     * handling must match that code.
     */
    public final void checkPremiumAccess()
    {
        if(getResources().getBoolean(R.bool.premium_available)) {
            if(PremiumManager.getInstance().plans == null) {
                Intent intent = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(intent);
            } else {
                Analytics.logEvent(0L, "", "", "event_app_create_ai_write_for_me_premium_redirection");
                if(getResources().getBoolean(R.bool.premium_available)) {
                    Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        } else {
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
        }
    }
}
