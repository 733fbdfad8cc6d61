/*
 * Keeps one user_details row per device, keyed by the Android ID, and mirrors the loaded row into
 * preferences as JSON. ProductFetchTask creates the row on first use or updates its premium flag,
 * then reloads it. FetchTask only reloads. Both tasks do the database work in the background and
 * hand the row and its id to the listener on the main thread. loadUser is the read-and-save step
 * they share.
 */
package j3;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.dao.AppDatabase;
import app.dao.UserDao;
import billing.BillingState;
import l9.ServiceLocator;
import usage.UsageCounter;

/**
 * Loads this device's user_details row in the background, keeps it as the stored state JSON and
 * hands it to the listener.
 */
public class ProductFetcher {
    public final Context context;
    public final ProductListener listener;
    public final UserDao userDao;

    public ProductFetcher(Context context, ProductListener listener) {
        this.context = context;
        this.listener = listener;
        this.userDao = AppDatabase.getInstance(context).userDao();
    }

    public interface ProductListener {
        void applySubscriptionStatus(long id, BillingState user);
    }

    public String deviceId() {
        // The Android ID is the key for every lookup, existence check and insert in this class.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public BillingState loadUser() {
        BillingState user = userDao.getUserByDeviceId(deviceId());
        if (user != null) {
            // The state JSON is rewritten only when a row is found; a missing row leaves the last
            // stored JSON in place.
            new UsageCounter(context).saveStateJson(new Gson().toJson(user));
        }
        return user;
    }

    /**
     * Creates the row when the device has none; otherwise sets its premium flag when asked to.
     */
    public class ProductFetchTask extends AsyncTask<Void, Void, BillingState> {
        public final boolean isPremium;
        public final boolean updatePremium;

        public ProductFetchTask(boolean isPremium, boolean updatePremium) {
            this.isPremium = isPremium;
            this.updatePremium = updatePremium;
        }

        @Override
        protected BillingState doInBackground(Void... voids) {
            String dev = deviceId();
            // updatePremium is ignored on the create branch: a new row always takes isPremium.
            if (!userDao.existsByDeviceId(dev)) {
                BillingState user = new BillingState();
                user.deviceId = dev;
                user.appVersion = ServiceLocator.getAppVersion(context);
                user.isPremium = isPremium;
                user.dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                // Creation and update time start equal, both in yyyy-MM-dd HH:mm:ss form.
                user.updatedDateTime = user.dateTime;
                userDao.insertUser(user);
            } else if (updatePremium) {
                userDao.updateUserPremium(dev, isPremium);
            }
            // The row is reloaded rather than the built object returned, so the listener gets the
            // stored row with the id the database gave it.
            return loadUser();
        }

        @Override
        protected void onPostExecute(BillingState user) {
            // There is no null check here, unlike FetchTask; this relies on loadUser finding the
            // row that was just inserted or updated.
            listener.applySubscriptionStatus(user.id, user);
        }
    }

    /**
     * Reads the row only; the listener gets (0, null) when the device has none.
     */
    public class FetchTask extends AsyncTask<Void, Void, BillingState> {
        @Override
        protected BillingState doInBackground(Void... voids) {
            return loadUser();
        }

        @Override
        protected void onPostExecute(BillingState user) {
            listener.applySubscriptionStatus(user == null ? 0 : user.id, user);
        }
    }
}
