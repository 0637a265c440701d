/*
 * Gathers many small callbacks into one class that implements a set of functional interfaces from
 * several libraries, so that a single instance can stand in for any of them. Each shared instance
 * is fixed to an integer id, and the methods that several ids share branch on that id to pick a
 * body, while the others ignore it. Filters test loading status, null data or list size; combiners
 * turn several streamed values into screen data or pairs. One method adapts the messaging token
 * lookup into a reactive single, and a few others rethrow, sleep, log or hand their input back.
 */
package java9.util.function

import android.bluetooth.BluetoothDevice

import com.google.firebase.messaging.FirebaseMessaging
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.entities.wallet.WalletDataEntity
import com.brilatix.modules.splash.presenter.SplashPresenter
import com.norvevik.mobileaccesscore.OpenpathLogging

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import io.reactivex.functions.Function6

import java.util.concurrent.CancellationException

import java9.util.Objects

import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.StringUtils
import org.apache.commons.lang3.function.FailableBiConsumer
import org.apache.commons.lang3.function.ToBooleanBiFunction

import no.nordicsemi.android.ble.callback.FailCallback

/**
 * Shared holder for many small lambdas; [classId] selects which body an instance runs.
 */
class FunctionLambdaHolder(val classId: Int) :
    Function<Any?, Any?>,
    io.reactivex.functions.Predicate<Any>,
    Function6<Any, Any, Any, Any, Any, Any, Any>,
    Function4<Any, Any, Any, Any, Any>,
    BiFunction<Any, Any, Any>,
    SingleOnSubscribe<Any>,
    FailCallback,
    DoubleUnaryOperator,
    IntUnaryOperator,
    LongUnaryOperator,
    Predicate<Any>,
    UnaryOperator<Any?>,
    Functions.FailableConsumer<Any, Throwable>,
    ToBooleanBiFunction<Any?, Any?>,
    FailableBiConsumer<Any, Any, Throwable>
{
    /**
     * Ids 0 through 29 each get one shared instance. The name tells which interface method the
     * caller is meant to use; calling any other method runs that method's body for the id, which
     * for a branching method is often its else branch.
     */
    companion object {
        @JvmField val identity = FunctionLambdaHolder(0)
        @JvmField val splashLoadingFilter1 = FunctionLambdaHolder(1)
        @JvmField val splashLoadingFilter2 = FunctionLambdaHolder(2)
        @JvmField val splashLoadingFilter3 = FunctionLambdaHolder(3)
        @JvmField val splashLoadingFilter4 = FunctionLambdaHolder(4)
        @JvmField val splashHomeScreenCombiner = FunctionLambdaHolder(5)
        @JvmField val splashHomeScreenBuilder = FunctionLambdaHolder(6)
        @JvmField val splashHomeContentReadyCheck = FunctionLambdaHolder(7)
        @JvmField val splashSegmentDataBuilder1 = FunctionLambdaHolder(8)
        @JvmField val splashDataFilter1 = FunctionLambdaHolder(9)
        @JvmField val splashDataFilter2 = FunctionLambdaHolder(10)
        @JvmField val splashSegmentDataBuilder2 = FunctionLambdaHolder(11)
        @JvmField val splashLoadingFilter5 = FunctionLambdaHolder(12)
        @JvmField val spotlightSizeFilter1 = FunctionLambdaHolder(13)
        @JvmField val spotlightSizeFilter2 = FunctionLambdaHolder(14)
        @JvmField val ssoLoadingFilter = FunctionLambdaHolder(15)
        @JvmField val ssoBuildingsUserPairer = FunctionLambdaHolder(16)
        @JvmField val combinedWebViewFilter1 = FunctionLambdaHolder(17)
        @JvmField val combinedWebViewPairer = FunctionLambdaHolder(18)
        @JvmField val firebaseTokenSource = FunctionLambdaHolder(19)
        @JvmField val mobileAccessCallback = FunctionLambdaHolder(20)
        @JvmField val doubleUnaryOperatorLambda = FunctionLambdaHolder(21)
        @JvmField val intUnaryOperatorLambda = FunctionLambdaHolder(22)
        @JvmField val longUnaryOperatorLambda = FunctionLambdaHolder(23)
        @JvmField val predicateLambda = FunctionLambdaHolder(24)
        @JvmField val unaryOperatorLambda = FunctionLambdaHolder(25)
        @JvmField val functionsRethrowConsumer = FunctionLambdaHolder(26)
        @JvmField val stringContainsFilter = FunctionLambdaHolder(27)
        @JvmField val stringContainsIgnoreCaseFilter = FunctionLambdaHolder(28)
        @JvmField val threadUtilsCallback = FunctionLambdaHolder(29)
    }

    // Both the function identity and the unary-operator identity hand back their input.
    override fun apply(t: Any?): Any? {
        return t
    }

    /**
     * Id 27 does a case-sensitive search and every other id ignores case. For example, ("ABC",
     * "b") gives false for 27 but true otherwise, and a null argument gives false in both.
     */
    override fun applyAsBoolean(p1: Any?, p2: Any?): Boolean {
        return when (classId) {
            27 -> StringUtils.contains(p1 as CharSequence?, p2 as CharSequence?)
            else -> StringUtils.containsIgnoreCase(p1 as CharSequence?, p2 as CharSequence?)
        }
    }

    /**
     * The double, int and long operators all return their operand unchanged for every id.
     */
    override fun applyAsDouble(operand: Double): Double {
        return operand
    }

    override fun applyAsInt(operand: Int): Int {
        return operand
    }

    override fun applyAsLong(operand: Long): Long {
        return operand
    }

    /**
     * Functions.rethrow throws the given throwable, checked or not, so this method never returns
     * normally; a value that isn't a Throwable fails the cast instead.
     */
    override fun accept(error: Any) {
        Functions.rethrow(error as Throwable)
    }

    /**
     * Both arguments must be boxed as exactly Long and Int, or the cast throws; nanos must lie in
     * 0..999999, or the sleep throws.
     */
    override fun accept(millis: Any, nanos: Any) {
        Thread.sleep(millis as Long, nanos as Int)
    }

    /**
     * Any id without its own branch, such as 0 or 24, falls through to a plain null test.
     */
    override fun test(t: Any): Boolean {
        return when (classId) {
            1 -> (t as Resource<*>).status == Status.LOADING
            2 -> (t as Resource<*>).status == Status.LOADING
            3 -> (t as Resource<*>).status == Status.LOADING
            4 -> (t as Resource<*>).status == Status.LOADING
            // Ids 9 and 10 also reject finished results that carry nothing. For example, a
            // successful Resource with null data returns true, just as a loading one does.
            9 -> (t as Resource<*>).status == Status.LOADING || t.data == null
            10 -> (t as Resource<*>).status == Status.LOADING || t.data == null
            12 -> (t as Resource<*>).status == Status.LOADING
            // For ids 13 and 14, a list of 5 items gives true and a list of 6 gives false.
            13 -> (t as List<*>).size < 6
            14 -> (t as List<*>).size < 6
            15 -> (t as Resource<*>).status == Status.LOADING
            17 -> (t as Resource<*>).data == null || t.status == Status.LOADING
            else -> Objects.isNull(t)
        }
    }

    /**
     * Only a successful task with a non-null token emits a value. A successful task with a null
     * result emits nothing. Cancellation becomes a CancellationException, and a failure forwards
     * its exception. The completion listener also runs on failure, but its success check keeps it
     * from emitting a second time.
     */
    override fun subscribe(emitter: SingleEmitter<Any>) {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    task.result?.let { emitter.onSuccess(it) }
                }
            }
            .addOnCanceledListener { emitter.onError(CancellationException()) }
            .addOnFailureListener { exception -> emitter.onError(exception) }
    }

    /**
     * Ids 8, 11 and 16 have their own bodies, and any other id, such as 18, takes the else branch.
     * In every case, t holds the list or building and u holds the user data.
     */
    override fun apply(t: Any, u: Any): Any {
        return when (classId) {
            // Id 8 takes the user and list as plain values, so neither is expected to be null.
            8 -> SplashPresenter.SegmentData(
                u as UserInfoEntity,
                null,
                uncheckedCast(t as List<*>),
                null,
                null,
                false,
                true
            )
            // Id 11 unwraps both Resources, so a Resource without data leaves a null user or list
            // in the result.
            11 -> SplashPresenter.SegmentData(
                (u as Resource<*>).data as UserInfoEntity?,
                null,
                uncheckedCast((t as Resource<*>).data as List<*>?),
                null,
                null,
                false,
                true
            )
            // Id 16 keeps the whole Resource, while the else branch keeps only its data.
            16 -> Pair(t as List<*>, u as Resource<*>)
            else -> Pair(t as BuildingEntity, (u as Resource<*>).data)
        }
    }

    /**
     * Logs a fixed message. The device and status arguments are not used.
     */
    override fun onRequestFailed(device: BluetoothDevice, status: Int) {
        OpenpathLogging.v("send tls data failed")
    }

    /**
     * The result does not depend on the id and is a Boolean boxed as Any. The check passes only
     * when all four inputs hold content.
     */
    override fun apply(t: Any, u: Any, v: Any, w: Any): Any {
        val theme = t as ThemeEntity
        val traits = u as List<*>
        val homeContent = v as List<*>
        val wallet = w as WalletDataEntity
        // A theme whose buildingUuid is blank, for example "  ", makes the whole check false, even
        // when the other three inputs are filled.
        return !theme.buildingUuid.isNullOrBlank() &&
                traits.isNotEmpty() &&
                homeContent.isNotEmpty() &&
                !wallet.uuid.isNullOrBlank()
    }

    override fun apply(
        t: Any,
        u: Any,
        v: Any,
        w: Any,
        x: Any,
        y: Any
    ): Any {
        // Id 5 unwraps Resources, so any field may be null, and it passes false. Other ids take
        // plain values, use only the first category, drop an incomplete or deleted wallet and pass true.
        return when (classId) {
            // In this branch the third and sixth arguments are cast as plain lists, not as
            // Resources.
            5 -> SplashPresenter.HomeScreenData(
                (t as Resource<*>).data as ThemeEntity?,
                uncheckedCast((u as Resource<*>).data as List<*>?),
                uncheckedCast(v as List<*>),
                (w as Resource<*>).data as CategoryInfoEntity?,
                (x as Resource<*>).data as WalletDataEntity?,
                uncheckedCast(y as List<*>),
                false
            )
            else -> SplashPresenter.HomeScreenData(
                t as ThemeEntity,
                uncheckedCast(u as List<*>),
                uncheckedCast(v as List<*>),
                (w as List<*>).firstOrNull() as CategoryInfoEntity?,
                completeWalletOrNull(x as WalletDataEntity),
                uncheckedCast(y as List<*>),
                true
            )
        }
    }

    /** Returns the wallet only when it isn't deleted and every other field is filled in. */
    private fun completeWalletOrNull(item: WalletDataEntity): WalletDataEntity? {
        // Any single null field, or a deletion time, turns the whole wallet into null.
        return with(item) {
            // A wallet with every field filled but with deletedAt set still comes back as null.
            if (
                uuid == null ||
                pointBalance == null ||
                userId == null ||
                rewardProgramId == null ||
                currencyType == null ||
                createdAt == null ||
                updatedAt == null ||
                deletedAt != null ||
                rewardProgram == null
            ) null
            else item
        }
    }

    /** Casts to whatever type the receiving parameter expects. */
    @Suppress("UNCHECKED_CAST")
    private fun <V> uncheckedCast(value: Any?): V = value as V
}
