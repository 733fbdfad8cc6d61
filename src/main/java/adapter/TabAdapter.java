/*
 * Renders the home tab strip and styles each tab from its HomeTab.selected flag: bold in
 * colorPrimary when selected, normal weight in shell_text_light otherwise. A tap passes the bound
 * position to TabListener. The adapter never changes which tab is selected itself.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.essay.writer.R;

import java.util.ArrayList;

import model.HomeTab;

/**
 * The home tab strip; the selected tab is bold in the primary color. A tap hands the tab's
 * position to the listener.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {
    public final Context context;
    public final ArrayList<HomeTab> tabs;
    public final TabListener listener;

    public TabAdapter(Context context, ArrayList<HomeTab> tabs, TabListener listener) {
        this.context = context;
        this.tabs = tabs;
        this.listener = listener;
    }

    public interface TabListener {
        void onTabClick(int position);
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(context).inflate(R.layout.item_home_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(TabHolder holder, final int position) {
        HomeTab tab = tabs.get(position);
        holder.title.setText(tab.title);
        // Both branches set the typeface and the colour, so a recycled view that last showed a
        // selected tab is reset when it is bound to an unselected one.
        holder.title.setTypeface(null, tab.selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.title.setTextColor(ContextCompat.getColor(context, tab.selected ? R.color.colorPrimary : R.color.shell_text_light));
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped tab looks selected only after the tabs' selected flags change and the
                // list is bound again.
                listener.onTabClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    /**
     * Holds the single title view, which also takes the taps.
     */
    public static class TabHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView title;

        public TabHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtTabTitle);
        }
    }
}
