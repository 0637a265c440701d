// Stand-in for the Dallanex reader SDK's BLE service helper (device SDK, not served): the touchless-elevator
// buildings of the subscribed installations, each with its default floor.
package com.dallanex.kastlesdk.ble.util;

import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;

import java.util.ArrayList;
import java.util.List;

public final class KSBLEServiceHelper {
    private KSBLEServiceHelper() {
    }

    public static List<KSElevatorBuilding> getElevatorBuildings(List<Integer> instSubscriptions,
                                                                List<KSElevatorBuilding> buildings,
                                                                List<KSElevatorFloor> floors) {
        List<KSElevatorBuilding> subscribed = new ArrayList<>();
        for (KSElevatorBuilding building : buildings) {
            if (!instSubscriptions.contains(building.getInstId())) continue;
            for (KSElevatorFloor floor : floors) {
                if (floor.getBuildingId() == building.getBuildingId() && floor.isDefault()) building.setDefaultFloor(floor);
            }
            subscribed.add(building);
        }
        return subscribed;
    }
}
