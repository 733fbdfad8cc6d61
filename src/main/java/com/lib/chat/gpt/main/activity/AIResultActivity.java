/*
 * Shows one AI-written result: either text passed in through the launch intent, or the reply to a
 * prompt sent to a remote completion endpoint through Retrofit. onCreate reads the extras and
 * wires the views, and when a prompt is present it calls sendRequest, whose reply comes back to
 * onResponse or onFailure. A successful reply is typed out by the TypeWriter view, spends one
 * message from the remaining count, updates either the stored counter or the plan credit, and is
 * saved to history. The billing helpers report back through the listener methods, which fill
 * userInfo and messageCounter, and onResume starts those fetches while either is still null.
 * onClick handles the copy, share, mail, retry and crown taps.
 */
package com.lib.chat.gpt.main.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import app.ui.BaseActivity;
import b9.ReviewPrompt;

import com.app.ai.essay.writer.R;
import com.billing.activity.SubscriptionActivity;
import com.lib.chat.gpt.main.custom.TypeWriter;
import com.lib.chat.gpt.main.model.request.FirebaseAPIRequest;
import com.lib.chat.gpt.main.model.response.ChatResp;

import analytics.Analytics;
import com.google.android.play.core.review.ReviewManagerFactory;
import okhttp3.logging.HttpLoggingInterceptor;
import usage.UsageCounter;
import com.google.android.play.core.review.ReviewManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import j3.HistoryHelper;
import j3.PurchaseSyncer;
import j3.ProductFetcher;
import j9.APIService;
import j9.ApiClient;
import j9.ApiLogger;
import j9.ErrorBody;
import j9.RequestInterceptor;
import retrofit2.converter.gson.GsonConverterFactory;
import k9.LoadingDialog;
import entity.HistoryEntry;
import billing.CountLimit;
import billing.BillingState;
import l9.ServiceLocator;
import com.google.gson.Gson;
import text.TextHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Acts as its own click listener, its own Retrofit callback and the listener for all three
 * helpers, so every one of their results arrives on this instance and shares its fields.
 */
public class AIResultActivity extends BaseActivity implements View.OnClickListener, Callback<ChatResp>, ProductFetcher.ProductListener, PurchaseSyncer.PurchaseSyncListener, HistoryHelper.Listener {

    /**
     * Serves as the "not yet loaded" marker for remainingMessages and as the first argument of
     * every Analytics.log call here.
     */
    public static final int DEFAULT_VALUE = 0;
    public LoadingDialog progressDialog;
    public ChatResp chatResponse;
    public ScrollView scrollView;
    public ImageView crownIcon;
    public AppCompatTextView heading;
    public TypeWriter typeWriter;
    public AppCompatImageView shareImage;
    public AppCompatImageView copyImage;
    public AppCompatImageView mailImage;
    public AppCompatImageView bottomCrownImage;
    public RelativeLayout retryLayout;
    public Activity activity;
    public Toolbar toolbar;
    /**
     * prompt and resultText select the mode. A non-empty prompt makes onCreate send a request, and
     * a non-empty resultText is shown as it is.
     */
    public String prompt = "";
    public String resultText = "";
    public UsageCounter preferences;
    /**
     * Messages left. A value of 0 is read as "not loaded", so applyPurchaseState fills it, and
     * each successful reply in onResponse lowers it by one.
     */
    public int remainingMessages = 0;
    public ErrorBody errorBody;
    public Handler handler;
    public ReviewManager reviewManager;
    /**
     * Chooses the heading in onCreate, where 4 to 11 have their own labels, and is stored with
     * each saved history entry.
     */
    public int resultType = 0;
    public ProductFetcher userInfoTask;
    public PurchaseSyncer counterTask;
    public HistoryHelper historyHelper;
    public BillingState userInfo;
    public String subject = "";
    /**
     * Plan credit record delivered to applyPurchaseState. While it is null, the count lives in
     * preferences under default_msg_count instead.
     */
    public CountLimit messageCounter;

    /**
     * This screen only saves history through HistoryHelper, so a loaded list is ignored.
     */
    @Override
    public void onHistoryLoaded(long id, List<HistoryEntry> items) {
    }

