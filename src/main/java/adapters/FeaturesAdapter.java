/*
 * Shows the paywall feature list, one text row per FeatureItem holding its message. Rows take no
 * clicks. The adapter reads features directly, so a change to that list appears only after the
 * adapter is notified.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.essay.writer.R;

import java.util.ArrayList;

import app.model.FeatureItem;

/**
 * The paywall's feature list, one line per entry.
 */
public class FeaturesAdapter extends RecyclerView.Adapter<FeaturesAdapter.FeatureHolder> {
    public final Context context;
    public final ArrayList<FeatureItem> features;

    public FeaturesAdapter(Context context, ArrayList<FeatureItem> features) {
        this.context = context;
        this.features = features;
    }

    @Override
    public FeatureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeatureHolder(LayoutInflater.from(context).inflate(R.layout.item_feature, parent, false));
    }

    @Override
    public void onBindViewHolder(FeatureHolder holder, int position) {
        // A null message shows as an empty line, because TextView.setText treats null as empty
        // text.
        holder.feature.setText(features.get(position).message);
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    /**
     * Holds the single text view of a feature row.
     */
    public static class FeatureHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView feature;

        public FeatureHolder(View itemView) {
            super(itemView);
            feature = itemView.findViewById(R.id.txtFeature);
        }
    }
}
