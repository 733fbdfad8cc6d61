/*
 * Static helpers that build strings with a StringBuilder and write them into views, or read
 * trimmed text back. Each group has one working method and several one-line aliases that forward
 * to it unchanged, so a change to the working method changes every alias. The append-based helpers
 * mutate the builder they are given, so two calls with the same builder accumulate both values.
 */
package text;

import android.content.Context;
import android.content.res.Resources;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;

/**
 * StringBuilder and view text helpers shared by the screens; the synonyms are the names the
 * callers use for the same step.
 */
public class TextHelper {

    public static StringBuilder newBuilder(String text) {
        // The builder starts out holding the given text; a null text makes the StringBuilder
        // constructor throw NullPointerException.
        return new StringBuilder(text);
    }

    public static StringBuilder builder(String text) { return newBuilder(text); }
    public static StringBuilder startBuilder(String text) { return newBuilder(text); }

    /**
     * Appends the value as it is (no case change) and returns the whole text.
     */
    public static String appendAndBuild(String value, StringBuilder builder) {
        // For example, a builder holding "event_" with value "open" returns "event_open", and the
        // builder keeps that text for later appends.
        return builder.append(value).toString();
    }

    public static String appendAndGet(String value, StringBuilder builder) { return appendAndBuild(value, builder); }
    public static String appendEventValue(String value, StringBuilder builder) { return appendAndBuild(value, builder); }
    public static String buildEvent(String value, StringBuilder builder) { return appendAndBuild(value, builder); }
    public static String buildEventName(String value, StringBuilder builder) { return appendAndBuild(value, builder); }
    public static String buildKey(String value, StringBuilder builder) { return appendAndBuild(value, builder); }

    /**
     * Shows the picked value in the dropdown field; filter false keeps the full option list.
     */
    public static void setDropdownText(StringBuilder builder, String value, AutoCompleteTextView view, boolean filter) {
        // The builder keeps the appended value, so reusing it for a second field would put the
        // first value in front of the second.
        view.setText(builder.append(value).toString(), filter);
    }

    public static void setDropdownValue(StringBuilder builder, String value, AutoCompleteTextView view, boolean filter) { setDropdownText(builder, value, view, filter); }
    public static void appendAndSetDropdownText(StringBuilder builder, String value, AutoCompleteTextView view, boolean filter) { setDropdownText(builder, value, view, filter); }

    public static void setEditText(StringBuilder builder, String value, TextInputEditText input) {
        // The text set is the builder's whole content after the append, not only value.
        input.setText(builder.append(value).toString());
    }

    public static void setInputText(StringBuilder builder, String value, TextInputEditText input) { setEditText(builder, value, input); }
    public static void setText(StringBuilder builder, String value, TextInputEditText input) { setEditText(builder, value, input); }

    public static void setStyledText(StringBuilder builder, String value, AppCompatTextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void setTitle(Resources resources, int titleId, StringBuilder builder, Toolbar toolbar) {
        // The title is looked up from its resource id and appended after whatever the builder
        // already holds.
        toolbar.setTitle(builder.append(resources.getString(titleId)).toString());
    }

    public static void setToolbarTitle(Resources resources, int titleId, StringBuilder builder, Toolbar toolbar) { setTitle(resources, titleId, builder, toolbar); }

    /**
     * The input's text, trimmed.
     */
    public static String getText(TextInputEditText input) {
        // String.valueOf turns a null Editable into the text "null", so the result is never null.
        return String.valueOf(input.getText()).trim();
    }

    public static String getTrimmedText(TextInputEditText input) { return getText(input); }
    public static String readText(TextInputEditText input) { return getText(input); }
    public static String textOf(TextInputEditText input) { return getText(input); }

    public static String concat(String first, String second) {
        // Plain + concatenation, so a null part shows up as "null".
        return first + second;
    }

    public static String concatAll(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static StringBuilder buildMessage(String first, int second, String third, int fourth, String fifth) {
        // The ints are appended as decimal text; for example ("Used ", 3, " of ", 10, "") builds
        // "Used 3 of 10".
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * True when the string resource holds exactly this key.
     */
    public static boolean hasConfigKey(Context context, int resId, String key) {
        // The comparison uses equals, so case and spacing must match exactly; a null key gives
        // false.
        return context.getResources().getString(resId).equals(key);
    }
}
