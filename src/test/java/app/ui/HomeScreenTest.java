/*
 * Drives the dashboard's home tab end to end: the header tiles, the Templates and History tabs,
 * the create and buy-premium buttons, and the screens they start. State outlives a test through
 * statics and storage. setUp therefore clears PremiumManager.instance and sets a device id, and
 * tearDown closes and nulls the AppDatabase singleton by reflection. Premium status and message
 * count are written through UsageCounter before the home screen opens. History rows are written
 * with HistoryHelper's SaveTask. Background loads are waited on with await, which polls a
 * condition while idling the main looper.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.app.ai.essay.writer.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.google.gson.Gson;
import com.lib.chat.gpt.main.activity.AICreateActivity;
import com.lib.chat.gpt.main.activity.AIResultActivity;
import com.lib.chat.gpt.main.activity.DashboardActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import adapter.HeaderAdapter;
import adapter.HistoryAdapter;
import adapter.TemplateAdapter;
import app.ai.create.EmailWriterFragment;
import app.ai.create.EssayFragment;
import app.dao.AppDatabase;
import billing.BillingState;
import j3.HistoryHelper;
import premium.PremiumManager;
import standin.AiServiceStandIn;
import standin.ShadowBillingClientBuilder;
import usage.UsageCounter;

/**
 * Instrumenting com.android.billingclient lets ShadowBillingClientBuilder take over its builder
 * for every activity these tests start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBillingClientBuilder.class, instrumentedPackages = "com.android.billingclient")
public class HomeScreenTest {
    private Application app;
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity dashboard;

    @Before
    public void setUp() {
        // PremiumManager keeps a static instance. Clearing it stops one test's plans from leaking
        // into the next, which the buy-premium test relies on.
        PremiumManager.instance = null;
        app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID, so code that reads it sees the same value in every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() throws Exception {
        // The singleton sits in a private static field. The open instance is closed first and then
        // the field is nulled; nulling first would make getInstance build a new one that is never
        // closed.
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabase.getInstance(app).close();
        field.set(null, null);
    }

    private ChatFragment openHome() {
        // setup() drives create, start, resume and visible. The extra idle lets fragment
        // transactions posted during creation commit before the tab is looked up.
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each tab's fragment is tagged "tab_" plus its menu id, so this finds the home tab's
        // ChatFragment.
        return (ChatFragment) dashboard.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.navHome);
    }

    private Fragment child() {
        // Returns the fragment that currently fills fmContainerHome; in these tests that is
        // EmailTemplatesFragment or EmailHistoryFragment.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fmContainerHome);
    }

    private Intent nextStarted() {
        // Pops the next recorded start from the dashboard's shadow, so each call sees a newer
        // intent, or null when none is left.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so results
     * posted from background threads arrive. The final assert fails the test if the condition
     * never became true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void openHistoryTab(ChatFragment home) {
        // Position 1 of the tab strip is History. The holder exists only because openHome has
        // already laid the strip out.
        home.tabsList.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void saveResult(String subject, String text) throws Exception {
        // execute().get() blocks until the row is written, so it is stored before the next step.
        // The 14 comes back later as the "type" extra when the row is reopened.
        new HistoryHelper(app, (id, items) -> { }).new SaveTask(14, subject, text, 1).execute().get();
    }

    @Test
    public void homeShowsTilesTabsAndButtonsAndHidesBuyPremiumForAPremiumUser() {
        ChatFragment home = openHome();

        // One tile per entry of home_header_item_titles.
        assertEquals(app.getResources().getStringArray(R.array.home_header_item_titles).length, home.headersAdapter.getItemCount());
        assertEquals("Templates", home.tabs.get(0).title);
        assertEquals("History", home.tabs.get(1).title);
        assertTrue(child() instanceof EmailTemplatesFragment);
        // With no stored premium state the user is free, so buy-premium shows.
        assertEquals(View.VISIBLE, home.buyPremiumButton.getVisibility());
        assertEquals(View.VISIBLE, home.createAiButton.getVisibility());

        BillingState premium = new BillingState();
        premium.isPremium = true;
        // The premium flag is stored as BillingState JSON, the form the home screen reads when it
        // opens again.
        new UsageCounter(app).saveStateJson(new Gson().toJson(premium));
        assertEquals(View.GONE, openHome().buyPremiumButton.getVisibility());
        controller.recreate(); // turned: the home tab that the system restores hides it too
        assertEquals(View.GONE, ((ChatFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("tab_" + R.id.navHome)).buyPremiumButton.getVisibility());
    }

    @Test
    public void createButtonOpensTheEssayFormWhoseResultShowsTheReply() throws Exception {
        UsageCounter counter = new UsageCounter(app); // a free user with messages left, as the splash stores it
        counter.saveStateJson("{\"id\":1,\"isPremium\":false}");
        // commit() writes synchronously, so the count of 5 is stored before the click that reads
        // it.
        counter.editor.putInt(UsageCounter.KEY_COUNT, 5).commit();
        openHome().createAiButton.performClick();

        Intent started = nextStarted();
        assertEquals(AICreateActivity.class.getName(), started.getComponent().getClassName());
        // The create button passes no extras, and with none the form shows EssayFragment, as
        // checked next.
        assertNull(started.getExtras());
        AICreateActivity create = Robolectric.buildActivity(AICreateActivity.class, started).setup().get();
        assertTrue(create.getSupportFragmentManager().findFragmentById(R.id.flCreateContainer) instanceof EssayFragment);

        ((EditText) create.findViewById(R.id.eTextKeyPoints)).setText("climate change");
        create.findViewById(R.id.btnWriteForMe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent form = shadowOf(create).getNextStartedActivity();
        // The prompt joins the key points with the essay form's defaults. The subject carries the
        // raw key points, and type 0 goes with this essay form.
        assertTrue(form.getStringExtra("msg").startsWith("Write an essay on climate change & essay type to be Descriptive"));
        assertEquals(0, form.getIntExtra("type", -1));
        assertEquals("climate change", form.getStringExtra("subject"));
        // The base URL is published as a system property, and the finally block stops the service
        // and clears the property so later tests cannot reach it.
        AiServiceStandIn service = AiServiceStandIn.start(0, "/production/");
        System.setProperty("api.base.url", service.baseUrl);
        try {
            AIResultActivity result;
            synchronized (service) { // the reply is held back until the result screen has read the count
                result = Robolectric.buildActivity(AIResultActivity.class, form).setup().get();
                // Inside the lock, this waits until the result screen has set remainingMessages,
                // which stays 0 until its count lookup is done.
                await(() -> result.remainingMessages != 0);
            }
            // The progress dialog closes once the reply has come back.
            await(() -> !result.progressDialog.isShowing());
            // Advances the clock by 30 ms per character plus two more steps; for a 200-character
            // reply that is 30 × 202 = 6060 ms, enough for the typed text to be complete.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30L * (result.typeWriter.text.length() + 2)));
            assertEquals(form.getStringExtra("msg"), service.lastPrompt);
            // The whole reply must be on screen, not a partly typed prefix.
            assertEquals("Essay on climate change\n- essay type to be Descriptive\n- essay tone to be Formal\n- make it plagiarism free\n- Keep the language English",
                    result.typeWriter.getText().toString());
        } finally {
            service.stop();
            System.clearProperty("api.base.url");
        }
    }

    @Test
    public void everyTileOpensTheFormCreateMapsToItsPositionUnderTheFormsOwnTitle() {
        ChatFragment home = openHome();
        // the tile names the job; the form titles itself: its mode's label, else the generic "AI Writer"
        Map<Integer, String> modeTitles = Map.of(2, "Write an Article", 5, "Create Outline", 6, "Plot Twist Generator",
                11, "Character Development", 15, "Reply to Email", 24, "Content Rewriter", 30, "Ebook Outline",
                31, "Ebook Title", 32, "Ebook Content");

        for (int i = 0; i < home.headersAdapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position with viewType 0, so the loop
            // does not depend on which tiles the list has laid out.
            HeaderAdapter.HeaderHolder holder = home.headersAdapter.createViewHolder(home.headersList, 0);
            home.headersAdapter.bindViewHolder(holder, i);
            holder.item.performClick();
            Intent started = nextStarted();
            assertEquals(AICreateActivity.class.getName(), started.getComponent().getClassName());
            // The tile's adapter position travels as the "position" extra, and AICreateActivity
            // chooses its form from it.
            assertEquals(i, started.getIntExtra("position", -1));
            // Each intent is launched for real so the title the form sets can be read from the
            // toolbar.
            Toolbar toolbar = Robolectric.buildActivity(AICreateActivity.class, started).setup().get().findViewById(R.id.toolbar);
            assertEquals(modeTitles.getOrDefault(i, "AI Writer"), toolbar.getTitle().toString());
        }
    }

    @Test
    public void templatesTabListsTheTemplatesAndATapOpensTheEmailWriterWithThatSubject() {
        openHome();
        EmailTemplatesFragment templates = (EmailTemplatesFragment) child();
        String[] titles = app.getResources().getStringArray(R.array.tab_predefine_templates);
        assertEquals(titles.length, templates.adapter.getItemCount());

        TemplateAdapter.TemplateHolder row = templates.adapter.createViewHolder(templates.templatesList, 0);
        // Binding position 1, not 0, shows the row reflects its own index.
        templates.adapter.bindViewHolder(row, 1);
        assertEquals(titles[1], row.title.getText().toString());
        row.title.performClick();

        AICreateActivity create = Robolectric.buildActivity(AICreateActivity.class, nextStarted()).setup().get();
        Fragment form = create.getSupportFragmentManager().findFragmentById(R.id.flCreateContainer);
        assertTrue(form instanceof EmailWriterFragment);
        // The tapped template's title is prefilled as the email writer's key points.
        assertEquals(titles[1], ((EmailWriterFragment) form).keyPointsText.getText().toString());
    }

    @Test
    public void historyTabSaysNoRecordWhenNothingIsSaved() throws Exception {
        ChatFragment home = openHome();
        openHistoryTab(home);

        EmailHistoryFragment history = (EmailHistoryFragment) child();
        // History loads off the main thread, so the test waits for the empty-state text before
        // checking the list.
        await(() -> history.noRecordText.getVisibility() == View.VISIBLE);
        // The tabs model marks History, at index 1, as selected.
        assertTrue(home.tabs.get(1).selected);
        assertEquals(View.GONE, history.historyList.getVisibility());
    }

    @Test
    public void historyTabListsNewestFirstShowsAResultSavedMeanwhileAndReopensIt() throws Exception {
        saveResult("Leave request", "Dear manager, ...");
        ChatFragment home = openHome();
        openHistoryTab(home);
        EmailHistoryFragment history = (EmailHistoryFragment) child();
        // The adapter stays null until the first load completes, hence the null check.
        await(() -> history.adapter != null && history.adapter.getItemCount() == 1);

        // a result saved while the tab is open shows when the dashboard comes back
        saveResult("Thank you note", "Thank you for ...");
        // pause().resume() is the dashboard coming back. The next await gives the reload time to
        // show both rows.
        controller.pause().resume();
        await(() -> history.adapter.getItemCount() == 2);

        // Templates, then Back: the history list is built anew and still shows both
        home.tabsList.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back pops the switch to Templates and restores the same history fragment instance, as
        // the identity check below shows.
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(child() == history);
        await(() -> history.historyList.getAdapter() != null && history.historyList.getAdapter().getItemCount() == 2);
        dashboard.getOnBackPressedDispatcher().onBackPressed(); // and Back again to the first templates list
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((EmailTemplatesFragment) child()).templatesList.getAdapter().getItemCount() > 0);

        // Row 0 is the note saved second, so the list is newest first.
        HistoryAdapter.HistoryHolder first = history.adapter.createViewHolder(history.historyList, 0);
        history.adapter.bindViewHolder(first, 0);
        assertEquals("Thank you note", first.subject.getText().toString());
        // Reopening passes the stored text, subject and the type 14 given to saveResult, so the
        // result screen can show the saved text.
        first.itemView.performClick();
        Intent started = nextStarted();
        assertEquals(AIResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Thank you for ...", started.getStringExtra("email_result"));
        assertEquals("Thank you note", started.getStringExtra("subject"));
        assertEquals(14, started.getIntExtra("type", -1));
    }

    @Test
    public void buyPremiumOpensThePlansFetchWithoutPlansAndThePaywallWithThem() {
        ChatFragment home = openHome();

        // With a fresh PremiumManager and no plans loaded, the button goes to FetchPlansActivity
        // to load them first.
        home.buyPremiumButton.performClick();
        assertEquals(FetchPlansActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Any non-null plans list, even an empty one, sends the button straight to the paywall,
        // started for a result.
        PremiumManager.getInstance().plans = new ArrayList<>();
        home.buyPremiumButton.performClick();
        assertEquals(SubscriptionActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
