package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

/** Turns the server's records into the JSON the app reads (field names are the keys). */
public class Json {
    private static final Gson GSON = new GsonBuilder().create();

    public static JsonElement tree(Object o) {
        return o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
    }
}
