package com.norvevik.mobileaccesscore;

/**
 * Bumps one counter of the telemetry on its handler; $r8$classId picks it: 7 a reader disconnect,
 * 8 a reader touch, any other value an unlock request.
 */
public final /* synthetic */ class Telemetry$$ExternalSyntheticLambda0 implements Runnable {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Telemetry f$0;

    public /* synthetic */ Telemetry$$ExternalSyntheticLambda0(Telemetry telemetry, int i) {
        this.$r8$classId = i;
        this.f$0 = telemetry;
    }

    @Override
    public final void run() {
        switch (this.$r8$classId) {
            case 7:
                this.f$0.readerDisconnects++;
                return;
            case 8:
                this.f$0.readerTouches++;
                return;
            default:
                this.f$0.unlockRequests++;
        }
    }
}
