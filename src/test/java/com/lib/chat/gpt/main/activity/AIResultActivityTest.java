/*
 * Tests the result screen that sends a prompt to the AI service, types out the reply, spends a
 * free message or a plan credit, saves the reply to history and later asks for an in-app review.
 * The service is started once for the class, with api.base.url pointing at it, and it counts
 * requests and keeps the last prompt. setUp stores a device-1 user row and a message count of 5.
 * seedUser runs its DAO calls on another thread through inBackground and saves the row as
 * UsageCounter's state. launch waits for the plan lookup and then for the progress dialog;
 * settleBackground gives background writes time to finish.
 */
package com.lib.chat.gpt.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.billing.activity.SubscriptionActivity;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.dao.AppDatabase;
import billing.BillingState;
import billing.CountLimit;
import entity.HistoryEntry;
import standin.AiServiceStandIn;
import usage.UsageCounter;

@RunWith(RobolectricTestRunner.class)
public class AIResultActivityTest {
    private static AiServiceStandIn service;
    private Application app;
    private AppDatabase db;
    private BillingState user;

    @BeforeClass
    public static void startService() throws Exception {
        // One service for the whole class. Tests read requestCount before and after, so they do
        // not depend on earlier tests' requests.
        service = AiServiceStandIn.start(0, "/production/");
        System.setProperty("api.base.url", service.baseUrl);
    }

    @AfterClass
    public static void stopService() {
        // Stopping the service and clearing the property keeps other test classes from reaching
        // it.
        service.stop();
        System.clearProperty("api.base.url");
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Kept in db so tearDown closes this same instance.
        db = AppDatabase.getInstance(app);
        user = new BillingState();
        // deviceId must be set before seedUser, which inserts this object if no row exists. user
        // is then replaced by the stored row, which carries the id later checked on history rows.
        user.deviceId = "device-1";
        user = seedUser(false);
        // A free user starts with 5 messages, so one reply leaves getCount at 4.
        new UsageCounter(app).editor.putInt("default_msg_count", 5).commit();
    }

    @After
    public void tearDown() throws Exception {
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        // Closed before the field is nulled, so the next test opens a new database.
        db.close();
        field.set(null, null);
    }

