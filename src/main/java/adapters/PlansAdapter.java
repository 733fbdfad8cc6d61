/*
 * Binds paywall plan rows from Plan objects, each showing a title and a details line. The plan's
 * visible, defaultPlan and selected flags drive the row's visibility and its selected and
 * activated states, so the row layout's drawables can style each case. A tap reports the holder's
 * current adapter position together with the Plan.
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

import model.Plan;

/**
 * The paywall's plan rows. A hidden plan takes no room; the default plan is shown as chosen and
 * an owned plan as owned.
 */
public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.PlanHolder> {
    public final Context context;
    public final ArrayList<Plan> plans;
    public final PlanClickListener listener;

    public interface PlanClickListener {
        void onProductClick(int pos, Plan plan);
    }

    public PlansAdapter(Context context, ArrayList<Plan> plans, PlanClickListener listener) {
        this.context = context;
        this.plans = plans;
        this.listener = listener;
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanHolder(LayoutInflater.from(context).inflate(R.layout.item_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanHolder holder, int position) {
        final Plan plan = plans.get(position);
        holder.title.setText(plan.title);
        holder.details.setText(plan.details);
        holder.itemView.setVisibility(plan.visible ? View.VISIBLE : View.GONE);
        // Both branches set the height, so a holder reused from a hidden plan gets WRAP_CONTENT
        // back, and a hidden row has zero height as well as GONE.
        holder.itemView.getLayoutParams().height = plan.visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        // Selected and activated are separate View states, so a selector can style the default
        // plan and the owned plan independently.
        holder.itemView.setSelected(plan.defaultPlan);
        holder.itemView.setActivated(plan.selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time, so it reflects later moves of the row;
                // it is NO_POSITION (-1) while the holder is being removed. The plan, by contrast,
                // is the one captured at bind time.
                listener.onProductClick(holder.getAdapterPosition(), plan);
            }
        });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public static class PlanHolder extends RecyclerView.ViewHolder {
        /**
         * Title and details views, looked up once for each inflated row.
         */
        public final AppCompatTextView title, details;

        public PlanHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtPlanTitle);
            details = itemView.findViewById(R.id.txtPlanDetails);
        }
    }
}
