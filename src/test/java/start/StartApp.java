package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.ShadowBillingClientBuilder;

/**
 * The app's start command: starts the launcher activity as the home screen does, with the Play
 * Store stand-in as the store and the AI service stand-in on loopback as the app's service, lets its timers run, follows the screens it opens, prints the screen
 * it reaches with its texts and saves a picture of it as target/start-screen.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = ShadowBillingClientBuilder.class, instrumentedPackages = "com.android.billingclient")
public class StartApp {
    /** The app's background tasks, run between the steps of the clock. */
    private static PausedExecutorService background;

    @Test
    public void start() throws Exception {
        Activity screen = settle(launch());
        System.out.println(describe(screen));
        File png = new File("target", "start-screen.png");
        save(screen, png);
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /** Starts the launcher activity of the app on this device. */
    public static Activity launch() throws java.io.IOException {
        if (System.getProperty("api.base.url") == null) {
            System.setProperty("api.base.url", standin.AiServiceStandIn.start(0, "/production/").baseUrl);
        }
        Application app = RuntimeEnvironment.getApplication();
        // An id is set only when none exists, so a test that set its own keeps it.
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        }
        // A shut-down executor cannot take tasks, so a new one replaces it.
        if (background == null || background.isShutdown()) {
            background = new PausedExecutorService();
        }
        // AsyncTasks then run only when run() drains this executor, never on their own.
        ShadowPausedAsyncTask.overrideExecutor(background);
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates, starts and shows the activity the intent names. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the background tasks and the main thread run while the clock moves on by the time. */
    public static void run(Duration time) {
        // The clock moves in 100 ms steps, e.g. 2900 ms gives 29 steps.
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            // Repeats until no task is queued, since main-thread work may start more background
            // tasks.
            while (background.runAll() > 0) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Follows the screens the app opens by itself until one stays for 10 seconds; returns it. */
    public static Activity settle(Activity screen) {
        while (true) {
            Intent next = null;
            // 100 quiet steps of 100 ms make the 10 s after which a screen counts as settled.
            for (int i = 0; i < 100 && next == null; i++) {
                run(Duration.ofMillis(100));
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) {
                return screen;
            }
            screen = open(next);
        }
    }

    /** The screen's name and the texts it shows, one a line. */
    public static String describe(Activity screen) {
        StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getSimpleName() + "\n");
        texts(screen.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into a PNG file. */
    public static void save(Activity screen, File file) throws Exception {
        View decor = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height. The fixed w360dp-h640dp qualifiers give
        // the laid-out decor a size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
