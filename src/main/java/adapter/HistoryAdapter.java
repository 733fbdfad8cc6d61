/*
 * Lists saved EmailHistoryItem entries, each row showing its subject and creation date. Tapping a
 * row builds an Intent that carries the stored result, the subject and the type, and starts
 * AIResultActivity from the adapter's context. Reopening an entry therefore needs no callback to
 * the hosting screen.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.essay.writer.R;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.ArrayList;

import history.EmailHistoryItem;

/**
 * The saved results by subject and date; a tap reopens the stored result in AIResultActivity.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {
    /**
     * Used both to inflate rows and to start AIResultActivity; starting from a context that is not
     * an Activity would need FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    public final Context context;
    public final ArrayList<EmailHistoryItem> items;

    public HistoryAdapter(Context context, ArrayList<EmailHistoryItem> items, HistoryAdapterListener listener) {
        this.context = context;
        this.items = items;
    }

    /**
     * Taps are handled by the adapter itself, so the listener has nothing to hear.
     */
    public interface HistoryAdapterListener {
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(LayoutInflater.from(context).inflate(R.layout.item_email_history, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        // Final so the click listener keeps this row's item and does not read the list again when
        // tapped.
        final EmailHistoryItem item = items.get(position);
        holder.subject.setText(item.subject);
        holder.date.setText(item.createdDate);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AIResultActivity.class);
                // These extra keys must match the names read by the activity that receives them; a
                // key renamed here alone would leave that value unread.
                intent.putExtra("email_result", item.msgResult);
                intent.putExtra("subject", item.subject);
                intent.putExtra("type", item.type);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the subject and date views, looked up once for each inflated row.
     */
    public static class HistoryHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView subject;
        public final AppCompatTextView date;

        public HistoryHolder(View itemView) {
            super(itemView);
            subject = itemView.findViewById(R.id.txtHistorySubject);
            date = itemView.findViewById(R.id.txtHistoryDate);
        }
    }
}
