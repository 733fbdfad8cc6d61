/*
 * Collects a story or novel request from a key-points box and genre, style and language dropdowns,
 * then turns it into a prompt for AIResultActivity. onCreateView inflates the form, attaches
 * itself to the write button and toolbar that belong to the host activity, fills each dropdown
 * from a string array with its first entry preselected, and loads remainingCount. Dropdown item
 * clicks go to listener objects that are given this fragment. onClick re-reads the inputs, swaps
 * in text from any visible "other" field, validates, and then calls openPremiumScreen or
 * startGeneration. It reads premiumState.isPremium, so premiumState must be set before a press, as
 * the four-argument constructor does.
 */
package app.ai.create;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import adapter.DropdownAdapter;
import analytics.Analytics;
import app.ui.BaseFragment;
import billing.BillingState;
import billing.CountLimit;
import colors.ColorHelper;
import model.OptionItem;
import premium.PremiumManager;
import usage.UsageCounter;
import text.TextHelper;

import com.app.ai.essay.writer.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.ArrayList;

public class AiNovelFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Built in onCreateView from the host activity; it is read only to fill remainingCount when
     * purchaseInfo is null.
     */
    public UsageCounter usageCounter;
    /**
     * Chooses the toolbar title and the prompt template: 0 sets the creation title, 5 the outline
     * title and prompt, and 6 the plot-twist title and prompt. Any other value sets no title and
     * uses the plain prompt, and the value is also sent on as the "type" extra.
     */
    public int mode = 0;

    /**
     * Looked up on the host activity rather than in rootView, so the activity layout must contain
     * R.id.toolbar.
     */
    public Toolbar toolbar;

    /**
     * Also belongs to the host activity; setOnClickListener in onCreateView replaces any earlier
     * listener, so presses reach the fragment that built its view last.
     */
    public AppCompatButton writeButton;
    public View rootView;
    public TextInputLayout genreLayout;
    public AutoCompleteTextView genreDropdown;
    public TextInputEditText keyPointsInput;
    public TextInputEditText otherGenreInput;
    public TextInputLayout otherGenreLayout;

    public TextInputLayout styleLayout;
    public AutoCompleteTextView styleDropdown;
    public TextInputEditText otherStyleInput;
    public TextInputLayout otherStyleLayout;

    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageDropdown;
    public TextInputEditText otherLanguageInput;
    public TextInputLayout otherLanguageLayout;

    /**
     * Prefills the key-points box and is overwritten with that box's content on every press.
     */
    public String subject = "";

    /**
     * Current selections, seeded with the first entry of each string array; a visible "other"
     * field replaces the matching value when the button is pressed.
     */
    public String genre = "", style = "", language = "";

    /**
     * Zero means "not loaded yet" in onCreateView and "nothing left" in onClick, so a stored count
     * of 0 is reloaded each time the view is created.
     */
    public int remainingCount = 0;
    public DropdownAdapter genreAdapter;
    public ArrayList<OptionItem> genreItems;
    /**
     * Reset to true on each press and cleared by any failed check; the premium and generation
     * branches run only while it stays true.
     */
    public boolean inputsValid = true;
    public DropdownAdapter styleAdapter;
    public ArrayList<OptionItem> styleItems;
    public DropdownAdapter languageAdapter;
    public ArrayList<OptionItem> languageItems;

    public BillingState premiumState;


    /**
     * When non-null, its availableCredit fills remainingCount in place of the UsageCounter.
     */
    public CountLimit purchaseInfo;

    /**
     * Leaves subject empty, mode 0, and premiumState and purchaseInfo null.
     */
    public AiNovelFragment() {

    }

    public AiNovelFragment(String subject, int mode, BillingState premiumState, CountLimit purchaseInfo) {
        this.subject = subject;
        this.mode = mode;
        this.premiumState = premiumState;
        this.purchaseInfo = purchaseInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.frag_ai_novel, container, false);

        usageCounter = new UsageCounter(getActivity());

        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        TextInputLayout keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);

        genreLayout = rootView.findViewById(R.id.tilSelectGenre);
        genreDropdown = rootView.findViewById(R.id.acSelectGenre);

        otherGenreLayout = rootView.findViewById(R.id.tilOtherGenre);
        otherGenreInput = rootView.findViewById(R.id.eTextOtherGenre);

        styleLayout = rootView.findViewById(R.id.tilSelectStyle);
        styleDropdown = rootView.findViewById(R.id.acSelectStyle);

        otherStyleLayout = rootView.findViewById(R.id.tilOtherStyle);
        otherStyleInput = rootView.findViewById(R.id.eTextOtherStyle);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);

        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        writeButton.setOnClickListener(this);

        if (mode == 0) {
            TextHelper.setTitle(getResources(), R.string.label_home_create_ai, TextHelper.builder(""), toolbar);
        } else if (mode == 5) {
            TextHelper.setTitle(getResources(), R.string.label_create_outline, TextHelper.builder(""), toolbar);
        } else if (mode == 6) {
            TextHelper.setTitle(getResources(), R.string.label_plot_twist_gen, TextHelper.builder(""), toolbar);
        }


        writeButton.setVisibility(View.VISIBLE);
        TextHelper.setEditText(TextHelper.builder(""), subject, keyPointsInput);

        genreDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        styleDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorHelper.getColor(getActivity(), R.color.colorPrimaryLight)));

        // The count is loaded only while it is still 0, so a value kept on this instance from an
        // earlier view survives. For example, with purchaseInfo null and getRemaining() returning
        // 3 it becomes 3, and with availableCredit 5 it becomes 5.
        if (purchaseInfo == null) {
            if (remainingCount == 0) {
                remainingCount = usageCounter.getRemaining();
            }
        } else if (remainingCount == 0) {
            remainingCount = purchaseInfo.availableCredit;
        }

        // The first entry becomes the default genre, so the array needs at least one item; get(0)
        // throws on an empty list.
        String[] genreList = getResources().getStringArray(R.array.ai_create_section_genre_list);

        genreItems = new ArrayList<>();
        for (int iteration = 0; iteration < genreList.length; iteration++) {
            OptionItem genreItem = new OptionItem();
            genreItem.label = genreList[iteration];
            genreItems.add(genreItem);
        }
        genreDropdown.setOnItemClickListener(new NovelGenreItemClickListener(this));
        genre = genreItems.get(0).label;
        TextHelper.setDropdownValue(TextHelper.builder(""), genre, genreDropdown, false);

        if (genreItems != null && genreItems.size() > 0) {
            // The adapter field outlives the view, so when onCreateView runs again on the same
            // instance, the existing adapter is refreshed and attached to the newly inflated
            // dropdown.
            if (genreAdapter == null) {
                genreAdapter = new DropdownAdapter(getActivity(), genreItems);
                genreDropdown.setAdapter(genreAdapter);
            } else {
                genreDropdown.invalidate();
                genreAdapter.notifyDataSetChanged();
                genreDropdown.setAdapter(genreAdapter);
            }
        }


        String[] styleList = getResources().getStringArray(R.array.ai_create_section_style_list);
        styleItems = new ArrayList<>();
        for (int iteration = 0; iteration < styleList.length; iteration++) {
            OptionItem styleItem = new OptionItem();
            styleItem.label = styleList[iteration];
            styleItems.add(styleItem);
        }
        styleDropdown.setOnItemClickListener(new NovelStyleItemClickListener(this));
        style = styleItems.get(0).label;
        TextHelper.setDropdownValue(TextHelper.builder(""), style, styleDropdown, false);

        if (styleItems != null && styleItems.size() > 0) {
            if (styleAdapter == null) {
                styleAdapter = new DropdownAdapter(getActivity(), styleItems);
                styleDropdown.setAdapter(styleAdapter);
            } else {
                styleDropdown.invalidate();
                styleAdapter.notifyDataSetChanged();
                styleDropdown.setAdapter(styleAdapter);
            }
        }

        // Same build, default and adapter steps as for genre and style; this language array is
        // shared with the smart-chat form.
        String[] languageList = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageItems = new ArrayList<>();
        for (int i = 0; i < languageList.length; i++) {
            OptionItem languageItem = new OptionItem();
            languageItem.label = languageList[i];
            languageItems.add(languageItem);
        }
        languageDropdown.setOnItemClickListener(new NovelLanguageSelectListener(this));
        language = languageItems.get(0).label;
        TextHelper.setDropdownValue(TextHelper.builder(""), language, languageDropdown, false);

        if (languageItems != null && languageItems.size() > 0) {
            if (languageAdapter == null) {
                languageAdapter = new DropdownAdapter(getActivity(), languageItems);
                languageDropdown.setAdapter(languageAdapter);
            } else {
                languageDropdown.invalidate();
                languageAdapter.notifyDataSetChanged();
                languageDropdown.setAdapter(languageAdapter);
            }
        }


        return rootView;
    }

    @Override
    public void onClick(View view) {

        // Presses are acted on only when they come from the write button.
        if (view.getId() == R.id.btnWriteForMe) {
            subject = TextHelper.getText(keyPointsInput);
            inputsValid = true;

            if (subject.length() == 0) {
                keyPointsInput.setError("Please provide key points");
                inputsValid = false;
            }

            // A visible "other" field means Other was picked, so its typed text replaces genre. If
            // that text is blank, genre becomes "" and the check below also flags the dropdown and
            // clears inputsValid.
            if (otherGenreLayout.getVisibility() == View.VISIBLE) {
                genre = TextHelper.getText(otherGenreInput);
                if (genre.length() == 0) {
                    otherGenreInput.setError("Please enter other genre here");
                }
            }

            if (otherStyleLayout.getVisibility() == View.VISIBLE) {
                style = TextHelper.getText(otherStyleInput);
                if (style.length() == 0) {
                    otherStyleInput.setError("Please enter other type here");
                }
            }

            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.getText(otherLanguageInput);
                if (language.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }

            // Also catches a blank "other" entry, because the value read above is then empty.
            if (genre.length() == 0) {
                genreLayout.setError("Please select at least one");
                inputsValid = false;
            }

            if (style.length() == 0) {
                styleLayout.setError("Please select at least one");
                inputsValid = false;
            }

            if (language.length() == 0) {
                languageLayout.setError("Please select at least one");
                inputsValid = false;
            }

            // Premium users go straight to startGeneration. Without premium and without
            // purchaseInfo, a count of 0 opens the premium flow and any other count starts
            // generation.
            if (inputsValid == true) {
                if (premiumState.isPremium == false) {
                    // Not premium: an exhausted count leads to the premium screen
                    if (purchaseInfo != null) {
                        if (remainingCount == 0) {
                            openPremiumScreen();
                        }
                    } else {
                        if (remainingCount == 0) {
                            openPremiumScreen();
                        } else {
                            startGeneration();
                        }
                    }
                } else {
                    startGeneration();
                }
            }
        }
    }

    /**
     * With premium_available on, missing plans send the user to FetchPlansActivity to load them.
     * Once plans are loaded, the redirection is logged and SubscriptionActivity opens with request
     * code 100. With the flag off, only a toast is shown.
     */
    public final void openPremiumScreen() {
        if (getResources().getBoolean(R.bool.premium_available) == true) {
            if (PremiumManager.getInstance().plans == null) {
                Intent intent = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(intent);
            } else {
                Analytics.logEvent(0L, "", "", "event_app_create_ai_write_for_me_premium_redirection");
                if (getResources().getBoolean(R.bool.premium_available) == true) {
                    startActivityForResult(new Intent(getActivity(), SubscriptionActivity.class), 100);
                }
            }
        } else {
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
        }
    }

    public final void startGeneration() {
        String msg = "";
        // The template depends on the app name: "Story" is tested first, then "Novel". If neither
        // appears, msg stays empty and is still logged and sent. For example, mode 0 with subject
        // "a lost key", genre "Mystery", style "Formal" and language "English" in a "Story" app
        // gives "Write a story on a lost key & story Genre to be Mystery & story writing style to
        // be Formal & keep the language English".
        if (getResources().getString(R.string.app_name).contains("Story")) {
            msg = TextHelper.builder("Write a story on ").append(subject).append(" & story Genre to be ").append(genre)
                    .append(" & story writing style to be ").append(style).append(" & keep the language ").append(language)
                    .toString();

            if (mode == 5) { // Outline
                msg = TextHelper.builder("Write a story outline & key points are ").append(subject).append(" & genre is ")
                        .append(genre).append(" & style is ").append(style).append(" & keep the language ").append(language)
                        .toString();
            } else if (mode == 6) { // Plot-Twist Generator
                msg = TextHelper.builder("Write a plot twist for a story ").append(subject).append(" & length \"long\" & genre is ")
                        .append(genre).append(" & style is ").append(style).append(" & keep the language ").append(language)
                        .toString();
            }
        } else if (getResources().getString(R.string.app_name).contains("Novel")) {
            msg = TextHelper.builder("Write a novel on ").append(subject).append(" & novel Genre to be ").append(genre)
                    .append(" & novel writing style to be ").append(style).append(" & keep the language ").append(language)
                    .toString();
            if (mode == 5) { // Outline
                msg = TextHelper.builder("Write a novel outline & key points are ").append(subject).append(" & genre is ")
                        .append(genre).append(" & style is ").append(style).append(" & keep the language ").append(language)
                        .toString();
            } else if (mode == 6) { // Plot-Twist Generator
                msg = TextHelper.builder("Write a plot twist for a novel ").append(subject).append(" & length \"long\" & genre is ")
                        .append(genre).append(" & style is ").append(style).append(" & keep the language ").append(language)
                        .toString();
            }
        }

        // The whole prompt goes into the event's message argument.
        Analytics.logEvent(0L, msg, "",
                "event_app_create_ai_write_for_me_pressed");

        // The result screen receives the finished prompt, the mode as "type", and the raw key
        // points as "subject".
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", mode);
        intent.putExtra("subject", subject);

        Analytics.launchActivity(getActivity(), intent, false, true);
    }
}
