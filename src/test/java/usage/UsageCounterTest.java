/*
 * Checks that loadConfig stores "" for a null config, seeds the free message count from the first
 * config only, and still replaces the saved config JSON on each later call.
 */
package usage;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsageCounterTest {

    @Test
    public void loadConfigSeedsTheFreeCountOnceAndKeepsTheConfig() {
        UsageCounter counter = new UsageCounter(RuntimeEnvironment.getApplication());
        counter.loadConfig(null);
        assertEquals("", counter.getConfigJson());

        counter.loadConfig("{\"default_msg_count\": 5, \"plan_credit_count\": 100}");
        assertEquals(5, counter.getCount());
        // Changes the count stored under default_msg_count, so a reseed would show as 9 instead of
        // 4.
        counter.editor.putInt("default_msg_count", 4).commit();

        String next = "{\"default_msg_count\": 9}";
        // A second UsageCounter shares the same preferences, so counter sees its writes.
        new UsageCounter(RuntimeEnvironment.getApplication()).loadConfig(next);
        assertEquals(4, counter.getCount());
        assertEquals(next, counter.getConfigJson());
    }
}
