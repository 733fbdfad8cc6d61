package adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AutoCompleteTextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import model.OptionItem;
import text.TextHelper;

@RunWith(RobolectricTestRunner.class)
public class DropdownAdapterTest {

    @Test
    public void pickingAnOptionKeepsTheWholeList() throws Exception {
        ArrayList<OptionItem> options = new ArrayList<>();
        for (String language : new String[]{"English", "French", "German"}) {
            OptionItem item = new OptionItem();
            item.name = language;
            options.add(item);
        }
        DropdownAdapter adapter = new DropdownAdapter(RuntimeEnvironment.getApplication(), options);
        AutoCompleteTextView field = new AutoCompleteTextView(RuntimeEnvironment.getApplication());
        field.setAdapter(adapter);
        TextHelper.setDropdownText(TextHelper.newBuilder(""), "French", field, false);

        final int[] counts = {-1};
        adapter.getFilter().filter(field.getText(), count -> counts[0] = count);
        for (int i = 0; i < 200 && counts[0] < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("French", field.getText().toString());
        assertEquals(3, counts[0]);
        assertEquals("German", DropdownAdapter.textOf(adapter.getItem(2)));
    }
}
