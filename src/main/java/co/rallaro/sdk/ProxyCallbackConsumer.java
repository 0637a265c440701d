/*
 * Routes RxJava callback values to fixed handlers, letting one class serve as many distinct
 * Consumer instances. Each public constant carries an integer id, and accept switches on that id
 * to pick a branch, casts the incoming value to the type that branch expects, and hands it on.
 * Most branches take a Throwable and log it through AlLog or Timber, some with a fixed message. A
 * few forward it to a service's handleError, one passes bytes to DiagnosticClient, one updates SDK
 * configuration from a registration response, and one discards its value. The id is final, so each
 * constant can be reused across subscriptions.
 */
package co.rallaro.sdk;

import co.rallaro.sdk.services.BleAdvertiserService;
import co.rallaro.sdk.services.BleScannerService;
import co.rallaro.sdk.services.DiagnosticClient;

import com.allegion.accesshub.models.RegisterDeviceResponse;
import com.allegion.accesssdk.actions.AlRightsManager$$ExternalSyntheticLambda0;
import com.allegion.accesssdk.actions.AlSdkConfiguration;
import com.allegion.logging.AlLog;
import com.generica.presenter.GenericaPresenter;
import com.brilatix.mobileaccess.modules.card.presenter.CardPresenter;
import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment;
import com.brilatix.modules.articleview.base.presenter.BaseArticleViewPresenter;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class ProxyCallbackConsumer implements Consumer {
    /**
     * Id 0 is the branch that passes errors to ProxySDK.handleError. Each constant below takes the
     * next id, and its position must match the case label in accept or it will run the wrong
     * branch.
     */
    public static final ProxyCallbackConsumer INSTANCE = new ProxyCallbackConsumer(0);
    public static final ProxyCallbackConsumer BLE_ADVERTISER_ERROR = new ProxyCallbackConsumer(1);
    public static final ProxyCallbackConsumer BLE_SCANNER_ERROR = new ProxyCallbackConsumer(2);
    public static final ProxyCallbackConsumer DIAGNOSTIC_RESPONSE = new ProxyCallbackConsumer(3);
    public static final ProxyCallbackConsumer REGISTER_DEVICE_RESPONSE = new ProxyCallbackConsumer(4);
    public static final ProxyCallbackConsumer ENROLLMENT_ERROR_A = new ProxyCallbackConsumer(5);
    public static final ProxyCallbackConsumer ENROLLMENT_ERROR_B = new ProxyCallbackConsumer(6);
    public static final ProxyCallbackConsumer ENROLLMENT_ERROR_C = new ProxyCallbackConsumer(7);
    public static final ProxyCallbackConsumer RIGHTS_ERROR_A = new ProxyCallbackConsumer(8);
    public static final ProxyCallbackConsumer RIGHTS_ERROR_B = new ProxyCallbackConsumer(9);
    public static final ProxyCallbackConsumer RIGHTS_VOID = new ProxyCallbackConsumer(10);
    public static final ProxyCallbackConsumer RIGHTS_ERROR_NULLABLE = new ProxyCallbackConsumer(11);
    public static final ProxyCallbackConsumer GENERICA_ERROR = new ProxyCallbackConsumer(12);
    public static final ProxyCallbackConsumer LOCAL_LOGGER_ERROR = new ProxyCallbackConsumer(13);
    public static final ProxyCallbackConsumer TRACK_EVENT_ERROR = new ProxyCallbackConsumer(14);
    public static final ProxyCallbackConsumer ZENSARIX_PARENT_ERROR = new ProxyCallbackConsumer(15);
    public static final ProxyCallbackConsumer HID_MANAGER_ERROR = new ProxyCallbackConsumer(16);
    public static final ProxyCallbackConsumer OPENPATH_MANAGER_ERROR = new ProxyCallbackConsumer(17);
    public static final ProxyCallbackConsumer CARD_PRESENTER_ERROR_A = new ProxyCallbackConsumer(18);
    public static final ProxyCallbackConsumer CARD_PRESENTER_ERROR_B = new ProxyCallbackConsumer(19);
    public static final ProxyCallbackConsumer CARD_PRESENTER_ERROR_C = new ProxyCallbackConsumer(20);
    public static final ProxyCallbackConsumer INVITATION_CODE_ERROR = new ProxyCallbackConsumer(21);
    public static final ProxyCallbackConsumer DALLANEX_CARD_ERROR_A = new ProxyCallbackConsumer(22);
    public static final ProxyCallbackConsumer DALLANEX_CARD_ERROR_B = new ProxyCallbackConsumer(23);
    public static final ProxyCallbackConsumer MOBILE_ACCESS_PARENT_ERROR = new ProxyCallbackConsumer(24);
    public static final ProxyCallbackConsumer PROXY_MOBILE_ACCESS_ERROR_A = new ProxyCallbackConsumer(25);
    public static final ProxyCallbackConsumer PROXY_MOBILE_ACCESS_ERROR_B = new ProxyCallbackConsumer(26);
    public static final ProxyCallbackConsumer REQUEST_ACCESS_ERROR = new ProxyCallbackConsumer(27);
    public static final ProxyCallbackConsumer ADD_PAYMENT_ERROR = new ProxyCallbackConsumer(28);
    public static final ProxyCallbackConsumer ARTICLE_VIEW_ERROR = new ProxyCallbackConsumer(29);
    /**
     * Selects the branch that accept runs. It is final, so a given instance behaves the same way
     * on every call.
     */
    public final int classId;

    /**
     * Any int is accepted. Ids 0 to 28 each hit their own case, while 29 and every other value,
     * including negatives, fall to the default branch.
     */
    public ProxyCallbackConsumer(int id) {
        this.classId = id;
    }

    /**
     * No branch checks the value's type before casting, so passing a value of the wrong type makes
     * accept throw ClassCastException; for example, a String given to BLE_SCANNER_ERROR fails this
     * way.
     */
    @Override
    public final void accept(Object obj) {
        switch (classId) {
            case 0: {
                Throwable throwable = (Throwable) obj;
                ProxySDK.handleError(throwable);
                break;
            }
            case 1: {
                Throwable throwable = (Throwable) obj;
                // Cases 1 and 2 do not log here; they forward the error to the matching service's
                // static handleError, which decides what to do with it.
                BleAdvertiserService.handleError(throwable);
                break;
            }
            case 2: {
                Throwable throwable = (Throwable) obj;
                BleScannerService.handleError(throwable);
                break;
            }
            case 3: {
                // DIAGNOSTIC_RESPONSE expects raw bytes rather than an error, and the array is
                // passed unchanged to DiagnosticClient.handleData.
                byte[] u8 = (byte[]) obj;
                DiagnosticClient.handleData(u8);
                break;
            }
            case 4: {
                RegisterDeviceResponse deviceResponse = (RegisterDeviceResponse) obj;
                // The response is wrapped, together with the argument 1, in an
                // AlRightsManager$$ExternalSyntheticLambda0 that is handed to
                // AlSdkConfiguration.updateConfig. What is done with the response is decided
                // inside that object, not here.
                AlSdkConfiguration.updateConfig(new AlRightsManager$$ExternalSyntheticLambda0(deviceResponse, 1));
                break;
            }
            case 5: {
                // Cases 5 through 9 behave identically, logging the throwable through AlLog.e with
                // no message of their own. They differ only in which constant received the value.
                Throwable throwable = (Throwable) obj;
                AlLog.e(throwable);
                break;
            }
            case 6: {
                Throwable throwable = (Throwable) obj;
                AlLog.e(throwable);
                break;
            }
            case 7: {
                Throwable throwable = (Throwable) obj;
                AlLog.e(throwable);
                break;
            }
            case 8: {
                Throwable throwable = (Throwable) obj;
                AlLog.e(throwable);
                break;
            }
            case 9: {
                Throwable throwable = (Throwable) obj;
                AlLog.e(throwable);
                break;
            }
            case 10: {
                // RIGHTS_VOID serves streams that emit Void. The cast only checks the type, and
                // the value is then dropped with no side effect.
                Void ignoreUnused = (Void) obj;
                // ignore
                break;
            }
            case 11: {
                Throwable throwable = (Throwable) obj;
                // This is the only branch that tolerates a null value: a null throwable is skipped
                // instead of being passed to AlLog.e.
                if (throwable != null) {
                    AlLog.e(throwable);
                }
                break;
            }
            case 12: {
                Throwable throwable = (Throwable) obj;
                GenericaPresenter.Companion companion = GenericaPresenter.Companion;
                // Timber.e with just a Throwable logs the exception and its stack trace with no
                // added message. Several later branches use this same form.
                Timber.e(throwable);
                break;
            }
            case 13: {
                Throwable throwable = (Throwable) obj;
                // Cases 13, 15, 16, 17, 21 and 28 add a fixed message. Cases 16 and 17 share
                // identical text, so log output alone cannot tell HID_MANAGER_ERROR from
                // OPENPATH_MANAGER_ERROR.
                Timber.e(throwable, "Unable to send helix event");
                break;
            }
            case 14: {
                Throwable throwable = (Throwable) obj;
                Timber.e(throwable);
                break;
            }
            case 15: {
                Throwable throwable = (Throwable) obj;
                Timber.e(throwable, "Unable to schedule in UI thread");
                break;
            }
            case 16: {
                Throwable throwable = (Throwable) obj;
                Timber.e(throwable, "Unable to get active credentials");
                break;
            }
            case 17: {
                Throwable throwable = (Throwable) obj;
                Timber.e(throwable, "Unable to get active credentials");
                break;
            }
            case 18: {
                Throwable throwable = (Throwable) obj;
                CardPresenter.Companion companion = CardPresenter.Companion;
                Timber.e(throwable);
                break;
            }
            case 19: {
                Throwable throwable = (Throwable) obj;
                CardPresenter.Companion companion = CardPresenter.Companion;
                Timber.e(throwable);
                break;
            }
            case 20: {
                Throwable throwable = (Throwable) obj;
                CardPresenter.Companion companion = CardPresenter.Companion;
                Timber.e(throwable);
                break;
            }
            case 21: {
                Throwable throwable = (Throwable) obj;
                Timber.e(throwable, "Unable to submit setup code");
                break;
            }
            case 22: {
                Throwable throwable = (Throwable) obj;
                DallanexCardFragment.Companion companion = DallanexCardFragment.Companion;
                // The empty Object array fills Timber's format-argument varargs. The message has
                // no placeholders, so it is logged as written.
                Timber.e(throwable, "Unable to run on UI thread", new Object[0]);
                break;
            }
            case 23: {
                Throwable throwable = (Throwable) obj;
                DallanexCardFragment.Companion companion = DallanexCardFragment.Companion;
                Timber.e(throwable, "Unable to run on UI thread", new Object[0]);
                break;
            }
            case 24: {
                Throwable throwable = (Throwable) obj;
                Timber.e(throwable);
                break;
            }
            case 25: {
                Throwable throwable = (Throwable) obj;
                Timber.e(throwable);
                break;
            }
            case 26: {
                Throwable throwable = (Throwable) obj;
                Timber.e(throwable);
                break;
            }
            case 27: {
                Throwable throwable = (Throwable) obj;
                Timber.e(throwable);
                break;
            }
            case 28: {
                Throwable throwable = (Throwable) obj;
                Timber.e(throwable, "Can't insert payment");
                break;
            }
            // This branch handles id 29 (ARTICLE_VIEW_ERROR) and any id outside 0 to 28. An
            // out-of-range id is therefore not rejected; its value is still cast to Throwable and
            // logged.
            default: {
                Throwable throwable = (Throwable) obj;
                BaseArticleViewPresenter.Companion companion = BaseArticleViewPresenter.Companion;
                Timber.e(throwable);
                break;
            }
        }
    }
}
