/*
 * Wraps a GuideRepository and a selector number as one Callback; accept passes the incoming
 * Message2 and that repository to whichever of four repository handlers the selector picks.
 */
package sdk.pendo.io.dispatch;

import sdk.pendo.io.messages.Message2;

public final /* synthetic */ class a$$ExternalSyntheticLambda0 implements sdk.pendo.io.callbacks.Callback {
    public final /* synthetic */ int classId;
    public final /* synthetic */ GuideRepository guideRepository;

    public /* synthetic */ a$$ExternalSyntheticLambda0(GuideRepository guideRepository, int classId) {
        this.classId = classId;
        this.guideRepository = guideRepository;
    }

    @Override
    public final void accept(Message2 message) {
        // Selectors 0, 1 and 2 pick lambda0 to lambda2; any other value, such as 3 or -1, falls
        // through to lambda3, so no selector is rejected.
        switch (this.classId) {
            case 0:
                GuideRepository.lambda0(this.guideRepository, message);
                return;
            case 1:
                GuideRepository.lambda1(this.guideRepository, message);
                return;
            case 2:
                GuideRepository.lambda2(this.guideRepository, message);
                return;
            default:
                GuideRepository.lambda3(this.guideRepository, message);
                return;
        }
    }
}
