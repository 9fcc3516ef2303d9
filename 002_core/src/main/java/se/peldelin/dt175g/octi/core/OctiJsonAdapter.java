/*
 * Converts game states and actions to and from JSON text through two static Gson instances: one
 * routes OctiAction through OctiActionTypeAdapter, which picks the subtype from its type field,
 * and the other writes OctiState with OctiStateSerializer.
 */
package se.peldelin.dt175g.octi.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class OctiJsonAdapter {
    private static final Gson ActionGson = new GsonBuilder()
            .registerTypeAdapter(OctiAction.class, new OctiActionTypeAdapter(new Gson()))
            .create();

    private static final Gson StateGson = new GsonBuilder()
            .registerTypeAdapter(OctiState.class, new OctiStateSerializer())
            .create();

    public static String octiStateToJson(OctiState state) {
        return StateGson.toJson(state);
    }

    public static String octiActionToJson(OctiAction action) {
        return ActionGson.toJson(action);
    }

    public static JsonElement octiActionToJsonElement(OctiAction action) {
        return ActionGson.toJsonTree(action);
    }

    public static OctiAction octiActionFromJson(String json) {
        try {
            return ActionGson.fromJson(json, OctiAction.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
