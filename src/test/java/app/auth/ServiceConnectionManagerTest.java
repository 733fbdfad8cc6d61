/*
 * Checks that ServiceConnectionManager binds once per ConnectionKey and hands the same binder to
 * every connection registered under that key. Robolectric's shadow application answers the bind
 * with a fixed Binder, and Recorder keeps whatever binder it receives. Registering a connection
 * that is already bound under the key must throw.
 */
package app.auth;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceConnectionManagerTest {

    /**
     * Keeps the binder from the most recent connect; disconnects are ignored.
     */
    static class Recorder implements ServiceConnection {
        IBinder binder;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Test
    public void sharesOneBindingAndRefusesTheSameConnectionTwice() {
        Application app = RuntimeEnvironment.getApplication();
        IBinder service = new Binder();
        // Any bindService to this component receives this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.example", "Svc"), service);
        ServiceConnectionManager manager = new ServiceConnectionManager(app, Looper.getMainLooper());
        ConnectionKey key = new ConnectionKey("com.example.BIND", "com.example", Context.BIND_AUTO_CREATE);
        Recorder first = new Recorder();
        Recorder second = new Recorder();

        assertTrue(manager.bindService(key, first, "test", null));
        // Idling delivers the connected callback to first before second registers.
        shadowOf(Looper.getMainLooper()).idle();
        // The binding is already connected, so second must receive the binder during this call,
        // with no idle before the check.
        assertTrue(manager.bindService(key, second, "test", null));
        assertSame(service, first.binder);
        assertSame(service, second.binder);
        try {
            // Registering first again under the same key must throw IllegalStateException; a
            // normal return fails the test.
            manager.bindService(key, first, "test", null);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
