package zendesk.android;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Zendesk's messaging screen: logs the user it would open for.
 */
public class Zendesk {

    public static void showMessaging(Activity activity, String userId, String userName) {
        Log.d("Zendesk", "showMessaging for " + userId + " (" + userName + ")");
    }
}
