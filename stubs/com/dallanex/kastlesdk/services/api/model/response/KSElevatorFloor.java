// Stand-in for the Dallanex reader SDK's touchless-elevator floor (device SDK, not served).
package com.dallanex.kastlesdk.services.api.model.response;

public class KSElevatorFloor {
    private final int floorId;
    private final int buildingId;
    private final String buttonLabel;
    private final boolean isDefault;

    public KSElevatorFloor(int floorId, int buildingId, String buttonLabel, boolean isDefault) {
        this.floorId = floorId;
        this.buildingId = buildingId;
        this.buttonLabel = buttonLabel;
        this.isDefault = isDefault;
    }

    public int getFloorId() { return floorId; }

    public int getBuildingId() { return buildingId; }

    public String getButtonLabel() { return buttonLabel; }

    public boolean isDefault() { return isDefault; }
}
