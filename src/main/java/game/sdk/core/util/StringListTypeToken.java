package game.sdk.core.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A list of strings' type, for Gson.
 */
public class StringListTypeToken extends TypeToken<List<String>> {
}
