/*
 * Reads the stored user state and the intent's extras, lets formAt pick one form fragment by tile
 * position, and puts it into the create container. Every form gets the same billing state and null
 * for the plan count; the position alone decides the fragment class and the mode code passed with
 * it.
 */
package com.lib.chat.gpt.main.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.app.ai.essay.writer.R;

import app.ai.create.AcademicWriteFragment;
import app.ai.create.AiNovelFragment;
import app.ai.create.AiSmartChatFragment;
import app.ai.create.AiStoryFragment;
import app.ai.create.ArticleFormFragment;
import app.ai.create.BioGenFragment;
import app.ai.create.CharacterDevFragment;
import app.ai.create.CodeFragment;
import app.ai.create.CourseFragment;
import app.ai.create.EmailWriterFragment;
import app.ai.create.EssayFormFragment;
import app.ai.create.EssayFragment;
import app.ai.create.JokeFragment;
import app.ai.create.LegalDocFragment;
import app.ai.create.LyricFragment;
import app.ai.create.MealPlannerFragment;
import app.ai.create.NewsletterFragment;
import app.ai.create.OutlineFormFragment;
import app.ai.create.PoetryFragment;
import app.ai.create.ProductReviewFragment;
import app.ai.create.RewriteFragment;
import app.ai.create.ScriptFragment;
import app.ai.create.SummaryWriterFragment;
import app.ai.create.TranslatorFragment;
import app.ai.create.TravelPlanFragment;
import app.ui.BaseActivity;
import billing.BillingState;
import ebook.EbookContentFragment;
import ebook.EbookFragment;
import ebook.EbookTitleFragment;
import l9.ServiceLocator;

/**
 * Hosts one writing form under the shared toolbar and "write for me" button. The extra
 * "position" is the home tile that was tapped (home_header_item_* order); without it the essay
 * form opens. The extra "subject" prefills the form.
 */
public class AICreateActivity extends BaseActivity {
    /**
     * Shared by every form formAt builds; onCreate sets it before formAt runs, so no form receives
     * null.
     */
    public BillingState billingState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_create);
        // The stored user state; an unpaid one when none is stored. No plan count is passed, so the
        // forms read the free count from UsageCounter.
        billingState = (BillingState) ServiceLocator.get(this, BillingState.class);
        // The fallback is not stored back through ServiceLocator, so each launch without stored
        // state builds a fresh one.
        if (billingState == null) {
            billingState = new BillingState();
        }
        // A missing subject is passed on as an empty string, so forms never receive null.
        String subject = getIntent().getStringExtra("subject");
        // Position defaults to 0, which matches no case and falls to the default EssayFragment;
        // tile 1 opens EssayFormFragment instead, with code 0.
        Fragment form = formAt(getIntent().getIntExtra("position", 0), subject == null ? "" : subject);
        // replace removes whatever fragment the container already holds, so a recreated activity
        // shows only the new form; without addToBackStack, Back leaves the activity rather than
        // removing the form.
        getSupportFragmentManager().beginTransaction().replace(R.id.flCreateContainer, form).commit();
    }

    /**
     * The form of a home tile, with the type code of its mode.
     */
    public Fragment formAt(int position, String subject) {
        // Any position without a case, including negatives and anything above 32, falls to the
        // default essay form instead of failing.
        switch (position) {
            case 1: return new EssayFormFragment(subject, 0, billingState, null);
            // Same class as tile 1 but mode 10; the code, not the class, separates these two
            // tiles.
            case 2: return new EssayFormFragment(subject, 10, billingState, null);
            case 3: return new AcademicWriteFragment(subject, 0, billingState, null);
            case 4: return new AiNovelFragment(subject, 0, billingState, null);
            // Tiles 4, 5 and 6 share AiNovelFragment with codes 0, 5 and 6.
            case 5: return new AiNovelFragment(subject, 5, billingState, null);
            case 6: return new AiNovelFragment(subject, 6, billingState, null);
            case 7: return new AiSmartChatFragment(subject, 0, billingState, null);
            case 8: return new AiStoryFragment(subject, 0, billingState, null);
            case 9: return new ArticleFormFragment(subject, 0, billingState, null);
            case 10: return new BioGenFragment(subject, 0, billingState, null);
            // The only form built without the subject, so a "subject" extra has no effect on this
            // tile.
            case 11: return new CharacterDevFragment(4, billingState, null);
            case 12: return new CodeFragment(subject, 0, billingState, null);
            case 13: return new CourseFragment(subject, 0, billingState, null);
            case 14: return new EmailWriterFragment(subject, 0, billingState, null);
            // Tiles 14 and 15 share EmailWriterFragment with codes 0 and 11.
            case 15: return new EmailWriterFragment(subject, 11, billingState, null);
            case 16: return new JokeFragment(subject, 0, billingState, null);
            case 17: return new LegalDocFragment(subject, 0, billingState, null);
            case 18: return new LyricFragment(subject, 0, billingState, null);
            case 19: return new MealPlannerFragment(subject, 0, billingState, null);
            case 20: return new NewsletterFragment(subject, 0, billingState, null);
            case 21: return new OutlineFormFragment(subject, 0, billingState, null);
            case 22: return new PoetryFragment(subject, 0, billingState, null);
            case 23: return new ProductReviewFragment(subject, 0, billingState, null);
            case 24: return new RewriteFragment(subject, 7, billingState, null);
            case 25: return new ScriptFragment(subject, 0, billingState, null);
            case 26: return new SummaryWriterFragment(subject, 0, billingState, null);
            case 27: return new TranslatorFragment(subject, 0, billingState, null);
            case 28: return new TravelPlanFragment(subject, 0, billingState, null);
            // Tiles 29 to 32 are the ebook forms; 29 and 30 share EbookFragment with codes 0 and
            // 5, the same 5 that tile 5 passes to its novel form.
            case 29: return new EbookFragment(subject, 0, billingState, null);
            case 30: return new EbookFragment(subject, 5, billingState, null);
            case 31: return new EbookTitleFragment(subject, 8, billingState, null);
            case 32: return new EbookContentFragment(subject, 9, billingState, null);
            default: return new EssayFragment(subject, 0, billingState, null);
        }
    }
}
