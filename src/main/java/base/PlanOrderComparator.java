package base;

import com.billing.activity.SubscriptionActivity;

import java.util.Comparator;

import model.Plan;

/**
 * Orders the paywall's plans by their order value, lowest first.
 */
public class PlanOrderComparator implements Comparator<Plan> {
    public PlanOrderComparator(SubscriptionActivity activity) {
    }

    @Override
    public int compare(Plan first, Plan second) {
        // Integer.compare cannot overflow the way subtracting the orders can. Equal orders tie.
        return Integer.compare(first.order, second.order);
    }
}
