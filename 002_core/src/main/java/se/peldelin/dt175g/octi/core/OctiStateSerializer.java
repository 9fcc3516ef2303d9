/*
 * Converts an OctiState into a Gson JsonObject, building each part by hand rather than reflecting
 * over fields. The result holds the board, with its height, width and the pod positions in both
 * directions, plus each base as a list of points. It also carries the current and both players as
 * id-and-color objects, the prongs left per color, the latest action and the terminal flag. The
 * latest action goes through OctiJsonAdapter's static helper, so its format is set there. The
 * players' and current player's objects share one shape, so a reader can compare them field by
 * field.
 */
package se.peldelin.dt175g.octi.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

public class OctiStateSerializer implements JsonSerializer<OctiState> {
    @Override
    public JsonElement serialize(OctiState state, Type type,
            JsonSerializationContext jsonSerializationContext) {
        JsonObject jsonObject = new JsonObject();

        // The key names written here form the JSON format, so renaming one changes what any
        // consumer of this output must read.
        jsonObject.add("board", getBoardAsJsonObject(state));
        jsonObject.add("redBase", getPlayerBaseAsJsonArray(state, "red"));
        jsonObject.add("blackBase", getPlayerBaseAsJsonArray(state, "black"));
        jsonObject.add("currentPlayer", getCurrentPlayerAsJsonObject(state));
        jsonObject.addProperty("redProngsLeft", state.getRedProngsLeft());
        jsonObject.addProperty("blackProngsLeft", state.getBlackProngsLeft());
        jsonObject.add("redPlayer", getRedPlayerAsJsonObject(state));
        jsonObject.add("blackPlayer", getBlackPlayerAsJsonObject(state));

        // The action is not built here but delegated to OctiJsonAdapter, which keeps action
        // encoding in one place.
        jsonObject.add("latestGameAction", OctiJsonAdapter.octiActionToJsonElement(state.getLatestGameAction()));
        jsonObject.addProperty("terminalState", state.isTerminal());

        return jsonObject;
    }

    private JsonObject getRedPlayerAsJsonObject(OctiState state) {
        JsonObject redPlayer = new JsonObject();
        redPlayer.addProperty("playerId", state.getRedPlayer().getPlayerId());
        redPlayer.addProperty("color", state.getRedPlayer().getColor());
        return redPlayer;
    }

    private JsonObject getBlackPlayerAsJsonObject(OctiState state) {
        JsonObject blackPlayer = new JsonObject();
        blackPlayer.addProperty("playerId", state.getBlackPlayer().getPlayerId());
        blackPlayer.addProperty("color", state.getBlackPlayer().getColor());
        return blackPlayer;
    }

    private JsonObject getCurrentPlayerAsJsonObject(OctiState state) {
        JsonObject currentPlayer = new JsonObject();
        currentPlayer.addProperty("playerId", state.getCurrentPlayer().getPlayerId());
        currentPlayer.addProperty("color", state.getCurrentPlayer().getColor());
        return currentPlayer;
    }

    /**
     * Accepts only "red" or "black" and throws IllegalArgumentException for any other color. Each
     * base point becomes an object with "x" and "y", so a base of two points yields an array of
     * two such objects.
     */
    private JsonArray getPlayerBaseAsJsonArray(OctiState state, String playerColor) {

        JsonArray basePoints = new JsonArray();

        if (playerColor.equals("red") || playerColor.equals("black")) {

            Point[] basePointArray = playerColor.equals("red") ? state.getRedBase() : state.getBlackBase();

            for (Point point : basePointArray) {
                JsonObject pointObject = new JsonObject();
                pointObject.addProperty("x", point.x());
                pointObject.addProperty("y", point.y());
                basePoints.add(pointObject);
            }
        } else {
            throw new IllegalArgumentException("playerColor must be 'red' or 'black'");
        }

        return basePoints;
    }

    /**
     * The board is stored twice, once keyed by pod id under "map1" and once keyed by point under
     * "map2". Both are read from the same PodPositions.
     */
    private JsonObject getBoardAsJsonObject(OctiState state) {
        JsonObject board = new JsonObject();
        board.addProperty("height", state.getBoard().getHeight());
        board.addProperty("width", state.getBoard().getWidth());

        JsonObject podPositions = new JsonObject();

        JsonObject map1FromPodPositions = getMap1FromPodPositions(state);
        JsonObject map2FromPodPositions = getMap2FromPodPositions(state);

        podPositions.add("map1", map1FromPodPositions);
        podPositions.add("map2", map2FromPodPositions);

        board.add("podPositions", podPositions);
        return board;
    }

    private JsonObject getMap1FromPodPositions(OctiState state) {
        PodPositions podPositions = state.getBoard().getPodPositions();
        JsonObject map1 = new JsonObject();

        // Iterate over pods and their points
        for (Map.Entry<Pod, Point> entry : podPositions.getPodToPointMap().entrySet()) {
            Pod pod = entry.getKey();
            Point point = entry.getValue();

            JsonObject pointObject = new JsonObject();
            pointObject.addProperty("x", point.x());
            pointObject.addProperty("y", point.y());
            // The key is the pod id as a string, so a pod with id 3 at x 1, y 2 yields "3":
            // {"x":1,"y":2}. Pod equality and hash use only the id, so each id appears once in the
            // source map.
            map1.add(String.valueOf(pod.getId()), pointObject);
        }

        return map1;
    }

    private JsonObject getMap2FromPodPositions(OctiState state) {
        PodPositions podPositions = state.getBoard().getPodPositions();
        JsonObject map2 = new JsonObject();

        // Iterate over points and their pods
        for (Map.Entry<Point, Pod> entry : podPositions.getPointToPodMap().entrySet()) {
            Point point = entry.getKey();
            Pod pod = entry.getValue();

            JsonObject podObject = new JsonObject();
            podObject.addProperty("id", pod.getId());
            podObject.addProperty("color", pod.getColor());

            JsonObject sockets = new JsonObject();
            for (Map.Entry<Direction, Boolean> socketEntry : pod.getSockets().entrySet()) {
                // Each socket becomes a property named by the Direction's string form with a
                // boolean value. A pod built by its package constructor has an entry for every
                // direction.
                sockets.addProperty(socketEntry.getKey().toString(), socketEntry.getValue());
            }
            podObject.add("sockets", sockets);

            // Coordinates appear here only through the point's toString key, not as separate "x"
            // and "y" fields.
            map2.add(point.toString(), podObject);
        }

        return map2;
    }
}
