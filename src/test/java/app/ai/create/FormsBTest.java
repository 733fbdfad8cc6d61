/*
 * Runs the create screen's forms for tile positions 18 to 32 and compares each full prompt
 * exactly. Each FORMS row is parsed from a compact "id=value;..." string: ids beginning with "ac"
 * are dropdowns picked by index, and the rest get text. Every row then picks the "Other" language
 * and types Latin. EMPTY rows press write on an untouched form and expect the named field's error
 * and no started screen. setUp clears the premium singleton and stores three free uses before each
 * test.
 */
package app.ai.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.lib.chat.gpt.main.activity.AICreateActivity;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import premium.PremiumManager;
import standin.ShadowBillingClientBuilder;
import usage.UsageCounter;

/**
 * The second half of the writing forms, each opened from its home tile position: filled in, the
 * button sends the form's prompt; an empty required field shows its error and nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBillingClientBuilder.class, instrumentedPackages = "com.android.billingclient")
public class FormsBTest {
    /**
     * The tail shared by prompts that follow the input's language. It ends in a space, so the
     * language chosen follows directly, as in "...detected language Latin".
     */
    private static final String DETECT = " & auto detect the key points language & write in the same detected language ";

    // position; fills ("id=text", or "acId=item index" for a dropdown pick); type; subject; prompt.
    // Every row also picks "Other" as language and types "Latin" there.
    private static final Object[][] FORMS = {
        {18, "eTextKeyPoints=summer;acSelectGenre=1", 0, "summer",
            "write a lyrics for summer & genre to be Romance & keep the language Latin"},
        {19, "eTextGoal=lose weight;eTextAge=30;eTextHeight=180 cm;eTextPreferences=vegan", 0, "lose weight",
            "Plan Meals for me, my Age is 30 , Height is 180 cm and Goal is to lose weight and Eating preferences is vegan , also suggest me how many calories and protein I should be consuming. & auto detect the goal language & write in the same detected language Latin"},
        {20, "eTextKeyPoints=spring sale;acSelectTone=1", 0, "spring sale",
            "Write a Newsletter on spring sale and keep the tone Friendly" + DETECT + "Latin"},
        {21, "eTextKeyPoints=courage;acSelectTone=0", 0, "courage",
            "Write 5 Quotes on courage & keep the tone Formal" + DETECT + "Latin"},
        {22, "eTextKeyPoints=rain;acSelectStructure=2;acSelectSyllables=1;acSelectTone=3", 0, "rain",
            "Write a poetry on rain & keep the poetic structure Haiku & The number of syllables for each line of verse to be 7 & keep the tone Humorous & add smileys" + DETECT + "Latin"},
        {23, "eTextProductName=Phone X;eTextProductFeatures=long battery;acSelectTone=2", 0, "Phone X",
            "write a product review as user for product name Phone X & its main features are long battery & keep the tone Professional & keep language Latin"},
        {24, "eTextKeyPoints=me go home;acSelectTone=1", 7, "me go home",
            "Rewrite the content me go home & keep the tone Friendly & fix grammatical mistakes & make it plagiarism free & auto detect the content language & write in the same detected language Latin"},
        {25, "eTextKeyPoints=a heist;acSelectType=1;acSelectGenre=2", 0, "a heist",
            "write a script for a Narrative with key points a heist and keep the genre Mystery" + DETECT + "Latin"},
        {26, "eTextSummaryText=long text;acSelectTone=0", 0, "long text",
            "write a summary for long text & keep the tone Formal & keep the summary in major pointers and add emojis wherever required & auto detect the language & write in the same detected language Latin"},
        {27, "eTextKeyPoints=hello", 0, "hello", "Translate this hello into Latin"},
        {28, "eTextDestination=Rome;eTextNoOfDays=3", 0, "Rome",
            "Plan my trip for Rome for 3 days to experience and explore like local & add recommend names of hotels, shops etc wherever required" + DETECT + "Latin"},
        {30, "eTextTopic=gardening;eTextKeywords=soil;acSelectTone=1;acSelectLength=2", 5, "gardening",
            "Write an ebook on gardening with keywords soil & keep the tone Friendly & length Long & make it plagiarism free" + DETECT + "Latin"},
        {31, "eTextTopic=gardening;eTextKeywords=soil", 8, "gardening",
            "Write ebook Titles for topic gardening and keywords soil" + DETECT + "Latin"},
        {32, "eTextTopic=gardening;eTextKeywords=soil;acSelectTone=2", 9, "gardening",
            "Write an article on gardening and keywords soil and tone Professional" + DETECT + "Latin"},
    };

    // position; the first required field; its error when left empty.
    private static final Object[][] EMPTY = {
        {18, "eTextKeyPoints", "Please provide key points"},
        {19, "eTextGoal", "Please enter your goal for meal planner"},
        {20, "eTextKeyPoints", "Please provide key points"},
        {21, "eTextKeyPoints", "Please provide key points"},
        {22, "eTextKeyPoints", "Please provide key points"},
        {23, "eTextProductName", "Please provide product name"},
        {24, "eTextKeyPoints", "Please provide key points"},
        {25, "eTextKeyPoints", "Please provide key points"},
        {26, "eTextSummaryText", "Please provide key points"},
        {27, "eTextKeyPoints", "Please provide text of which you want to translate"},
        {28, "eTextDestination", "Please provide destination name"},
        {29, "eTextTopic", "Please enter topic/description details"},
        {31, "eTextTopic", "Please enter topic/description details"},
        {32, "eTextTopic", "Please enter topic/description details"},
    };

    @Before
    public void setUp() {
        // The singleton is static, so this clears premium state or plans left behind by earlier
        // tests.
        PremiumManager.instance = null;
        // an unpaid user with free messages left
        new UsageCounter(RuntimeEnvironment.getApplication()).editor.putInt(UsageCounter.KEY_COUNT, 3).commit();
    }

    /**
     * The position extra is always passed, so the floating-button case isn't covered here.
     */
    private static AICreateActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AICreateActivity.class).putExtra("position", position);
        return Robolectric.buildActivity(AICreateActivity.class, intent).setup().get();
    }

    /**
     * Finds a view by its resource name, e.g. "eTextTopic", so the table strings need no R
     * constants.
     */
    private static <T extends View> T view(AICreateActivity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /**
     * Fires the dropdown's item listener with the index as both position and id, passing the
     * dropdown itself as the parent.
     */
    private static void pick(AICreateActivity activity, String name, int index) {
        AutoCompleteTextView dropdown = view(activity, name);
        dropdown.getOnItemClickListener().onItemClick(null, dropdown, index, index);
    }

    @Test
    public void eachFormSendsItsPromptAndOtherTextIsUsed() {
        for (Object[] form : FORMS) {
            AICreateActivity activity = open((Integer) form[0]);
            // For example, "eTextAge=30" sets text, and "acSelectTone=1" picks the second tone
            // entry.
            for (String fill : ((String) form[1]).split(";")) {
                String[] pair = fill.split("=");
                if (pair[0].startsWith("ac")) {
                    pick(activity, pair[0], Integer.parseInt(pair[1]));
                } else {
                    ((EditText) view(activity, pair[0])).setText(pair[1]);
                }
            }
            // Index 5 of the language list is the "Other" entry, which must reveal the free-text
            // language field.
            pick(activity, "acSelectLanguage", 5);
            assertEquals(View.VISIBLE, view(activity, "tilOtherLanguage").getVisibility());
            ((EditText) view(activity, "eTextOtherLanguage")).setText("Latin");
            // The looper isn't idled after the click, so the test expects the screen to start by
            // the time the click returns.
            view(activity, "btnWriteForMe").performClick();

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(AIResultActivity.class.getName(), started.getComponent().getClassName());
            // Unlike the opening-only check in AICreateFormsTest, the whole prompt must match.
            assertEquals(form[4], started.getStringExtra("msg"));
            // A missing type extra reads as -1 and fails even the rows that expect 0.
            assertEquals(form[2], started.getIntExtra("type", -1));
            assertEquals(form[3], started.getStringExtra("subject"));
        }
    }

    @Test
    public void emptyRequiredFieldShowsItsErrorAndNothingOpens() {
        for (Object[] form : EMPTY) {
            AICreateActivity activity = open((Integer) form[0]);
            // Nothing has been filled, so validation stops at the first required field.
            view(activity, "btnWriteForMe").performClick();
            // String.valueOf turns a missing error into "null", so a form with no error fails the
            // assert instead of throwing a NullPointerException.
            assertEquals(form[2], String.valueOf(((EditText) view(activity, (String) form[1])).getError()));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
