package se.peldelin.dt175g.octi.core;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Type token for a map from strings to objects.
 */
class MapTypeToken extends TypeToken<Map<String, Object>> {
}
