/*
 * Lists the predefined EmailTemplate entries by title and passes the tapped position to
 * TemplateListener. Only the title view takes clicks, not the whole row. The position sent is the
 * one captured when the row was bound.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.essay.writer.R;

import java.util.ArrayList;

import model.EmailTemplate;

/**
 * The predefined templates by title; a tap hands the template's position to the listener.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateHolder> {
    public final Context context;
    public final ArrayList<EmailTemplate> templates;
    /**
     * Called on each title tap; it must not be null.
     */
    public final TemplateListener listener;

    public TemplateAdapter(Context context, ArrayList<EmailTemplate> templates, TemplateListener listener) {
        this.context = context;
        this.templates = templates;
        this.listener = listener;
    }

    public interface TemplateListener {
        void onTemplateClick(int position);
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TemplateHolder(LayoutInflater.from(context).inflate(R.layout.item_email_template, parent, false));
    }

    @Override
    public void onBindViewHolder(TemplateHolder holder, final int position) {
        // Only the title is read; templates.get throws IndexOutOfBoundsException if the list
        // shrinks without the adapter being notified.
        holder.title.setText(templates.get(position).title);
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position as it was at bind time; the caller indexes templates with
                // it.
                listener.onTemplateClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    /**
     * Holds the title view, looked up once for each inflated row.
     */
    public static class TemplateHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView title;

        public TemplateHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtTemplateTitle);
        }
    }
}
