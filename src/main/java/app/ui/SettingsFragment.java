/*
 * Builds the settings screen of five rows and turns each tap into an outside action. onCreateView
 * binds every row to this fragment's onClick. For most rows, onClick logs an analytics event
 * first, then opens the store listing, a share flow, an email chooser, the privacy policy page or
 * the store's subscription page. Some launch failures are caught per row, with different
 * fallbacks: a toast, an ad followed by a direct launch, or a printed stack trace.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.app.ai.essay.writer.R;
import com.facebook.ads.AdError;

import analytics.Analytics;
import ads.AdManager;
import utils.ShareHelper;

public class SettingsFragment extends BaseFragment implements View.OnClickListener, AdManager.AdListener {

    public View rootView;
    /**
     * All five rows are bound in onCreateView, and onClick tells them apart by id.
     */
    public LinearLayoutCompat rateAppButton, shareAppButton, contactUsButton, privacyPolicyButton, manageSubButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.frag_setting, container, false);

        Analytics.logEvent(0, "", "", "event_app_setting_shown");

        rateAppButton = (LinearLayoutCompat) rootView.findViewById(R.id.llRateApp);
        shareAppButton = (LinearLayoutCompat) rootView.findViewById(R.id.llShareApp);
        contactUsButton = (LinearLayoutCompat) rootView.findViewById(R.id.llContactUs);
        privacyPolicyButton = (LinearLayoutCompat) rootView.findViewById(R.id.llPrivacyPolicy);
        manageSubButton = (LinearLayoutCompat) rootView.findViewById(R.id.llManageSub);

        rateAppButton.setOnClickListener(this);
        shareAppButton.setOnClickListener(this);
        contactUsButton.setOnClickListener(this);
        privacyPolicyButton.setOnClickListener(this);
        manageSubButton.setOnClickListener(this);

        return this.rootView;

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.llRateApp) {

            Analytics.logEvent(0, "", "", "event_app_setting_rate_app_pressed");

            // Built from the running package name, so it opens this app's own store listing; a
            // device with no handler gets a toast instead.
            final Uri uri = Uri.parse("market://details?id="+getActivity().getPackageName());
            final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(rateAppIntent);
            }
            catch (final ActivityNotFoundException e) {
                Toast.makeText(getActivity(), " unable to find market app", Toast.LENGTH_LONG).show();
            }

        } else if (v.getId() == R.id.llShareApp) {

            // ShareHelper receives the event name itself; this row logs nothing directly.
            ShareHelper.shareApp(getActivity(), "event_app_setting_share_app_pressed");

        } else if (v.getId() == R.id.llContactUs) {

            Analytics.logEvent(0, "", "", "event_app_setting_contact_us_pressed");

            Intent mailIntent = new Intent(Intent.ACTION_SEND);
            // NEW_TASK starts the chosen mail app in its own task rather than on top of this one.
            mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mailIntent.setType("vnd.android.cursor.item/email");
            // The recipient comes from the support_mail_id string; the subject and body are fixed
            // prefills.
            mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {getResources().getString(R.string.support_mail_id)});
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Regarding query");
            mailIntent.putExtra(Intent.EXTRA_TEXT, "Writer your email content here");

            // The chooser lets the user pick the mail app on each tap.
            startActivity(Intent.createChooser(mailIntent, "Send mail using..."));

        } else if (v.getId() == R.id.llPrivacyPolicy) {

            Analytics.logEvent(0, "", "", "event_app_setting_privacy_policy_pressed");

            // The page address comes from the privacy_policy_url string resource.
            final Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy_url)));
            try {
                // If launchActivity throws, the fallback shows an ad and then opens the URL with
                // startActivity, which is not wrapped in a try.
                Analytics.launchActivity(getActivity(), privacyIntent, false, true);
            } catch (final Exception e) {
                AdManager.getInstance().showAd(getActivity(), SettingsFragment.this);
                startActivity(privacyIntent);
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.llManageSub) {

            // Only ActivityNotFoundException is caught here; it is printed and the screen stays as
            // it was.
            Analytics.logEvent(0, "", "", "event_app_setting_manage_sub_pressed");

            try{
                final Intent managePlanIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=$sku&package=$packageName"));
                startActivity(managePlanIntent);
            }catch (final ActivityNotFoundException e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Implementation of AdListener interface callback.
     */

    @Override
    public void onAdShown() {

    }

    /**
     * These ad callbacks are empty too, including for the ad shown in the privacy fallback.
     */
    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdDismissed() {

    }

    @Override
    public void onAdError(AdError adError) {

    }

    @Override
    public void onAdRewarded() {

    }

}
