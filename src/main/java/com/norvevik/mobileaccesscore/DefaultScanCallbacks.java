package com.norvevik.mobileaccesscore;

/**
 * The scanner's callbacks: a touch asks the service to unlock the reader; repeated GATT errors
 * drop the connection and reset the Bluetooth adapter.
 */
public class DefaultScanCallbacks implements ScanCallbacks
{
    public final ReaderScanner scanner;

    public DefaultScanCallbacks(ReaderScanner scanner)
    {
        this.scanner = scanner;
    }

    @Override
    public void onReaderProblem(ReaderConnection reader)
    {
        OpenpathLogging.e("reader " + reader.readerId + " has repeated gatt errors");
        reader.disconnect();
        scanner.service.bluetoothController.resetAdapter();
    }

    @Override
    public void onReaderTouched(ReaderConnection reader, int touchId)
    {
        Telemetry telemetry = reader.telemetry;
        telemetry.handler.post(new Telemetry$$ExternalSyntheticLambda0(telemetry, 8));
        scanner.service.handler.post(() -> scanner.service.unlock(reader.readerId, touchId));
    }
}
