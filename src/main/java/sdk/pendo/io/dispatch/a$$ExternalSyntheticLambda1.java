/*
 * Stateless Callback that sends each Message2 to one of four static GuideRepository handlers,
 * chosen by a fixed selector; the shared INSTANCE constants cover selectors 0 to 3, so callers can
 * reuse them.
 */
package sdk.pendo.io.dispatch;

import sdk.pendo.io.messages.Message2;

public final /* synthetic */ class a$$ExternalSyntheticLambda1 implements sdk.pendo.io.callbacks.Callback {
    /**
     * Selector 0 reaches lambda4, and INSTANCE$1 to INSTANCE$3 map in order to lambda5 to lambda7.
     */
    public static final /* synthetic */ a$$ExternalSyntheticLambda1 INSTANCE = new a$$ExternalSyntheticLambda1(0);
    public static final /* synthetic */ a$$ExternalSyntheticLambda1 INSTANCE$1 = new a$$ExternalSyntheticLambda1(1);
    public static final /* synthetic */ a$$ExternalSyntheticLambda1 INSTANCE$2 = new a$$ExternalSyntheticLambda1(2);
    public static final /* synthetic */ a$$ExternalSyntheticLambda1 INSTANCE$3 = new a$$ExternalSyntheticLambda1(3);
    public final /* synthetic */ int classId;

    public /* synthetic */ a$$ExternalSyntheticLambda1(int classId) {
        this.classId = classId;
    }

    @Override
    public final void accept(Message2 message) {
        switch (this.classId) {
            case 0:
                GuideRepository.lambda4(message);
                return;
            case 1:
                GuideRepository.lambda5(message);
                return;
            case 2:
                GuideRepository.lambda6(message);
                return;
            // Any selector outside 0 to 2, including the 3 held by INSTANCE$3, lands here.
            default:
                GuideRepository.lambda7(message);
                return;
        }
    }
}
