/*
 * Writes store purchases and credit state into the plan_details rows, and keeps the user's premium
 * flag and the stored state JSON in step with them. Three tasks read or change plans in the
 * background and report a plan to the listener on the main thread; SyncTask only writes.
 * setPremium is the shared step: it updates the user row, then rewrites the preference JSON from
 * the reloaded row. deliver turns a missing plan into the pair (0, null).
 */
package j3;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.dao.AppDatabase;
import app.dao.CountLimitDao;
import app.dao.UserDao;
import billing.CountLimit;
import usage.UsageCounter;

/**
 * Keeps the plan_details rows in step with the store's purchases and the credit spent.
 */
public class PurchaseSyncer {
    public final Context context;
    public final PurchaseSyncListener listener;
    public final UserDao userDao;
    public final CountLimitDao planDao;

    public PurchaseSyncer(Context context, PurchaseSyncListener listener) {
        this.context = context;
        this.listener = listener;
        AppDatabase db = AppDatabase.getInstance(context);
        this.userDao = db.userDao();
        this.planDao = db.countLimitDao();
    }

    public interface PurchaseSyncListener {
        void applyPurchaseState(long id, CountLimit plan);
    }

    public String deviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void setPremium(boolean isPremium) {
        String dev = deviceId();
        userDao.updateUserPremium(dev, isPremium);
        // The update runs before the reload, so the saved JSON already carries the new premium
        // flag. Both calls run on the caller's thread, which for every caller here is a task's
        // background thread.
        new UsageCounter(context).saveStateJson(new Gson().toJson(userDao.getUserByDeviceId(dev)));
    }

    public void deliver(CountLimit plan) {
        // A user with no plan reaches the listener as (0, null).
        listener.applyPurchaseState(plan == null ? 0 : plan.id, plan);
    }

    /**
     * When the user holds a plan of this type, sets every plan of the user to the given state and
     * the premium flag to its opposite.
     */
    public class ChatSync extends AsyncTask<Void, Void, CountLimit> {
        public final boolean isPlanExpired;
        public final int availableCredit;
        public final long userId;
        public final String productType;
        /**
         * Stays 0 when the user holds no plan of productType, so the listener then gets 0 in place
         * of an id.
         */
        public int rows;

        public ChatSync(boolean isPlanExpired, int availableCredit, long userId, String productType) {
            this.isPlanExpired = isPlanExpired;
            this.availableCredit = availableCredit;
            this.userId = userId;
            this.productType = productType;
        }

        @Override
        protected CountLimit doInBackground(Void... voids) {
            if (planDao.existsByIdAndType(userId, productType)) {
                // rows takes the DAO's int result for this user.
                rows = planDao.countByFlag(isPlanExpired, availableCredit, userId);
                // Premium is the opposite of expiry: isPlanExpired true makes the user
                // non-premium.
                setPremium(!isPlanExpired);
            }
            // The plan is read whether or not anything changed, so the listener always sees the
            // current stored plan.
            return planDao.findById(userId);
        }

        @Override
        protected void onPostExecute(CountLimit plan) {
            // Passes rows where the other tasks pass the plan id.
            listener.applyPurchaseState(rows, plan);
        }
    }

    /**
     * Hands back the user's latest plan.
     */
    public class SubsSync extends AsyncTask<Void, Void, CountLimit> {
        public final long userId;

        public SubsSync(long userId) {
            this.userId = userId;
        }

        @Override
        protected CountLimit doInBackground(Void... voids) {
            return planDao.findById(userId);
        }

        @Override
        protected void onPostExecute(CountLimit plan) {
            deliver(plan);
        }
    }

    /**
     * Adds a plan for each new purchased order, refreshes the known ones, and marks the user
     * premium when one is purchased.
     */
    public class PurchaseSync extends AsyncTask<Void, Void, CountLimit> {
        public final List<Purchase> purchases;
        public final String productType;
        public final long userId;
        public final boolean isPlanRenewed;

        public PurchaseSync(List<Purchase> purchases, String productType, long userId, boolean isPlanRenewed) {
            this.purchases = purchases;
            this.productType = productType;
            this.userId = userId;
            this.isPlanRenewed = isPlanRenewed;
        }

        @Override
        protected CountLimit doInBackground(Void... voids) {
            // One timestamp is used for the whole batch, so every plan touched in this run gets
            // the same updatedDateTime.
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            boolean purchased = false;
            for (Purchase purchase : purchases) {
                // Purchases in any other state, such as pending, are skipped and leave their plans
                // untouched.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                purchased = true;
                CountLimit plan;
                // A new order id builds a fresh plan with full credit; a known order id reloads
                // the user's existing plan instead.
                if (!planDao.exists(purchase.getOrderId())) {
                    plan = new CountLimit();
                    plan.orderId = purchase.getOrderId();
                    plan.userDetailRecordId = userId;
                    // Only the first product of the purchase is recorded.
                    plan.productId = purchase.getProducts().get(0);
                    plan.productType = productType;
                    // Total credit is the plan_credit_count field of the config JSON, so this
                    // depends on UsageCounter.loadConfig having stored a config.
                    plan.totalCredit = new Gson().fromJson(new UsageCounter(context).getConfigJson(), JsonObject.class).get("plan_credit_count").getAsInt();
                    plan.availableCredit = plan.totalCredit;
                    plan.dateTime = now;
                } else {
                    plan = planDao.findByIdAndType(userId, purchase.getProducts().get(0));
                }
                plan.purchaseToken = purchase.getPurchaseToken();
                plan.isPlanRenewed = isPlanRenewed;
                plan.updatedDateTime = now;
                // A freshly built plan has no id yet and is inserted; a reloaded plan carries its
                // id and is updated.
                if (plan.id == null) {
                    planDao.insert(plan);
                } else {
                    planDao.update(plan);
                }
            }
            // Premium is set once after the loop, and only when at least one purchase was
            // PURCHASED; this task never clears it.
            if (purchased) {
                setPremium(true);
            }
            return planDao.findById(userId);
        }

        @Override
        protected void onPostExecute(CountLimit plan) {
            deliver(plan);
        }
    }

    /**
     * Stores one plan's credit and expiry; nothing is called back.
     */
    public class SyncTask extends AsyncTask<Void, Void, Integer> {
        public final boolean isPlanExpired;
        public final int availableCredit;
        public final long planId;

        public SyncTask(boolean isPlanExpired, int availableCredit, long planId) {
            this.isPlanExpired = isPlanExpired;
            this.availableCredit = availableCredit;
            this.planId = planId;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Targets a single plan by planId, while ChatSync works by user id.
            return planDao.updateByFlag(isPlanExpired, availableCredit, planId);
        }
    }
}
