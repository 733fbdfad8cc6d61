/*
 * Shows the home header tiles in a RecyclerView, binding each HomeHeader's title, its optional
 * icon and its own background and text colours. A tap reports the position that was bound to
 * HeaderListener, and the caller maps that position back into headers.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.essay.writer.R;

import java.util.ArrayList;

import model.HomeHeader;

/**
 * The home tiles, in their own colors; a tap hands the tile's position to the listener.
 */
public class HeaderAdapter extends RecyclerView.Adapter<HeaderAdapter.HeaderHolder> {
    public final Context context;
    public final ArrayList<HomeHeader> headers;
    /**
     * Called on every tile tap; onClick calls it directly, so it must not be null.
     */
    public final HeaderListener listener;

    public HeaderAdapter(Context context, ArrayList<HomeHeader> headers, HeaderListener listener) {
        this.context = context;
        this.headers = headers;
        this.listener = listener;
    }

    public interface HeaderListener {
        void onHeaderClick(int position);
    }

    @Override
    public HeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_home_header, parent, false));
    }

    @Override
    public void onBindViewHolder(HeaderHolder holder, final int position) {
        HomeHeader header = headers.get(position);
        holder.title.setText(header.title);
        // A zero iconResId stands for no icon, so setImageResource is skipped for that tile.
        if (header.iconResId != 0) {
            holder.icon.setImageResource(header.iconResId);
        }
        // Both colours are strings parsed by Color.parseColor, for example "#RRGGBB" or
        // "#AARRGGBB"; a string it does not recognise throws IllegalArgumentException while the
        // tile is being bound.
        holder.item.setBackgroundColor(Color.parseColor(header.backgroundColor));
        holder.title.setTextColor(Color.parseColor(header.textColor));
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this holder was last bound, not one looked up
                // at tap time.
                listener.onHeaderClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return headers.size();
    }

    /**
     * Keeps the tile container, icon and title, which are looked up once for each inflated view.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public final LinearLayoutCompat item;
        public final AppCompatImageView icon;
        public final AppCompatTextView title;

        public HeaderHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.llHeaderItem);
            icon = itemView.findViewById(R.id.imvHeaderIcon);
            title = itemView.findViewById(R.id.txtHeaderTitle);
        }
    }
}
