/*
 * Kills the current process at once, so no activity finishes or gets its remaining lifecycle
 * callbacks.
 */
package com.lib.chat.gpt.main.activity;

import android.os.Process;

/**
 * Ends the app.
 */
public class ExitHelper {

    public static void exitApp() {
        Process.killProcess(Process.myPid());
    }
}
