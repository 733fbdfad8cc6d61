/*
 * Writes history entries and reads the whole history table off the main thread, then reports the
 * rows to one listener on the main thread. Both tasks share the helper's DAO and listener.
 * SaveTask inserts before it reads, so its read runs after the new row is written. The listener's
 * long argument means different things per task: the inserted row id after a save, and the row
 * count after a load.
 */
package j3;

import android.content.Context;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.dao.AppDatabase;
import app.dao.HistoryDao;
import entity.HistoryEntry;

/**
 * Saves results to the history table and loads them back, in the background.
 */
public class HistoryHelper {
    public final Listener listener;
    public final HistoryDao historyDao;

    public HistoryHelper(Context context, Listener listener) {
        this.listener = listener;
        this.historyDao = AppDatabase.getInstance(context).historyDao();
    }

    public interface Listener {
        void onHistoryLoaded(long id, List<HistoryEntry> items);
    }

    /**
     * Saves one result with the current date and time, then hands back the new id and every row.
     */
    public class SaveTask extends AsyncTask<Void, Void, List<HistoryEntry>> {
        public final HistoryEntry entry = new HistoryEntry();
        public long newId;

        public SaveTask(int type, String subject, String msgResult, long userId) {
            Date now = new Date();
            entry.type = type;
            entry.subject = subject;
            entry.msgResult = msgResult;
            entry.userId = userId;
            // Date and time are both formatted from the same Date, so the two fields describe one
            // instant; Locale.US keeps the digits the same whatever the device locale is.
            entry.createdDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
            entry.createdTime = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
        }

        @Override
        protected List<HistoryEntry> doInBackground(Void... voids) {
            // newId is set on the background thread and read in onPostExecute, which AsyncTask
            // runs only after doInBackground has returned.
            newId = historyDao.insert(entry);
            return historyDao.getAll();
        }

        @Override
        protected void onPostExecute(List<HistoryEntry> items) {
            listener.onHistoryLoaded(newId, items);
        }
    }

    /**
     * Hands back every row with their count.
     */
    public class LoadHistoryTask extends AsyncTask<Void, Void, List<HistoryEntry>> {
        @Override
        protected List<HistoryEntry> doInBackground(Void... voids) {
            return historyDao.getAll();
        }

        @Override
        protected void onPostExecute(List<HistoryEntry> items) {
            // Passes the list size where SaveTask passes the new id, so an empty table reports 0.
            listener.onHistoryLoaded(items.size(), items);
        }
    }
}
