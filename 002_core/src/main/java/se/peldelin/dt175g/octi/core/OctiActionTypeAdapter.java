package se.peldelin.dt175g.octi.core;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;

/**
 * Serializes and deserializes OctiAction subtypes, choosing the subtype by its 'type' field.
 */
public class OctiActionTypeAdapter extends TypeAdapter<OctiAction> {
    private final TypeAdapter<PlaceProngAction> placeProngActionAdapter;
    private final TypeAdapter<MoveAction> moveActionAdapter;
    private final TypeAdapter<JumpAction> jumpActionAdapter;

    /**
     * Constructor that will get type adapters from Gson
     * @param gson The Gson to get type adapters from
     */
    public OctiActionTypeAdapter(Gson gson) {
        // The concrete adapters come from the Gson passed in. OctiJsonAdapter passes a plain Gson,
        // so these adapters do not route back into this class.
        this.placeProngActionAdapter = gson.getAdapter(PlaceProngAction.class);
        this.moveActionAdapter = gson.getAdapter(MoveAction.class);
        this.jumpActionAdapter = gson.getAdapter(JumpAction.class);
    }

    /**
     * Write a OctiAction to Json
     * @param out The stream to write to
     * @param action The OctiAction to write
     * @throws IOException 
     */
    @Override
    public void write(JsonWriter out, OctiAction action) throws IOException {
        // Only these three subclasses are written. Any other subclass hits the exception below.
        if (action instanceof PlaceProngAction) {
            placeProngActionAdapter.write(out, (PlaceProngAction) action);
        } else if(action instanceof MoveAction){
            moveActionAdapter.write(out, (MoveAction) action);
        } else if(action instanceof JumpAction){
            jumpActionAdapter.write(out, (JumpAction) action);
        } else {
            throw new IllegalArgumentException("Unsupported type: " + action.getClass().getName());
        }
    }

    /**
     * Reads a Json to an OctiAction. The Json object must contain a 'type' field.
     * @param in The stream to reader from
     * @return An OctiAction of the read type
     * @throws IOException 
     */
    @Override
    public OctiAction read(JsonReader in) throws IOException {
        // Parses the whole object first, so 'type' may appear at any position among the fields. A
        // JSON value that is not an object makes getAsJsonObject throw IllegalStateException.
        JsonObject jsonObject = JsonParser.parseReader(in).getAsJsonObject();
        if (!jsonObject.has("type")) {
            throw new JsonParseException("Expected 'type' field first");
        }

        String type = jsonObject.get("type").getAsString();
        switch (type) {
            case "PlaceProngAction":
                // Each branch turns the object back into text and reparses it with the concrete
                // adapter. The 'type' field is part of that text.
                return placeProngActionAdapter.read(createJsonReader(jsonObject));
            case "MoveAction":
                return moveActionAdapter.read(createJsonReader(jsonObject));
            case "JumpAction":
                return jumpActionAdapter.read(createJsonReader(jsonObject));
            default:
                // The type text must exactly match a subclass's simple name, as set by
                // OctiAction's constructor.
                throw new JsonParseException("Unknown type: " + type);
        }
    }

    private JsonReader createJsonReader(JsonObject jsonObject) {
        return new JsonReader(new StringReader(jsonObject.toString()));
    }
}
