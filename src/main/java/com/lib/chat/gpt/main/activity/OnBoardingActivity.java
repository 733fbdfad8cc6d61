package com.lib.chat.gpt.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.ai.essay.writer.R;
import com.billing.activity.SubscriptionActivity;

import analytics.Analytics;
import app.ui.BaseActivity;
import usage.UsageCounter;

/**
 * First-start screen. Continue marks onboarding as shown and goes on as the splash would: to the
 * paywall (then the dashboard) while premium is offered, else to the dashboard.
 */
public class OnBoardingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_on_boarding);
        Analytics.logEvent(0, "", "", "event_app_on_boarding_shown");
        findViewById(R.id.btnOnBoardingContinue).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Written with commit, so the flag is saved before the next screen starts.
        new UsageCounter(this).editor.putBoolean("is_on_boarding_shown", true).commit();
        Intent intent;
        if (getResources().getBoolean(R.bool.premium_available)) {
            intent = new Intent(this, SubscriptionActivity.class);
            // With openDashboard the paywall continues to the dashboard afterwards.
            intent.putExtra("openDashboard", true);
        } else {
            intent = new Intent(this, DashboardActivity.class);
        }
        startActivity(intent);
        // Finishing keeps Back from returning to onboarding.
        finish();
    }
}
