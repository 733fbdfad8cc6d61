/*
 * Shows the stored history entries as a list with the largest id first, or a no-record message
 * when there are none. onCreateView creates a HistoryHelper with this fragment as its listener and
 * sets up the list. onResume starts the helper's LoadHistoryTask, and the loaded entries arrive in
 * onHistoryLoaded. There they are copied into EmailHistoryItem objects, sorted with
 * RecentFirstComparator and bound to a single HistoryAdapter. The billing and ad callbacks take no
 * action.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.essay.writer.R;
import com.facebook.ads.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.HistoryAdapter;
import history.EmailHistoryItem;
import ads.AdManager;
import j3.HistoryHelper;
import j3.ProductFetcher;
import j3.PurchaseSyncer;
import billing.BillingState;
import billing.CountLimit;
import entity.HistoryEntry;

public class EmailHistoryFragment extends BaseFragment implements ProductFetcher.ProductListener, PurchaseSyncer.PurchaseSyncListener, HistoryHelper.Listener, AdManager.AdListener {

    public View rootView;

    public LinearLayoutManager layoutManager;
    /**
     * View models copied from records; the same instance is handed to the adapter and reused
     * across loads.
     */
    public ArrayList<EmailHistoryItem> items;
    public List<HistoryEntry> records;
    /**
     * Scratch reference for the item being built; it ends on the last one copied.
     */
    public EmailHistoryItem currentItem;

    public RecyclerView historyList;
    public HistoryAdapter adapter;
    public AppCompatTextView noRecordText;
    public HistoryHelper historyHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frag_email_history, container, false);

        // This must run before onResume, which uses historyHelper to start loading.
        historyHelper = new HistoryHelper(getActivity(), this);
        historyList = (RecyclerView) rootView.findViewById(R.id.rvEmailHistory);
        noRecordText = (AppCompatTextView) rootView.findViewById(R.id.txtNoRecordFound);

        layoutManager = new LinearLayoutManager(getActivity());
        historyList.setLayoutManager(layoutManager);

        return this.rootView;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen reloads the records.
        historyHelper.new LoadHistoryTask().execute();

    }

    @Override
    public void onHistoryLoaded(long requestId, List<HistoryEntry> records) {
        // records must not be null. An empty list swaps the list for the no-record text and leaves
        // items and the adapter as they were.
        if (records.size() == 0) {
            noRecordText.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
        } else {
            noRecordText.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);

            this.records = records;
            // Items are copied from records again when their count changed. The list instance is
            // kept, so the adapter keeps it; later calls re-sort and refresh it.
            if (items == null || items.size() != this.records.size()) {
                // With 5 items held and 5 records loaded, this copy is skipped; with 6 records,
                // the list is cleared and refilled with 6.
                if (items == null) items = new ArrayList<EmailHistoryItem>(); else items.clear();
                for (int i = 0; i < this.records.size(); i++) {
                    currentItem = new EmailHistoryItem();
                    currentItem.id = this.records.get(i).id;
                    currentItem.type = this.records.get(i).type;
                    currentItem.subject = this.records.get(i).subject;
                    currentItem.msgResult = this.records.get(i).msgResult;
                    currentItem.createdDate = this.records.get(i).createdDate;

                    items.add(currentItem);
                }
            }

            if (items != null && items.size() > 0) {
                // Sorting in place keeps the same list object that the adapter holds.
                Collections.sort(this.items,  new RecentFirstComparator(this));
                // The adapter is created once and holds this list; later calls notify it of
                // changes, and set it on the list view only when the view was built again, so a
                // reload on resume keeps the scroll position.
                if (adapter == null) {
                    adapter = new HistoryAdapter(getActivity(), items, adapterListener);
                    historyList.setAdapter(adapter);
                } else {
                    historyList.invalidate();
                    adapter.notifyDataSetChanged();
                    if (historyList.getAdapter() == null) historyList.setAdapter(adapter);
                }

            }
        }
    }

    /**
     * History adapter listener
     */
    public HistoryAdapter.HistoryAdapterListener adapterListener = new HistoryAdapter.HistoryAdapterListener()
    {
    };

    /**
     * The subscription and purchase callbacks are empty here, as are the ad callbacks below.
     */
    @Override
    public void applySubscriptionStatus(long requestId, BillingState billingState) {

    }

    @Override
    public void applyPurchaseState(long requestId, CountLimit purchaseState) {

    }

    /**
     * Implementation of AdListener interface callback.
     */

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdDismissed() {

    }

    @Override
    public void onAdError(AdError adError) {

    }

    @Override
    public void onAdRewarded() {

    }


}
