/*
 * Starts activities from the app context: launching an intent URI, opening the dialer and checking
 * whether a deep link resolves. Each failure is caught and returned as false.
 */
package com.ak.torch.base.util;

import android.content.Intent;
import android.net.Uri;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;

public final class IntentUtil {
    private IntentUtil() {
    }

    public static boolean launch(String intentUri) {
        try {
            // Parses with the intent scheme, so the string can carry an action, component, extras
            // and flags.
            return startNewTask(Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME));
        } catch (Throwable e) {
            Logger2.logError(e);
            return false;
        }
    }

    public static boolean canOpenDeepLink(String deepLink) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            // True when at least one activity can handle the view intent; any parse or lookup
            // error gives false.
            return !AppContext.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean dial(String number) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            return startNewTask(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        } catch (Throwable e) {
            Logger2.logError(e);
            return false;
        }
    }

    private static boolean startNewTask(Intent intent) {
        // Required when starting from a context that is not an Activity; true only means
        // startActivity returned without throwing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
        return true;
    }
}
