/*
 * Builds the home screen: a two-column grid of header tiles made from parallel string arrays, a
 * two-tab strip, a premium button, and a container whose child list is swapped between templates
 * and history. onCreateView fills the tiles and tabs, resolves the billing state, and shows the
 * child chosen by showHistory through switchFragment. Tapping a tab flips the selected flags,
 * redraws the strip through updateTabs and swaps the child the same way. Tile taps and the
 * floating button open AICreateActivity, while the premium button leads to plan fetching or the
 * subscription screen.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HeaderAdapter;
import adapter.TabAdapter;

import com.app.ai.essay.writer.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.facebook.ads.AdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lib.chat.gpt.main.activity.AICreateActivity;

import java.util.ArrayList;

import analytics.Analytics;
import premium.PremiumManager;
import ads.AdManager;
import model.HomeHeader;
import model.HomeTab;
import billing.BillingState;
import l9.ServiceLocator;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ChatFragment extends BaseFragment implements View.OnClickListener, AdManager.AdListener {

    public View rootView;
    public GridLayoutManager headersLayoutManager;
    public LinearLayoutManager tabsLayoutManager;
    public HeaderAdapter headersAdapter;
    public TabAdapter tabsAdapter;
    /**
     * Home tiles, one per entry of home_header_item_titles; the icon and colour arrays are applied
     * to them by index.
     */
    public ArrayList<HomeHeader> headers;
    public ArrayList<HomeTab> tabs;
    /**
     * Scratch reference used while building the two tabs; after onCreateView it points at the
     * history tab.
     */
    public HomeTab currentTab;

    /**
     * Comes from the two-argument constructor or from the lookup in onCreateView, and may stay
     * null.
     */
    public BillingState billingState;

    public RecyclerView headersList, tabsList;
    public FloatingActionButton createAiButton;
    public LinearLayoutCompat buyPremiumButton;
    /**
     * True makes the history tab selected and shown first; false picks the templates tab.
     */
    public boolean showHistory = false;

    /**
     * Leaves showHistory false, so the templates tab starts selected. The system uses it to
     * restore the tab; the view then reads the stored user state.
     */
    public ChatFragment() {

    }

    /**
     * Both values are kept only in fields, not in the fragment's arguments, so a copy recreated by
     * the system starts with a null billingState and showHistory false.
     */
    public ChatFragment(final BillingState billingState, final boolean showHistory) {
        this.billingState = billingState;
        this.showHistory = showHistory;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frag_home, container, false);

        // Logged each time the view is built, not once per fragment.
        Analytics.logEvent(0, "", "", "event_app_home_shown");
        buyPremiumButton = (LinearLayoutCompat) rootView.findViewById(R.id.llBuyPremium);
        headersList = (RecyclerView) rootView.findViewById(R.id.rvHeaders);
        tabsList = (RecyclerView) rootView.findViewById(R.id.rvTabs);
        createAiButton = (FloatingActionButton) rootView.findViewById(R.id.fabCreateAI);

        buyPremiumButton.setOnClickListener(this);
        createAiButton.setOnClickListener(this);

        // Two columns, so four titles fill two rows.
        headersLayoutManager = new GridLayoutManager(getActivity(), 2);
        headersList.setLayoutManager(headersLayoutManager);

        String[] titles = getResources().getStringArray(R.array.home_header_item_titles);
        headers = new ArrayList<HomeHeader>();
        for (int i = 0; i < titles.length; i++) {
            HomeHeader header = new HomeHeader();
            header.title = titles[i];
            headers.add(header);
        }

        // Set Home Header Icons
        String[] iconText = getResources().getStringArray(R.array.home_header_item_icons);
        // getIdentifier resolves each name to a mipmap in this app's package and gives 0 when none
        // matches. Like the colour loops below, this indexes headers by position, so each of these
        // arrays must be no longer than the titles array or get(i) throws.
        for (int i = 0; i < iconText.length; i++) {
            String imgName = iconText[i];
            int resID = getResources().getIdentifier(imgName, "mipmap", this.getActivity().getPackageName());
            headers.get(i).iconResId = resID;
        }

        // Set Home Header Background colors
        String[] bgColor = getResources().getStringArray(R.array.home_header_item_bg_color);
        for(int i=0; i<bgColor.length; i++)
        {
            headers.get(i).backgroundColor = bgColor[i];
        }

        // Set Home Header Text colors
        String[] textColor = getResources().getStringArray(R.array.home_header_item_text_color);
        for(int i=0; i<textColor.length; i++)
        {
            headers.get(i).textColor = textColor[i];
        }
        if (headers != null && headers.size() > 0) {
            // Only the first build creates the adapter and attaches it to the grid; if one already
            // exists, the grid is invalidated and the adapter is notified instead.
            if (headersAdapter == null) {
                headersAdapter = new HeaderAdapter(getActivity(), headers, headerListener);
                headersList.setAdapter(headersAdapter);
            } else {
                headersList.invalidate();
                headersAdapter.notifyDataSetChanged();
            }

        }

        tabsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        tabsList.setLayoutManager(tabsLayoutManager);

        tabs = new ArrayList<HomeTab>();
        currentTab = new HomeTab();
        // The two flags are always opposite, so exactly one tab is marked selected.
        currentTab.selected = !showHistory;
        currentTab.title = getActivity().getString(R.string.tab_title);
        tabs.add(currentTab);

        currentTab = new HomeTab();
        currentTab.selected = showHistory;
        currentTab.title = getActivity().getString(R.string.label_history);
        tabs.add(currentTab);

        updateTabs();

        // A missing billing state falls back to a ServiceLocator lookup by class. That lookup can
        // still give null, which the block below treats as not premium.
        if (billingState == null) billingState = (BillingState) ServiceLocator.get(getActivity(), BillingState.class);
        // The button shows only when premium is offered and the user is not known to be premium.
        // The flag false hides it; the flag true with isPremium true hides it; the flag true with
        // isPremium false or no billing state shows it.
        if (getResources().getBoolean(R.bool.premium_available) == false) {
            buyPremiumButton.setVisibility(View.GONE);
        } else {
            if (billingState != null) {
                if (billingState.isPremium == true) {
                    buyPremiumButton.setVisibility(View.GONE);
                } else {
                    buyPremiumButton.setVisibility(View.VISIBLE);
                }
            } else {
                buyPremiumButton.setVisibility(View.VISIBLE);
            }
        }

        // This matches the tab flags set above: showHistory true selects the history tab and shows
        // EmailHistoryFragment.
        Fragment fragment = showHistory ? new EmailHistoryFragment() : new EmailTemplatesFragment();
        switchFragment(fragment);

        return this.rootView;

    }

    // Update Tabs
    public final void updateTabs() {
        // The first call creates the tab adapter and attaches it; later calls, such as after a tab
        // tap, only refresh it so the new selected flags are drawn.
        if (tabs != null && tabs.size() > 0) {
            if (tabsAdapter == null) {
                tabsAdapter = new TabAdapter(getActivity(), tabs, tabListener);
                tabsList.setAdapter(tabsAdapter);
            } else {
                tabsList.invalidate();
                tabsAdapter.notifyDataSetChanged();
            }

        }
    }


    public final void switchFragment(Fragment fragment)
    {
        if (fragment != null) {

            // Uses the host activity's fragment manager, so the child replaces whatever sits in
            // fmContainerHome. The fragment must be attached, because getActivity() is null
            // otherwise.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fmContainerHome, fragment);
            // Each swap is pushed onto the back stack under the fragment's toString(), so Back
            // undoes one swap at a time.
            ft.addToBackStack(fragment.toString());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // commit() only schedules the transaction; it runs later on the main thread, not
            // before this method returns.
            ft.commit();
        }
    }



    /**
     * Header click listener
     */
    public HeaderAdapter.HeaderListener headerListener = new HeaderAdapter.HeaderListener()
    {
        // The tile's position picks its form in AICreateActivity.
        public void onHeaderClick(int position) {
            startActivity(new Intent(getActivity(), AICreateActivity.class).putExtra("position", position));
        }
    };

    /**
     * Tab click listener
     */
    public TabAdapter.TabListener tabListener = new TabAdapter.TabListener()
    {
        // Selects the tapped tab and shows its list: templates first, then history.
        public void onTabClick(int position) {
            for (int i = 0; i < tabs.size(); i++) tabs.get(i).selected = (i == position);
            updateTabs();
            // A new child is built on every tap, even when the tapped tab is already shown.
            switchFragment(position == 0 ? new EmailTemplatesFragment() : new EmailHistoryFragment());
        }
    };

    @Override
    public void onClick(View v) {
        // Tells apart the two views given this listener in onCreateView by their ids.
        if (v.getId()==R.id.llBuyPremium) {

            if ( this.getResources().getBoolean(R.bool.premium_available)) {

                // Null plans means none have been loaded yet, so the fetch screen runs first.
                // Otherwise the subscription screen opens for a result under request code 100.
                if (PremiumManager.getInstance().plans  == null) {
                    Analytics.logEvent(0, "", "", "event_app_home_buy_premium_fetching_plans");
                    Intent intent = new Intent(getActivity(), FetchPlansActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Analytics.logEvent(0, "", "", "event_app_home_buy_premium_pressed");
                    if ( getResources().getBoolean(R.bool.premium_available)) {
                        Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                        startActivityForResult(intent, 100);
                    }
                }

            }
            else
            {
                Analytics.logEvent(0, "", "", "event_app_home_buy_premium_not_available");
            }

        } else if (v.getId() == R.id.fabCreateAI) {

            Analytics.logEvent(0, "", "", "event_app_home_fab_create_ai_email_pressed");

            Intent intent = new Intent(this.getActivity(), AICreateActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Implementation of AdListener interface callback.
     */

    @Override
    public void onAdShown() {

    }

    /**
     * All five ad callbacks are empty, so this fragment reacts to no ad event.
     */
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
