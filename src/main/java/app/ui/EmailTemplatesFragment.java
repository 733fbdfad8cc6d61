/*
 * Lists the predefined template titles read from a string array and opens the AI writer for the
 * tapped one. onCreateView wraps each title in an EmailTemplate and binds the list to a
 * TemplateAdapter. The adapter's click callback looks the template up by position in that same
 * list and passes its title on.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.essay.writer.R;
import com.facebook.ads.AdError;
import com.lib.chat.gpt.main.activity.AICreateActivity;

import java.util.ArrayList;

import adapter.TemplateAdapter;
import ads.AdManager;
import model.EmailTemplate;

public class EmailTemplatesFragment extends BaseFragment implements AdManager.AdListener {

    public View rootView;

    public LinearLayoutManager layoutManager;
    /**
     * Rebuilt from resources on every view build; the click listener reads titles from it by
     * position.
     */
    public ArrayList<EmailTemplate> templates;
    public EmailTemplate currentTemplate;

    public RecyclerView templatesList;
    public TemplateAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frag_email_template, container, false);

        this.templatesList = (RecyclerView) rootView.findViewById(R.id.rvEmailTemplates);
        layoutManager = new LinearLayoutManager(getActivity());
        templatesList.setLayoutManager(layoutManager);


        // An empty array leaves templates empty, so no adapter is attached and the list shows
        // nothing.
        String[] titles = getResources().getStringArray(R.array.tab_predefine_templates);
        templates = new ArrayList<EmailTemplate>();
        for (int i = 0; i < titles.length; i++) {
            currentTemplate = new EmailTemplate();
            currentTemplate.title = titles[i];
            templates.add(currentTemplate);
        }

        if (templates != null && templates.size() > 0) {
            // The adapter is created only once per fragment instance and holds the templates list
            // built here; a view built again gets it set on its new list.
            if (adapter == null) {
                adapter = new TemplateAdapter(getActivity(), templates, adapterListener);
                templatesList.setAdapter(adapter);
            } else {
                templatesList.invalidate();
                adapter.notifyDataSetChanged();
                templatesList.setAdapter(adapter);
            }

        }

        return this.rootView;

    }

    /**
     * Template adapter listener
     */
    public TemplateAdapter.TemplateListener adapterListener = new TemplateAdapter.TemplateListener()
    {
        // Opens the email writer (home tile 14) with the template's title as the subject.
        public void onTemplateClick(int position) {
            // The position comes from the adapter built over templates, so it indexes this same
            // list.
            startActivity(new Intent(getActivity(), AICreateActivity.class).putExtra("position", 14).putExtra("subject", templates.get(position).title));
        }
    };


    /**
     * Implementation of AdListener interface callback.
     */

    @Override
    public void onAdShown() {

    }

    /**
     * The ad callbacks are empty, so no ad event changes this screen.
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
