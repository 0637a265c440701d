// Stand-in for the Dallanex reader SDK's touchless-elevator building (device SDK, not served): a building of an
// installation, with its default floor once KSBLEServiceHelper has joined the floors to it.
package com.dallanex.kastlesdk.services.api.model.response;

public class KSElevatorBuilding {
    private final int buildingId;
    private final String buildingNumber;
    private final int instId;
    private KSElevatorFloor defaultFloor;

    public KSElevatorBuilding(int buildingId, String buildingNumber, int instId) {
        this.buildingId = buildingId;
        this.buildingNumber = buildingNumber;
        this.instId = instId;
    }

    public int getBuildingId() { return buildingId; }

    public String getBuildingNumber() { return buildingNumber; }

    public int getInstId() { return instId; }

    public KSElevatorFloor getDefaultFloor() { return defaultFloor; }

    public void setDefaultFloor(KSElevatorFloor defaultFloor) { this.defaultFloor = defaultFloor; }
}