    /**
     * Fills remainingMessages only while it is still 0. The source is the plan's availableCredit
     * when a record arrives and the preferences count when it does not. For example, with
     * remainingMessages at 0 and availableCredit 5, it becomes 5, while a second call with credit
     * 3 leaves it at 5. A count that has dropped to 0 is reloaded the same way.
     */
    @Override
    public void applyPurchaseState(long id, CountLimit userMessage) {
        this.messageCounter = userMessage;
        if (userMessage == null) {
            if (remainingMessages == DEFAULT_VALUE) {
                remainingMessages = preferences.getCount();
            }
        } else {
            if (remainingMessages == DEFAULT_VALUE) {
                remainingMessages = userMessage.availableCredit;
            }
        }
        Analytics.log(DEFAULT_VALUE, String.valueOf(remainingMessages), "", "event_app_chat_message_count_updated");
    }

    /**
     * Requires an active network that reports both connected and available. Otherwise only a toast
     * is shown, and neither the dialog nor a request starts. Each call builds a fresh client and
     * service, so a retry repeats the whole setup.
     */
    public final void sendRequest() {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        boolean isAvailable = activeNetwork != null &&
                activeNetwork.isAvailable();
        if (isConnected && isAvailable) {
            progressDialog.show();

            // temperature and top_p of 0.2 with n = 1 ask for a single, fairly focused completion
            // of the stored prompt.
            FirebaseAPIRequest request = new FirebaseAPIRequest();
            request.temperature = 0.2;
            request.top_p = 0.2;
            request.n = 1;
            request.prompt = this.prompt;

            // Builds the HTTP client and the Retrofit service for the configured account
            ApiClient.context = activity;
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            RequestInterceptor requestInterceptor = new RequestInterceptor();
            clientBuilder.addInterceptor(requestInterceptor);
            // OkHttp runs application interceptors in the order they are added. The logging
            // interceptor comes after RequestInterceptor, so it logs the request as
            // RequestInterceptor left it, bodies included.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new ApiLogger());
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            clientBuilder.addInterceptor(loggingInterceptor);
            TimeUnit unit = TimeUnit.SECONDS;
            // Connect, read and write each get 60 seconds, which leaves room for slow completions
            // before onFailure is called.
            clientBuilder.connectTimeout(60L, unit);
            clientBuilder.readTimeout(60L, unit);
            clientBuilder.writeTimeout(60L, unit);
            OkHttpClient client = clientBuilder.build();
            // The api.base.url system property, when set, overrides the choice. Otherwise the
            // account_name string resource picks one of three production URLs, and a name matching
            // none of them gives an empty string.
            String baseUrl = System.getProperty("api.base.url") != null ? System.getProperty("api.base.url") : ApiClient.context.getResources().getString(R.string.account_name)
                    .equals("northwind") ? "https://northwind.example/production/"
                    : ApiClient.context.getResources().getString(R.string.account_name)
                    .equals("bluepeak") ? "https://bluepeak.example/production/"
                    : ApiClient.context.getResources().getString(R.string.account_name)
                    .equals("redmaple") ? "https://redmaple.example/production/"
                    : "";
            HttpUrl httpUrl = HttpUrl.get(baseUrl);
            List<String> pathSegments = httpUrl.pathSegments();
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                String message = "baseUrl must end in /: " + httpUrl;
                throw new IllegalArgumentException(message);
            }
            Gson gson = new Gson();
            Retrofit retrofit = new Retrofit.Builder().client(client).baseUrl(httpUrl).addConverterFactory(GsonConverterFactory.create(gson)).build();
            // Both checks throw before create if APIService is not a plain interface with no
            // parent interfaces.
            if (!APIService.class.isInterface()) {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            if (APIService.class.getInterfaces().length > 0) {
                throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
            }

            // The proxy that retrofit.create makes builds the HTTP call for each APIService call from
            // the methods parsed by retrofit.
            APIService service = retrofit.create(APIService.class);
            // enqueue runs the call off the main thread, and Retrofit on Android delivers
            // onResponse or onFailure back on the main thread.
            service.sendPrompt(request).enqueue(this);
        } else {
            Toast.makeText(activity, "You are not connected to Internet.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the error body line by line and joins the lines without separators before parsing the
     * result into errorBody. Any exception from reading or parsing is swallowed.
     */
    public final void handleErrorResponse(Response<ChatResp> response) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.errorBody()
                    .source()
                    .inputStream()));
            String line = "";
            try {

                while ((line = bufferedReader.readLine()) != null) {

                    stringBuilder.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            this.errorBody = (ErrorBody) ServiceLocator.parse(stringBuilder.toString(), ErrorBody.class);
        } catch (Exception ex) {
            // The generic message below is shown in every case
        }
        Toast.makeText(activity, "Error, Please try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_result);
        activity = this;
        // Expects extras on the launch intent. When msg is present it wins, and email_result is
        // read only when msg is absent.
        if (getIntent().getExtras().containsKey("msg")) {
            this.prompt = getIntent().getExtras().getString("msg");
        } else {
            this.resultText = getIntent().getExtras().getString("email_result");
        }
        if (getIntent().getExtras().containsKey("subject")) {
            this.subject = getIntent().getExtras().getString("subject");
        }
        if (getIntent().getExtras().containsKey("type")) {
            this.resultType = getIntent().getExtras().getInt("type");
        }
        Analytics.log(DEFAULT_VALUE, "", "", "event_app_ai_result_shown");

        progressDialog = new LoadingDialog(activity);
        preferences = new UsageCounter(this.activity);
        this.reviewManager = ReviewManagerFactory.create(this);
        this.handler = new Handler();
        // userInfo comes from the stored state JSON and may be null until applySubscriptionStatus
        // supplies it.
        userInfo = (BillingState) ServiceLocator.parse(preferences.getStateJson(), BillingState.class);

        userInfoTask = new ProductFetcher(this.activity, this);
        counterTask = new PurchaseSyncer(this.activity, this);
        historyHelper = new HistoryHelper(this.activity, this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        crownIcon = (ImageView) findViewById(R.id.imvCrown);
        heading = (AppCompatTextView) findViewById(R.id.txtHeading);
        scrollView = (ScrollView) findViewById(R.id.svMain);
        retryLayout = (RelativeLayout) findViewById(R.id.rlRetry);
        typeWriter = (TypeWriter) findViewById(R.id.txtEmailResult);
        mailImage = (AppCompatImageView) findViewById(R.id.imvMail);
        bottomCrownImage = (AppCompatImageView) findViewById(R.id.imvBottomCrown);
        copyImage = (AppCompatImageView) findViewById(R.id.imvCopyMsg);
        shareImage = (AppCompatImageView) findViewById(R.id.imvShareMsg);
        crownIcon.setOnClickListener(this);
        retryLayout.setOnClickListener(this);
        mailImage.setOnClickListener(this);
        bottomCrownImage.setOnClickListener(this);
        copyImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        crownIcon.setVisibility(View.VISIBLE);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        // Each type from 4 to 11 maps to its own label, so for example type 7 shows
        // label_your_rewriter, and any other value, including the default 0, shows
        // label_result_page_heading.
        if (resultType == 4) {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_your_characters)).toString());
        } else if (resultType == 5) {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_your_outline)).toString());
        } else if (resultType == 6) {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_your_plot_twist)).toString());
        } else if (resultType == 7) {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_your_rewriter)).toString());
        } else if (resultType == 8) {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_your_title)).toString());
        } else if (resultType == 9) {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_your_content)).toString());
        } else if (resultType == 10) {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_your_article)).toString());
        } else if (resultType == 11) {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_your_reply)).toString());
        } else {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_result_page_heading)).toString());
        }
        // The mail button appears only when the app_name string contains "Email".
        if (getResources().getString(R.string.app_name).contains("Email")) {
            mailImage.setVisibility(View.VISIBLE);
        } else {
            mailImage.setVisibility(View.GONE);
        }
        typeWriter.setMovementMethod(new ScrollingMovementMethod());

        // In result mode the passed text is shown at once, with no typing animation and no
        // request.
        if (resultText.length() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
            typeWriter.setText(TextHelper.newBuilder("").append(this.resultText).toString());
        }
        // Premium users see neither crown. With no stored state, the header crown stays visible
        // from above and the bottom crown keeps its layout setting.
        if (userInfo != null) {
            if (userInfo.isPremium) {
                crownIcon.setVisibility(View.GONE);
                bottomCrownImage.setVisibility(View.GONE);
            } else {
                crownIcon.setVisibility(View.VISIBLE);
                bottomCrownImage.setVisibility(View.VISIBLE);
            }
        }
        if (prompt.length() > 0) {
            sendRequest();
        }
    }

    @Override
    public void onResponse(Call<ChatResp> call, Response<ChatResp> response) {
        ChatResp body = response.body();
        if (body != null && response.code() == 200) {
            if (handler != null) {
                // Posts a ReviewPrompt for this activity to run 5000 ms after a successful reply.
                handler.postDelayed(new ReviewPrompt(this), 5000);
            }
            chatResponse = body;
            Analytics.log(DEFAULT_VALUE, TextHelper.newBuilder("Prompt token = ").append(chatResponse.usage.prompt_tokens).append("\nCompletion Tokens = ").append(chatResponse.usage.completion_tokens).append("\n Total Tokens = ").append(chatResponse.usage.total_tokens).toString(), "", "event_app_ai_result_generated");
            // One message is spent per successful reply. For example, a count of 3 becomes 2
            // before it is stored and logged.
            remainingMessages = remainingMessages - 1;
            if (messageCounter == null) {
                // commit writes synchronously, so the new count is saved before it is logged
                // below.
                preferences.editor.putInt("default_msg_count", remainingMessages);
                preferences.editor.commit();
            } else {
                messageCounter.availableCredit = remainingMessages;
                // When the last credit is spent, for example 1 becomes 0, the plan is marked
                // expired and synced with the expired flag. A ProductFetchTask then also runs;
                // otherwise only the remaining count is synced.
                if (remainingMessages == 0) {
                    messageCounter.isPlanExpired = true;
                    counterTask.new SyncTask(true, remainingMessages, messageCounter.id).execute();
                    userInfoTask.new ProductFetchTask(false, true).execute();
                } else {
                    messageCounter.isPlanExpired = false;
                    counterTask.new SyncTask(false, remainingMessages, messageCounter.id).execute();
                }
            }
            Analytics.log(DEFAULT_VALUE, String.valueOf(remainingMessages), "", "event_app_chat_message_count_updated");
            // Only the first choice is used. It is trimmed for display, while the history save
            // below stores the untrimmed content.
            String msg = chatResponse.choices.get(0).message.content.trim();
            scrollView.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
            typeWriter.setCharacterDelay(30);
            // Restarts the character-by-character animation with the new text
            typeWriter.text = TextHelper.concat("", msg);
            typeWriter.index = 0;
            typeWriter.setText("");
            // Removing any pending runnable first keeps an earlier animation from running
            // alongside the new one.
            typeWriter.handler.removeCallbacks(typeWriter.typeRunnable);
            typeWriter.handler.postDelayed(typeWriter.typeRunnable, typeWriter.characterDelay);
            // userInfo must be non-null here, unlike the null-guarded check in onCreate. This
            // holds once applySubscriptionStatus or the stored state has set it.
            if (userInfo.isPremium) {
                crownIcon.setVisibility(View.GONE);
                bottomCrownImage.setVisibility(View.GONE);
            } else {
                crownIcon.setVisibility(View.VISIBLE);
                bottomCrownImage.setVisibility(View.VISIBLE);
            }
            historyHelper.new SaveTask(this.resultType,subject,this.chatResponse.choices.get(0).message.content,userInfo.id).execute();
        } else {
            handleErrorResponse(response);
            retryLayout.setVisibility(View.VISIBLE);
        }

        // The dialog is dismissed on both branches, but not when the activity is finishing or was
        // destroyed (turned while waiting), as its window is gone then.
        if (!isFinishing() && !isDestroyed() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<ChatResp> call, Throwable t) {
        try {
            Analytics.log(DEFAULT_VALUE, "", t.getMessage(), "event_app_ai_result_error_occurred");
            Toast.makeText(activity, "Error :- " + t.getMessage() + "\nPlease retry", Toast.LENGTH_SHORT).show();
            retryLayout.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void applySubscriptionStatus(long id, BillingState user) {
        this.userInfo = user;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, and the toolbar home button routes here too.
        finish();
    }

    /**
     * Puts the text on the clipboard as plain text labelled "Copied Text", replacing the current
     * clip.
     */
    public final void copyText(String text) {
        Analytics.log(DEFAULT_VALUE, "", "", "event_app_ai_result_copy_pressed");
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(activity, "Copied successfully, paste any where you want.", Toast.LENGTH_SHORT).show();
    }

    public final void shareViaGmail(String text) {

        Analytics.log(DEFAULT_VALUE, "", "", "event_app_ai_result_gmail_pressed");
        // The first line becomes the subject and is removed from the body. For example, "Hi\nBody"
        // gives the subject "Hi" and the body "Body". Text with no newline gives a subject equal
        // to the whole text and a body left unchanged, since the text plus "\n" is not found.
        String[] lines = text.split("\n");
        String subject = lines[0];
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_TEXT, text.replace(subject + "\n", ""));
        PackageManager pm = this.getPackageManager();
        List<ResolveInfo> resInfoList = pm.queryIntentActivities(emailIntent, 0);
        ResolveInfo best = null;
        // Among the apps that accept the send intent, the last one whose package ends in .gm or
        // whose activity name contains gmail is chosen.
        for (ResolveInfo resolveInfo : resInfoList) {
            if (resolveInfo.activityInfo.packageName.endsWith(".gm") || resolveInfo.activityInfo.name.toLowerCase().contains("gmail")) {
                best = resolveInfo;
            }
        }
        if (best != null) {
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        }
        // When nothing matched, the intent is left without a class, so the system resolves it
        // normally.
        startActivity(emailIntent);
    }

    public final void openSubscription(String eventKey) {
        Analytics.log(DEFAULT_VALUE, "", "", eventKey);
        // Opens the subscription screen only when the premium_available flag is true, using
        // request code 100. The analytics event is logged either way.
        if (getResources().getBoolean(R.bool.premium_available)) {
            Intent intent = new Intent(this.activity, SubscriptionActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    public void shareText(String msg) {
        Analytics.log(DEFAULT_VALUE, "", "", "event_app_ai_result_share_pressed");
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
        // Always shows a chooser titled with the app name instead of using a default app.
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imvCrown) {
            openSubscription("event_app_ai_result_header_crown_pressed");
        } else if (view.getId() == R.id.rlRetry) {
            Analytics.log(DEFAULT_VALUE, "", "", "event_app_ai_result_retry_pressed");
            sendRequest();
        } else if (view.getId() == R.id.imvMail && (resultText.length() > 0 || chatResponse != null)) {
            // Without passed-in text this reads chatResponse, which is still null until a reply
            // arrives, so a tap before then does nothing, as with copy and share.
            shareViaGmail(resultText.length() == 0 ? chatResponse.choices.get(0).message.content : resultText);
        } else if (view.getId() == R.id.imvBottomCrown) {
            openSubscription("event_app_ai_result_bottom_crown_pressed");
        } else if (view.getId() == R.id.imvCopyMsg && (resultText.length() > 0 || chatResponse != null)) {
            copyText(resultText.length() == 0 ? chatResponse.choices.get(0).message.content : resultText);
        } else if (view.getId() == R.id.imvShareMsg && (resultText.length() > 0 || chatResponse != null)) {
            shareText(resultText.length() == 0 ? chatResponse.choices.get(0).message.content : resultText);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so all menu selections are consumed here.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (userInfo == null) {
            userInfoTask.new FetchTask().execute();
        }
        if (messageCounter == null) {
            counterTask.new SubsSync(userInfo.id).execute();
        }
    }
}