    private <T> T inBackground(Callable<T> work) throws Exception {
        // A new single-thread executor per call. get() blocks until the work finishes and rethrows
        // its failure wrapped in ExecutionException; shutdown lets the thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(work).get();
        } finally {
            executor.shutdown();
        }
    }

    private BillingState seedUser(boolean premium) throws Exception {
        user.isPremium = premium;
        BillingState row = inBackground(() -> {
            // Inserts only once; later calls just set isPremium on the existing row.
            if (!db.userDao().existsByDeviceId("device-1")) {
                db.userDao().insertUser(user);
            }
            db.userDao().updateUserPremium("device-1", premium);
            return db.userDao().getUserByDeviceId("device-1");
        });
        // Saves the stored row as UsageCounter's state JSON, so that state matches the database.
        new UsageCounter(app).saveStateJson(new Gson().toJson(row));
        return row;
    }

    private static Intent form(String msg, int type, String subject) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIResultActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", type);
        intent.putExtra("subject", subject);
        return intent;
    }

    private void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep gives background threads time to post before the next idle picks their results
        // up.
        Thread.sleep(20);
    }

    /** Starts the screen as a form does; the reply is held back until the plan lookup is in. */
    private AIResultActivity launch(Intent intent) throws Exception {
        AIResultActivity activity;
        synchronized (service) {
            activity = Robolectric.buildActivity(AIResultActivity.class, intent).setup().get();
            // Up to 250 rounds (about 5 s of sleep) while remainingMessages is still 0.
            for (int i = 0; i < 250 && activity.remainingMessages == 0; i++) {
                idle();
            }
        }
        // Then up to 500 rounds (about 10 s) for the progress dialog to close once the reply is
        // in.
        for (int i = 0; i < 500 && activity.progressDialog.isShowing(); i++) {
            idle();
        }
        return activity;
    }

    private void finishTyping(AIResultActivity activity) {
        // Advances the clock 30 ms per character plus two steps. The 49-character photosynthesis
        // reply gives 30 × 51 = 1530 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30L * (activity.typeWriter.text.length() + 2)));
    }

    private void settleBackground() throws Exception {
        // An empty task on a fresh thread, then ten idle rounds (about 200 ms of sleep), giving
        // the screen's background writes time to finish and post back.
        inBackground(() -> null);
        for (int i = 0; i < 10; i++) {
            idle();
        }
    }

    @Test
    public void replyIsTypedOutCountedSavedAndFollowedByReview() throws Exception {
        int sent = service.requestCount;
        String msg = "write a summary for photosynthesis & keep the tone Formal";
        // For type 5 the screen's heading is "Your Outline".
        AIResultActivity activity = launch(form(msg, 5, "photosynthesis"));

        assertEquals(sent + 1, service.requestCount);
        assertEquals(msg, service.lastPrompt);
        assertEquals("Your Outline", activity.heading.getText().toString());
        String reply = "Summary for photosynthesis\n- keep the tone Formal";
        assertEquals(View.VISIBLE, activity.scrollView.getVisibility());
        // Right after launch only part of the reply has been typed.
        assertTrue(activity.typeWriter.getText().length() < reply.length());
        finishTyping(activity);
        assertEquals(reply, activity.typeWriter.getText().toString());
        // The free user sees the crown once the reply is shown.
        assertEquals(View.VISIBLE, activity.bottomCrownImage.getVisibility());

        settleBackground();
        // One reply spends one free message: 5 becomes 4.
        assertEquals(4, new UsageCounter(app).getCount());
        List<HistoryEntry> history = inBackground(() -> db.historyDao().getAll());
        assertEquals(1, history.size());
        assertEquals(5, history.get(0).type);
        assertEquals("photosynthesis", history.get(0).subject);
        assertEquals(reply, history.get(0).msgResult);
        // The history row belongs to the seeded user's id.
        assertEquals(user.id, history.get(0).userId);

        // 5 s later the real review library is asked; with no store it fails without a crash
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settleBackground();
        // The review request appears in the PlayCore log, and the screen stays open.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(log -> log.msg.contains("requestInAppReview")));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachReplySpendsPlanCreditAndTheLastOneExpiresThePlan() throws Exception {
        // A premium user with a subs plan holding 2 of 2 credits.
        user = seedUser(true);
        CountLimit plan = new CountLimit();
        plan.userDetailRecordId = user.id;
        plan.productType = "subs";
        plan.totalCredit = 2;
        plan.availableCredit = 2;
        // insert returns the new row's id, checked later to show the same row is updated.
        long planId = inBackground(() -> db.countLimitDao().insert(plan));

        AIResultActivity first = launch(form("write a poem", 0, "poem"));
        // The crown is hidden for a premium user.
        assertEquals(View.GONE, first.crownIcon.getVisibility());
        settleBackground();
        CountLimit stored = inBackground(() -> db.countLimitDao().findById(user.id));
        // First reply: credit 2 → 1, plan still active, and the free count stays at 5 because the
        // plan's credit was spent.
        assertEquals(1, stored.availableCredit);
        assertFalse(stored.isPlanExpired);
        assertEquals(5, new UsageCounter(app).getCount());

        launch(form("write a poem", 0, "poem"));
        settleBackground();
        stored = inBackground(() -> db.countLimitDao().findById(user.id));
        // The same plan row is updated, not replaced.
        assertEquals(planId, (long) stored.id);
        assertEquals(0, stored.availableCredit);
        // Credit 1 → 0 marks the plan expired and turns the stored user back to unpaid.
        assertTrue(stored.isPlanExpired);
        assertFalse(inBackground(() -> db.userDao().getUserByDeviceId("device-1")).isPremium);
    }

    @Test
    public void serviceErrorShowsRetryAndRetrySendsAgain() throws Exception {
        int sent = service.requestCount;
        // This blank prompt with an empty subject ends in the error toast and the retry layout
        // instead of a reply.
        AIResultActivity activity = launch(form(" ", 0, ""));
        assertEquals("Error, Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.retryLayout.getVisibility());
        assertEquals(View.GONE, activity.scrollView.getVisibility());
        activity.copyImage.performClick(); // no reply yet: nothing to copy or share
        activity.shareImage.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Retry sends the request again, two requests in total for this test.
        activity.retryLayout.performClick();
        for (int i = 0; i < 500 && activity.progressDialog.isShowing(); i++) {
            idle();
        }
        assertEquals(sent + 2, service.requestCount);
        settleBackground();
        // The count stays 5, so neither attempt spent a message.
        assertEquals(5, new UsageCounter(app).getCount());
    }

    @Test
    public void withoutConnectionNothingIsSent() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows the offline toast and sends nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        int sent = service.requestCount;
        Robolectric.buildActivity(AIResultActivity.class, form("write a poem", 0, "poem")).setup();
        settleBackground();
        assertEquals("You are not connected to Internet.", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, service.requestCount);
    }

    @Test
    public void passedInTextShowsAtOnceAndCanBeCopiedSharedMailedOrUpgraded() throws Exception {
        int sent = service.requestCount;
        // An email_result extra supplies the text ready-made, so no request is sent and the
        // heading reads "Your Result".
        Intent intent = new Intent(app, AIResultActivity.class).putExtra("email_result", "Trip plan\nDay one: the coast").putExtra("type", 12);
        AIResultActivity activity = Robolectric.buildActivity(AIResultActivity.class, intent).setup().get();
        settleBackground();
        assertEquals(sent, service.requestCount);
        assertEquals("Your Result", activity.heading.getText().toString());
        assertEquals("Trip plan\nDay one: the coast", activity.typeWriter.getText().toString());
        assertEquals(View.GONE, activity.mailImage.getVisibility());

        activity.copyImage.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy places the whole text as the clipboard's first item.
        assertEquals("Trip plan\nDay one: the coast", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.shareImage.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share wraps a send intent carrying the text in a chooser.
        assertEquals("Trip plan\nDay one: the coast", share.getStringExtra(Intent.EXTRA_TEXT));

        activity.mailImage.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail intent splits the text at its line break: subject "Trip plan", body "Day one:
        // the coast".
        assertEquals("Trip plan", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Day one: the coast", mail.getStringExtra(Intent.EXTRA_TEXT));

        activity.crownIcon.performClick();
        // The crown starts the subscription screen for a result.
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
