package com.lib.chat.gpt.main.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.ai.essay.writer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ui.BaseActivity;
import app.ui.ChatFragment;
import app.ui.SettingsFragment;
import billing.BillingState;
import l9.ServiceLocator;

/**
 * Main screen: the bottom navigation switches between the tabs. Each tab's fragment is added once
 * and then shown or hidden, so a fragment keeps its view (and the children it put into it).
 */
public class DashboardActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    public BottomNavigationView bottomNavigation;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dashboard);
        bottomNavigation = findViewById(R.id.bnvDashboard);
        // The first tab is shown directly, and the listener is set only after setSelectedItemId,
        // so the initial selection does not run showTab a second time.
        showTab(R.id.navHome);
        bottomNavigation.setSelectedItemId(R.id.navHome);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        showTab(item.getItemId());
        return true;
    }

    /**
     * The fragment of a tab: the home screen with the stored user state, or the settings.
     */
    public Fragment createTab(int itemId) {
        if (itemId == R.id.navHome) {
            return new ChatFragment((BillingState) ServiceLocator.get(this, BillingState.class), false);
        }
        // Any item other than navHome gets a new settings fragment.
        return new SettingsFragment();
    }

    public void showTab(int itemId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only fragments tagged "tab_" are hidden below; untagged ones such as dialogs stay as
        // they are.
        String tag = "tab_" + itemId;
        for (Fragment fragment : fm.getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().startsWith("tab_") && !tag.equals(fragment.getTag())) {
                ft.hide(fragment);
            }
        }
        Fragment tab = fm.findFragmentByTag(tag);
        if (tab == null) {
            ft.add(R.id.fmContainerDashboard, createTab(itemId), tag);
        } else {
            ft.show(tab);
        }
        // commit runs later, so a tab added here is not yet found by findFragmentByTag within the
        // same call.
        ft.commit();
    }
}
