/*
 * Builds a meal-planning request from a goal, age, height, eating preferences and output language,
 * and validates every one of them. It then either launches AIResultActivity with a composed prompt
 * or starts the plans flow for a non-premium user whose count is zero. onCreateView binds the
 * views, prefills the goal passed to the constructor and fills the language dropdown, whose
 * listener MealPlannerLanguageItemClickListener updates language. onClick copies the inputs into
 * the public string fields, which openAiResult then assembles into the prompt.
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
import androidx.core.content.ContextCompat;

import com.app.ai.essay.writer.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.ArrayList;

import adapter.DropdownAdapter;
import analytics.Analytics;
import app.ui.BaseFragment;
import text.TextHelper;
import model.OptionItem;
import premium.PremiumManager;
import billing.BillingState;
import billing.CountLimit;
import usage.UsageCounter;

public class MealPlannerFragment extends BaseFragment implements View.OnClickListener {
    public Toolbar toolbar;
    /**
     * Only forwarded as the "type" extra of the result intent.
     */
    public int type = 0;
    public View rootView;
    public BillingState subscriptionState;
    public CountLimit savedState;
    public TextInputEditText preferencesInput, ageInput, heightInput, goalInput, otherLanguageInput;
    public TextInputLayout selectLanguageLayout, otherLanguageLayout;
    public AutoCompleteTextView languageDropdown;
    /**
     * Mirror the inputs. onClick refreshes all of them from the text fields before validation, and
     * goal also seeds the goal box when the view is built.
     */
    public String language = "", preferences = "", height = "", age = "", goal = "";
    public UsageCounter usageTracker;
    /**
     * Count checked by the premium gate; onCreateView loads it only while it is still zero.
     */
    public int usageCount = 0;
    public AppCompatButton submitButton;
    public DropdownAdapter toneAdapter;
    /**
     * Holds the entries of the language string array, in dropdown order.
     */
    public ArrayList<OptionItem> toneOptions;
    public boolean valid = true;

    public MealPlannerFragment() {
    }

    /**
     * Stores the initial goal text, the forwarded type, the billing state and the optional
     * CountLimit. Re-creation through the no-argument constructor leaves all of them at their
     * defaults.
     */
    public MealPlannerFragment(String text, int type, BillingState subscriptionState, CountLimit savedState) {
        this.goal = text;
        this.type = type;
        this.subscriptionState = subscriptionState;
        this.savedState = savedState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_meal_planner, container, false);

        usageTracker = new UsageCounter(getActivity());

        // The toolbar and submit button come from the hosting activity. The title, label,
        // visibility and click listener set below therefore change views that other screens also
        // use.
        toolbar = getActivity().findViewById(R.id.toolbar);
        submitButton = getActivity().findViewById(R.id.btnWriteForMe);
        TextInputLayout tilGoal = rootView.findViewById(R.id.tilGoal);
        goalInput = rootView.findViewById(R.id.eTextGoal);
        TextInputLayout tilAge = rootView.findViewById(R.id.tilAge);
        ageInput = rootView.findViewById(R.id.eTextAge);
        TextInputLayout tilHeight = rootView.findViewById(R.id.tilHeight);
        heightInput = rootView.findViewById(R.id.eTextHeight);
        TextInputLayout tilPreferences = rootView.findViewById(R.id.tilPreferences);
        preferencesInput = rootView.findViewById(R.id.eTextPreferences);
        selectLanguageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        submitButton.setOnClickListener(this);

        toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());
        submitButton.setVisibility(View.VISIBLE);
        // Prefills the goal box with the constructor's text. The text is empty when the
        // no-argument constructor was used.
        TextHelper.setEditText(TextHelper.newBuilder(""), goal, goalInput);
        // The label is set on the activity's shared button, not on a view inside this fragment's
        // layout.
        submitButton.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_plan_my_meal)).toString());

        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));

        // A supplied CountLimit provides the count through availableCredit; otherwise the stored
        // UsageCounter value is used. A nonzero count already held by this instance is kept.
        if (savedState == null) {
            if (usageCount == 0) usageCount = usageTracker.getCount();
        } else {
            if (usageCount == 0) usageCount = savedState.availableCredit;
        }

        String[] languageArray = getResources().getStringArray(R.array.ai_create_section_language_list);
        toneOptions = new ArrayList<>();
        for (int i = 0; i < languageArray.length; ++i) {
            OptionItem optionItem = new OptionItem();
            optionItem.name = languageArray[i];
            toneOptions.add(optionItem);
        }
        languageDropdown.setOnItemClickListener(new MealPlannerLanguageItemClickListener(this));
        // Starts with the first language so that the language check passes with no pick. An empty
        // array would make get(0) throw before the size check below.
        language = toneOptions.get(0).name;
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), language, languageDropdown, false);
        if (toneOptions != null && toneOptions.size() > 0) {
            // The adapter is created once per fragment instance and reused when the view is
            // rebuilt.
            if (toneAdapter == null) {
                toneAdapter = new DropdownAdapter(getActivity(), toneOptions);
                languageDropdown.setAdapter(toneAdapter);
            } else {
                languageDropdown.invalidate();
                toneAdapter.notifyDataSetChanged();
                languageDropdown.setAdapter(toneAdapter);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnWriteForMe) {
            goal = TextHelper.getText(goalInput);
            age = TextHelper.getText(ageInput);
            height = TextHelper.getText(heightInput);
            preferences = TextHelper.getText(preferencesInput);

            // Reset on each click; all four field checks run, so every empty box gets its own
            // error in the same pass.
            valid = true;

            if (goal.length() == 0) {
                goalInput.setError("Please enter your goal for meal planner");
                valid = false;
            }
            if (age.length() == 0) {
                ageInput.setError("Please enter your age for meal planner");
                valid = false;
            }
            if (height.length() == 0) {
                heightInput.setError("Please enter your height for meal planner");
                valid = false;
            }
            if (preferences.length() == 0) {
                preferencesInput.setError("Please enter your preferences for meal planner");
                valid = false;
            }

            // A visible other-language box overrides the dropdown choice with its text. If that
            // text is blank, the box is marked and the empty language then fails the check below,
            // which sets valid to false.
            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.getText(otherLanguageInput);
                if (language.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }
            if (language.length() == 0) {
                selectLanguageLayout.setError("Please select at least one");
                valid = false;
            }
            if (!valid) {
                return;
            }

            // Premium users go straight to the result. For others a zero count opens the plans
            // flow, and without a CountLimit a nonzero count falls through to openAiResult.
            if (!subscriptionState.isPremium) {
                if (savedState != null) {
                    if (usageCount != 0) {
                        return;
                    }
                    openPremiumPlans();
                    return;
                }
                if (usageCount == 0) {
                    openPremiumPlans();
                    return;
                }
            }
            openAiResult();
        }
    }

    /**
     * Does nothing beyond a toast when premium_available is off. With the flag on, it opens
     * FetchPlansActivity while PremiumManager has no plans, and otherwise logs the redirection and
     * opens SubscriptionActivity.
     */
    public final void openPremiumPlans() {
        if (getResources().getBoolean(R.bool.premium_available)) {
            if (PremiumManager.getInstance().plans == null) {
                Intent intent = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(intent);
            } else {
                Analytics.logEvent(0L, "", "", "event_app_create_ai_write_for_me_premium_redirection");
                if (getResources().getBoolean(R.bool.premium_available)) {
                    Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                    // Request code 100 routes the subscription result back to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, 100);
                }
            }
        } else { /*-- Premium is disabled --*/
            //If premium is not available, what happens when user asks to open subscription page
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
        }
    }

    public final void openAiResult() {
        // Example: age "30", height "170 cm", goal "lose weight", preferences "vegetarian" and
        // language "English" produce "Plan Meals for me, my Age is 30 , Height is 170 cm and Goal
        // is to lose weight and Eating preferences is vegetarian , also suggest ... write in the
        // same detected language English".
        String message = TextHelper.newBuilder("Plan Meals for me, my Age is ").append(age).append(" , Height is ").append(height).append(" and Goal is to ").append(goal).append(" and Eating preferences is ").append(preferences).append(" , also suggest me how many calories and protein I should be consuming. & auto detect the goal language & write in the same detected language ").append(language).toString();
        Analytics.logEvent(0L, TextHelper.concat("message :- ", message), "", "event_app_create_ai_write_for_me_pressed");

        // The prompt travels as "msg", the type as "type" and the goal text as "subject".
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", message);
        intent.putExtra("type", type);
        intent.putExtra("subject", goal);
        Analytics.launchActivity(getActivity(), intent, false, true);
    }
}
