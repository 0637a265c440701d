// Stand-in for the Dallanex reader SDK's reader record (device SDK, not served): a reader as the SDK stores it,
// raw values from the cloud; process() works out the texts and kinds that the getters give.
package com.dallanex.kastlesdk.services.api.model.networkresponse;

public class KSReaderNetworkData {
    private final Integer readerId;
    private final String description;
    private final String companyID;
    private final boolean isAssigned;
    private final int modeOfOperation;
    private final String readerLocation;
    private final String readerType;

    private String modeOfOperationString;
    private String readerLocationString;

    /** modeOfOperation: 4 foreground, 2 low power, 1 hands free; readerType: LEQ, Automatic, Turnstile, Elevator, SmartElevator. */
    public KSReaderNetworkData(Integer readerId, String description, String companyID, boolean isAssigned,
                               int modeOfOperation, String readerLocation, String readerType) {
        this.readerId = readerId;
        this.description = description;
        this.companyID = companyID;
        this.isAssigned = isAssigned;
        this.modeOfOperation = modeOfOperation;
        this.readerLocation = readerLocation;
        this.readerType = readerType;
    }

    public void process() {
        switch (modeOfOperation) {
            case 4: modeOfOperationString = "Foreground"; break;
            case 2: modeOfOperationString = "Low Power Mode"; break;
            case 1: modeOfOperationString = "Hands Free"; break;
            default: modeOfOperationString = "";
        }
        readerLocationString = readerLocation != null ? readerLocation : "";
    }

    public Integer getReaderId() { return readerId; }

    public String getDescription() { return description; }

    public String getCompanyID() { return companyID; }

    public boolean getIsAssigned() { return isAssigned; }

    public int getModeOfOperation() { return modeOfOperation; }

    public String getModeOfOperationString() { return modeOfOperationString; }

    public String getReaderLocationString() { return readerLocationString; }

    public boolean isLEQReader() { return "LEQ".equals(readerType); }

    public boolean isAutomaticReader() { return "Automatic".equals(readerType); }

    public boolean isTurnsTileReader() { return "Turnstile".equals(readerType); }

    public boolean isElevatorReader() { return "Elevator".equals(readerType); }

    public boolean isSmartElevatorReader() { return "SmartElevator".equals(readerType); }
}
