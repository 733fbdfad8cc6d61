/*
 * Supplies the options of a dropdown text field and shows each one through textOf. The filter
 * ignores what is typed and always publishes the whole items list. When an option is picked,
 * convertResultToString writes that option's textOf text into the field, so the row and the field
 * show the same words.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

import model.OptionItem;

/**
 * Option list of a dropdown field. It never narrows: after a pick the field still lists every
 * option.
 */
public class DropdownAdapter extends ArrayAdapter<OptionItem> {
    /**
     * This is the same list that is passed to ArrayAdapter, so the filter results cover exactly
     * the options the adapter holds.
     */
    public final ArrayList<OptionItem> items;

    public DropdownAdapter(Context context, ArrayList<OptionItem> items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
        this.items = items;
    }

    /**
     * The option's text, under whichever name its screen set.
     */
    public static String textOf(OptionItem item) {
        if (item.label != null) {
            return item.label;
        }
        if (item.name != null) {
            return item.name;
        }
        return item.value != null ? item.value : item.title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Replaces the text ArrayAdapter bound from the item's toString, so each row shows the
        // same text that a pick puts into the field.
        view.setText(textOf(getItem(position)));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The constraint is ignored: typing "ab" over five options still yields all five,
                // with count 5.
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list itself never changes, so redrawing is enough; the results are not
                // copied into the adapter.
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return textOf((OptionItem) resultValue);
            }
        };
    }
}
