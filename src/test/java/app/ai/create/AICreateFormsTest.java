/*
 * Drives the create screen's writing forms through Robolectric: it opens each form as a home tile
 * would, fills its fields, presses write and reads the intent that starts. Each test begins with
 * the premium singleton cleared and three free uses stored in the usage preferences, so write
 * reaches the result screen unless a test changes that. The table test checks each prompt's
 * opening, its language ending, the type extra and the subject. Other tests cover required-field
 * errors, the free-text "Other" option, the paywall when no uses remain, premium users, and
 * dropdowns surviving a rebuilt form view.
 */
package app.ai.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.ai.essay.writer.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AICreateActivity;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import premium.PremiumManager;
import standin.ShadowBillingClientBuilder;
import usage.UsageCounter;

/**
 * The billing client builder is replaced by a Robolectric shadow, and the billing package is
 * instrumented so that the shadow takes effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBillingClientBuilder.class, instrumentedPackages = "com.android.billingclient")
public class AICreateFormsTest {
    private Application app;

    @Before
    public void setUp() {
        // Clears the shared singleton so state set by an earlier test, such as the plans list set
        // below, doesn't carry over.
        PremiumManager.instance = null;
        app = RuntimeEnvironment.getApplication();
        // Three free uses are enough for write to reach the result screen in every test that
        // doesn't lower the count.
        setFreeCount(3);
    }

    private void setFreeCount(int count) {
        // commit writes synchronously, unlike apply, so the count is stored before the activity
        // reads it.
        app.getSharedPreferences(UsageCounter.PREFS_NAME, 0).edit().putInt(UsageCounter.KEY_COUNT, count).commit();
    }

    /** Opens the create screen as a home tile does (position < 0: the floating button, no extras). */
    private Activity open(int position) {
        Intent intent = new Intent(app, AICreateActivity.class);
        if (position >= 0) {
            intent.putExtra("position", position);
        }
        // setup runs the activity through create, start and resume, so the form fragment and its
        // views exist when this returns.
        return Robolectric.buildActivity(AICreateActivity.class, intent).setup().get();
    }

    /**
     * Arguments alternate between a view id and its text, e.g. (R.id.eTextTopic, "rivers"). An odd
     * count fails with an index out of range at i + 1.
     */
    private static void fill(Activity activity, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /**
     * Calls the dropdown's item listener directly with the last adapter position, which these
     * tests use as the "Other" entry. The parent and view are passed as null; only the position
     * carries meaning.
     */
    private static void pickLast(Activity activity, int dropdownId) {
        AutoCompleteTextView dropdown = activity.findViewById(dropdownId);
        dropdown.getOnItemClickListener().onItemClick(null, null, dropdown.getAdapter().getCount() - 1, 0);
    }

    /**
     * Clicks write, then drains the main looper so posted work runs. Returns the next started
     * intent, or null when nothing started.
     */
    private static Intent write(Activity activity) {
        activity.findViewById(R.id.btnWriteForMe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachFormSendsItsPrompt() {
        // tile, fields filled, prompt start, type, subject (every prompt ends with the first language)
        Object[][] table = {
            {-1, new Object[]{R.id.eTextKeyPoints, "climate change"},
                "Write an essay on climate change & essay type to be Descriptive & essay tone to be Formal & make it plagiarism free", 0, "climate change"},
            {1, new Object[]{R.id.eTextTopic, "home gardens", R.id.eTextKeywords, "soil"},
                "Create a blog post about home gardens. Write it in a Formal tone. Use active voice. Keep the length Short.", 0, "home gardens"},
            {3, new Object[]{R.id.eTextTopic, "rivers"},
                "write a academic writing on rivers & keep the type Descriptive & keep the citations in APA style & keep the tone Formal", 0, "rivers"},
            // app_name names a story app: the novel form's outline mode writes a story outline
            {5, new Object[]{R.id.eTextKeyPoints, "a lost dog"}, "Write a story outline & key points are a lost dog & genre is", 5, "a lost dog"},
            {7, new Object[]{R.id.eTextKeyPoints, "poem about rain"}, "write a poem about rain & keep the tone Formal", 0, "poem about rain"},
            {8, new Object[]{R.id.eTextKeyPoints, "barista", R.id.eTextCompanyName, "Cafe Co"},
                "write a cover letter for job description barista & company name is Cafe Co & keep the tone Formal", 0, "barista"},
            {9, new Object[]{R.id.eTextRecipeFor, "pasta", R.id.eTextNoOfAdults, "4"},
                "Give me a recipe for pasta that will feed 4. Include the price of each ingredient", 0, "pasta"},
            {10, new Object[]{R.id.eTextBioFor, "a chef"},
                "write a bio for a chef & platform is LinkedIn & keep the tone Formal & length Short", 0, "a chef"},
            {11, new Object[]{R.id.eTextCharName, "Tom", R.id.eTextCharDetails, "a brave knight"},
                "Develop a Character Sketch for the character a brave knight & character name is Tom", 4, "a brave knight"},
            {12, new Object[]{R.id.eTextKeyPoints, "a login form", R.id.eTextPlatformType, "Kotlin"},
                "write a code for a login form & keep the language in Kotlin & Descriptive", 0, "a login form"},
            {13, new Object[]{R.id.eTextTopic, "chess"}, "Create a Course on chess & keep the course level as Beginner", 0, "chess"},
            {15, new Object[]{R.id.eTextEmailReply, "Can we meet?", R.id.eTextKeyPoints, "yes on Monday",
                    R.id.eTextFromName, "Ann", R.id.eTextToName, "Bob"},
                "Write a reply to this email Can we meet? to Bob from Ann regarding yes on Monday & keep the tone Formal & length Short", 11, "yes on Monday"},
            {16, new Object[]{R.id.eTextKeyPoints, "cats"}, "Write a Joke on cats", 0, "cats"},
            // no subject: the legal form fills in its sample document
            {17, new Object[]{}, "Generate a Employment Contract & key points are Company Name is ABC & Employee name is TOM", 0,
                "Company Name is ABC & Employee name is TOM"},
        };
        // Each row is read by index: 0 the tile, 1 the id and text pairs, 2 the prompt opening, 3
        // the type extra, 4 the subject.
        for (Object[] row : table) {
            Activity activity = open((Integer) row[0]);
            fill(activity, (Object[]) row[1]);
            Intent started = write(activity);
            String msg = started.getStringExtra("msg");
            assertEquals(AIResultActivity.class.getName(), started.getComponent().getClassName());
            // Only the opening and the "English" ending are pinned, so text after the opening,
            // such as whatever follows "genre is", may vary. The prompt itself is the failure
            // message.
            assertTrue(msg, msg.startsWith((String) row[2]) && msg.endsWith("English"));
            // -1 is the fallback, so a missing type extra fails every row, including those that
            // expect 0.
            assertEquals(msg, row[3], started.getIntExtra("type", -1));
            assertEquals(msg, row[4], started.getStringExtra("subject"));
        }
    }

    @Test
    public void emptyRequiredFieldShowsItsErrorAndOpensNothing() {
        Activity essay = open(-1);
        assertNull(write(essay));
        assertEquals("Please provide key points", ((EditText) essay.findViewById(R.id.eTextKeyPoints)).getError().toString());

        // Only the first required field is filled, so validation moves on and flags the company
        // name.
        Activity coverLetter = open(8);
        fill(coverLetter, R.id.eTextKeyPoints, "barista");
        assertNull(write(coverLetter));
        assertEquals("Please provide company name", ((EditText) coverLetter.findViewById(R.id.eTextCompanyName)).getError().toString());
    }

    @Test
    public void otherShowsTheFreeTextFieldAndItsTextIsUsed() {
        Activity activity = open(-1);
        fill(activity, R.id.eTextKeyPoints, "climate change");
        // Picking the last type entry must reveal the free-text type field.
        pickLast(activity, R.id.acSelectType);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tilOtherType).getVisibility());
        // left empty: the other field and the dropdown both complain
        assertNull(write(activity));
        assertEquals("Please enter other type here", ((EditText) activity.findViewById(R.id.eTextOtherType)).getError().toString());
        assertEquals("Please select at least one", ((TextInputLayout) activity.findViewById(R.id.tilSelectType)).getError().toString());

        // Once the free text is filled, it takes the place of the type in the prompt.
        fill(activity, R.id.eTextOtherType, "Persuasive");
        assertTrue(write(activity).getStringExtra("msg").contains("essay type to be Persuasive & essay tone to be Formal"));
    }

    @Test
    public void freeUserWithNoCountLeftGoesToThePlans() {
        // No free uses remain, and no premium state is stored.
        setFreeCount(0);
        Activity activity = open(13);
        fill(activity, R.id.eTextTopic, "chess");
        // Plans have not been loaded yet, so write leads to the plans-fetching screen.
        assertEquals(FetchPlansActivity.class.getName(), write(activity).getComponent().getClassName());

        PremiumManager.getInstance().plans = new ArrayList<>(); // plans loaded: the paywall, for a result
        activity.findViewById(R.id.btnWriteForMe).performClick();
        // This time the start is for a result, and it goes to the subscription screen.
        ShadowActivity.IntentForResult paywall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SubscriptionActivity.class.getName(), paywall.intent.getComponent().getClassName());
        assertTrue(paywall.requestCode != -1); // the form's 100 stays in the fragment's result registry
    }

    @Test
    public void premiumUserAlwaysGetsTheResult() {
        setFreeCount(0);
        // The stored state marks the user as premium, and that must win over the zero count.
        new UsageCounter(app).saveStateJson("{\"isPremium\":true}");
        Activity activity = open(16);
        fill(activity, R.id.eTextKeyPoints, "cats");
        assertEquals(AIResultActivity.class.getName(), write(activity).getComponent().getClassName());
    }

    /**
     * Walks the view tree depth-first, asserting that each AutoCompleteTextView has at least one
     * item, and returns how many were found. A view that is neither a dropdown nor a group counts
     * as zero.
     */
    private static int checkDropdowns(View view) {
        if (view instanceof AutoCompleteTextView) {
            assertTrue(((AutoCompleteTextView) view).getAdapter().getCount() > 0);
            return 1;
        }
        int checked = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            checked += checkDropdowns(((ViewGroup) view).getChildAt(i));
        }
        return checked;
    }

    @Test
    public void formViewBuiltAgainStillListsItsOptions() {
        // Covers every tile position from 0 to 32.
        for (int position = 0; position <= 32; position++) {
            FragmentManager fm = ((AICreateActivity) open(position)).getSupportFragmentManager();
            Fragment form = fm.findFragmentById(R.id.flCreateContainer);
            // Detaching and then attaching with commitNow destroys the form's view and builds a
            // new one on the same fragment, so the options must be set again on the new view.
            fm.beginTransaction().detach(form).commitNow();
            fm.beginTransaction().attach(form).commitNow(); // a new view on the same form
            // Each form must have at least one dropdown, and every dropdown found must list
            // options.
            assertTrue(checkDropdowns(form.getView()) > 0);
        }
    }
}
