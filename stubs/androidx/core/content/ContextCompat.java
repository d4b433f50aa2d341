package androidx.core.content;

import android.content.Context;

/**
 * Stand-in for androidx.core's ContextCompat: the color lookup.
 */
public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
