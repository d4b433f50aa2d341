package game.sdk.core.util;

import com.evlaza.sdk.model.NotificationData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The stored notification list's type, for Gson.
 */
public class PushListTypeToken extends TypeToken<List<NotificationData>> {
}
