/*
 * Lazily creates one shared Gson on the first getGsonInstance call, because the JVM initializes
 * the holder class at that point and does so thread-safely.
 */
package valnotor.com.supplychain.common;

import com.google.gson.Gson;

public class GsonUtil {
    private static class GsonHolder {
        private static final Gson INSTANCE = new Gson();
    }

    public static Gson getGsonInstance() {
        return GsonHolder.INSTANCE;
    }
}
