/*
 * Collects a dish description, a number of adults and an output language, turns them into a recipe
 * prompt and opens the AI result screen with it, or sends a non-premium user to a plan or
 * subscription screen instead. onCreateView inflates the form, takes the toolbar and write button
 * from the host activity and fills the language dropdown. The button click reaches onClick, which
 * validates the inputs, checks billingState and cachedCount, and then calls launchPremiumFlow or
 * openResult. onClick reads language and the visibility of the other-language box, both public
 * fields that code outside this class can change.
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

public class ArticleFormFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton writeButton;

    public TextInputEditText recipeForInput;
    public TextInputEditText adultsInput;
    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageDropdown;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageInput;
    public DropdownAdapter languageAdapter;

    public ArrayList<OptionItem> languageList;

    /**
     * Passed on unchanged as the type extra of the result intent.
     */
    public int type = 0;
    /**
     * Filled from the constructor's subject into the first input, then replaced by the trimmed
     * input on each write click, so a view created again shows the last submitted text.
     */
    public String recipeFor;
    public String adultsCount;
    /**
     * Reset to the first entry of the language array on every onCreateView; an empty value fails
     * validation.
     */
    public String language = "";
    /**
     * Remaining-use count where 0 also means not loaded: a count of 0 is read again on every
     * onCreateView, while any nonzero value is kept.
     */
    public int cachedCount = 0;
    /**
     * Reset to true at the start of each click and cleared by any failed check.
     */
    public boolean inputValid = true;

    public UsageCounter usageTracker;
    public BillingState billingState;
    public CountLimit userConfig;

    /**
     * Leaves billingState, userConfig and recipeFor null; onClick dereferences billingState, so a
     * form built this way needs billingState assigned before the button is pressed.
     */
    public ArticleFormFragment() {
    }

    /**
     * subject prefills the dish input; a null userConfig makes the form take its count from the
     * local UsageCounter and use the no-limit path in onClick.
     */
    public ArticleFormFragment(String subject, int type, BillingState billingState, CountLimit userConfig) {
        this.recipeFor = subject;
        this.type = type;
        this.billingState = billingState;
        this.userConfig = userConfig;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_recipe, container, false);

        usageTracker = new UsageCounter(getActivity());

        // The toolbar and write button belong to the host activity, not this form's layout, so
        // setOnClickListener below replaces the button's earlier listener and routes its clicks
        // here.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        TextInputLayout recipeForLayout = rootView.findViewById(R.id.tilRecipeFor);
        recipeForInput = rootView.findViewById(R.id.eTextRecipeFor);

        TextInputLayout noOfAdultsLayout = rootView.findViewById(R.id.tilNoOfAdults);
        adultsInput = rootView.findViewById(R.id.eTextNoOfAdults);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        writeButton.setOnClickListener(this);

        toolbar.setTitle(TextHelper.newBuilder("")
                .append(getResources().getString(R.string.label_home_create_ai))
                .toString());
        writeButton.setVisibility(View.VISIBLE);

        TextHelper.setInputText(TextHelper.newBuilder(""), recipeFor, recipeForInput);
        writeButton.setText(TextHelper.newBuilder("")
                .append(getResources().getString(R.string.label_gen_recipe))
                .toString());
        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        // Picks the count source: the local usage counter without a count limit, or the limit's
        // availableCredit with one; in both cases only while cachedCount is still 0.
        if (userConfig == null) {
            if (cachedCount == 0) {
                cachedCount = usageTracker.getCount();
            }
        } else {
            if (cachedCount == 0) {
                cachedCount = userConfig.availableCredit;
            }
        }

        // Each array string becomes one OptionItem label, in array order.
        String[] languages = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageList = new ArrayList<>();
        for (int i = 0; i < languages.length; i++) {
            OptionItem optionItem = new OptionItem();
            optionItem.label = languages[i];
            languageList.add(optionItem);
        }

        languageDropdown.setOnItemClickListener(new ArticleFormLanguageClickListener(this));
        // The first array entry is the default; get(0) runs before the size check below, so the
        // array must hold at least one entry.
        language = languageList.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), language, languageDropdown, false);

        // The adapter is built once; on a later onCreateView the old adapter is refreshed and set on
        // the new dropdown; it still holds the previous list object, with the same options.
        if (languageList != null && languageList.size() > 0) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnWriteForMe:
                // Both texts are read trimmed, so input made only of spaces counts as empty.
                recipeFor = TextHelper.getTrimmedText(recipeForInput);
                adultsCount = TextHelper.getTrimmedText(adultsInput);
                inputValid = true;
                if (recipeFor.length() == 0) {
                    recipeForInput.setError("Please enter details for which you want recipe");
                    inputValid = false;
                }
                if (adultsCount.length() == 0) {
                    adultsInput.setError("Please enter total number of adults you want to serve");
                    inputValid = false;
                }
                // When the free-text language box is showing, its text replaces the dropdown
                // value; an empty box sets only the box error here, and the language check below
                // then fails the form. Example: a visible box holding only spaces gives language
                // "" and errors on both the box and the dropdown.
                if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                    language = TextHelper.getTrimmedText(otherLanguageInput);
                    if (language.length() == 0) {
                        otherLanguageInput.setError("Please enter other language here");
                    }
                }
                if (language.length() == 0) {
                    languageLayout.setError("Please select at least one");
                    inputValid = false;
                }
                if (inputValid) {
                    // Premium users skip every count check and go straight to openResult.
                    if (!billingState.isPremium) {
                        // with a count limit, a non-premium user only gets the premium flow
                        if (userConfig != null) {
                            // A nonzero count ends the click here without opening any screen.
                            if (cachedCount != 0) {
                                return;
                            }
                            launchPremiumFlow();
                            return;
                        } else {
                            // Without a count limit the local count gates access: 0 opens the
                            // premium flow, and any other value falls through to openResult.
                            if (cachedCount == 0) {
                                launchPremiumFlow();
                                return;
                            }
                        }
                    }

                    openResult();
                }
                break;
        }
    }

    /**
     * With the premium_available flag off, only a toast is shown. With it on, the plan-fetching
     * screen opens while PremiumManager has no plans yet; otherwise a redirection event is logged
     * and the subscription screen opens.
     */
    public final void launchPremiumFlow() {
        if (getResources().getBoolean(R.bool.premium_available)) {
            if (PremiumManager.getInstance().plans == null) {
                Intent fetchPlansIntent = new Intent(getActivity(), FetchPlansActivity.class);
                // Started with a plain startActivity on the activity, so no result from this
                // screen comes back to the fragment.
                getActivity().startActivity(fetchPlansIntent);
            } else {
                Analytics.logEvent(0L, "", "", "event_app_create_ai_write_for_me_premium_redirection");
                if (getResources().getBoolean(R.bool.premium_available)) {
                    Intent subscriptionIntent = new Intent(getActivity(), SubscriptionActivity.class);
                    // Started from the fragment, so its result is delivered back under request
                    // code 100.
                    startActivityForResult(subscriptionIntent, 100);
                }
            }
        } else {
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the prompt by plain concatenation of the last validated fields. Example: recipeFor
     * "veg lasagne", adultsCount "6", language "English" gives "Give me a recipe for veg lasagne
     * that will feed 6. Include the price ... write in the same detected language English".
     */
    public final void openResult() {
        String query = TextHelper.newBuilder("Give me a recipe for ")
                .append(recipeFor)
                .append(" that will feed ")
                .append(adultsCount)
                .append(". Include the price of each ingredient & auto detect the recipe for language & write in the same detected language ")
                .append(language)
                .toString();

        // The whole prompt, user text included, goes into the analytics event.
        Analytics.logEvent(0L, TextHelper.concat("message :- ", query), "", "event_app_create_ai_write_for_me_pressed");

        // The dish text travels separately as subject, next to the full prompt in msg.
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", query);
        intent.putExtra("type", type);
        intent.putExtra("subject", recipeFor);
        Analytics.launchActivity(getActivity(), intent, false, true);
    }
}
