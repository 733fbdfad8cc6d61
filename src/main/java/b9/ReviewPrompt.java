package b9;

import com.lib.chat.gpt.main.activity.AIResultActivity;

/**
 * Asks for the in-app review flow and shows it when the store hands one out.
 */
public class ReviewPrompt implements Runnable {
    public final AIResultActivity activity;

    public ReviewPrompt(AIResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            // A failed request shows nothing and reports nothing.
            if (task.isSuccessful()) {
                // The store decides whether a review dialog actually appears.
                activity.reviewManager.launchReviewFlow(activity, task.getResult());
            }
        });
    }
}
