// Stands in for the Maps SDK's internal indoor state: the indoor buildings known to the map.
// The stand-in renderer loads no indoor data, so it knows no building.
package com.google.android.m4b.maps.indoor;

import com.google.android.m4b.maps.model.IndoorBuilding;
import com.google.android.m4b.maps.model.IndoorId;

import java.util.HashMap;
import java.util.Map;

public final class IndoorState {

    private static final IndoorState INSTANCE = new IndoorState();

    private final Map<IndoorId, IndoorBuilding> buildings = new HashMap<>();

    private IndoorState() {
    }

    public static IndoorState getInstance() {
        return INSTANCE;
    }

    public synchronized IndoorBuilding getBuilding(IndoorId id) {
        return buildings.get(id);
    }
}
