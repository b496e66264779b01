// Stands in for the Braze (Appboy) SDK's event properties, which no registry serves.
// A plain stand-in: it keeps the properties it is given.
package com.appboy.models.outgoing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppboyProperties {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public AppboyProperties addProperty(String key, String value) {
        properties.put(key, value);
        return this;
    }

    public AppboyProperties addProperty(String key, int value) {
        properties.put(key, value);
        return this;
    }

    public AppboyProperties addProperty(String key, double value) {
        properties.put(key, value);
        return this;
    }

    public AppboyProperties addProperty(String key, boolean value) {
        properties.put(key, value);
        return this;
    }

    public JSONObject forJsonPut() {
        final JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            try {
                json.put(property.getKey(), property.getValue());
            } catch (JSONException e) {
                // a property that JSON cannot hold is left out
            }
        }
        return json;
    }
}
