/*
 * Reads six device characteristics over an RxAndroidBle connection and publishes them as one
 * HealthResult wrapped in a HealthReadStatus. The constructor starts all six reads at once and
 * caches the combined result in a BehaviorSubject. readHealth later subscribes to that cached
 * result and forwards the success or error to the status subject it returns. Read subscriptions
 * are held in a static CompositeDisposable shared by every instance, so constructing a new reader,
 * or calling cancelReadHealth, disposes the pending reads of any earlier one.
 */
package co.rallaro.sdk.services;

import co.rallaro.sdk.api.HealthResult;

import com.polidea.rxandroidble2.RxBleConnection;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class HealthReader {
  /**
   * Status stream handed to callers; an error terminates it, and it is never completed.
   */
  private final BehaviorSubject<HealthReadStatus> healthObservable;
  private static final int MAX_AUTO_RETRIES = 3;
  private static final int HEALTH_READ_TIMEOUT = 3;
  /**
   * Counts every failed read attempt across all six reads, including a final failure, and is
   * reported in the success log.
   */
  private int retryCount = 0;
  private RxBleConnection connection;
  private long startReadTime;
  private final BehaviorSubject<HealthResult> readObservable;
  private static CompositeDisposable operationDisposable;

  public HealthReader(RxBleConnection connection) {
    // Runs before the new container is created, since it disposes the container left by whichever
    // reader was built last.
    cancelReadHealth();
    this.connection = connection;
    operationDisposable = new CompositeDisposable();
    healthObservable = BehaviorSubject.create();
    // Called only after operationDisposable and healthObservable are set, because it adds to the
    // first and, on a null connection, sends an error to the second; the reads begin here, not in
    // readHealth.
    readObservable = prepareHealthReadObservable(connection);
  }

  private void notifyHealthReadFailure(Throwable throwable) {
    Timber.e(throwable);
    healthObservable.onError(throwable);
  }

  private void notifySuccess(HealthResult health) {
    // Measured from the readHealth call; if the reads had already finished by then, this is close
    // to zero.
    long elapsedTime = System.currentTimeMillis() - startReadTime;
    Timber.d("HealthReader success elapsedTime=" + elapsedTime + "ms with " + retryCount + " read retries.");
    healthObservable.onNext(HealthReadStatus.COMPLETE(health));
  }

  // Reads all characteristics and combines them into a single HealthResult.
  private BehaviorSubject<HealthResult> prepareHealthReadObservable(RxBleConnection connection) {
    // This local subject shadows the field and only caches the zipped result.
    BehaviorSubject<HealthResult> healthObservable = BehaviorSubject.create();
    if (connection != null) {
      // zip waits for all six reads and passes their bytes to the HealthResult constructor in this
      // order; if any read still fails after its retries, the whole result errors and the
      // remaining reads are disposed.
      operationDisposable.add(Single.zip(readModel(), readHwVersion(), readFwVersion(),
              readSwVersion(), readHealthData(), readReceipt(), HealthResult::new)
              .subscribe(healthObservable::onNext, healthObservable::onError));
    } else {
      notifyHealthReadFailure(new NullPointerException("HealthReader Connection is null"));
    }

    return healthObservable;
  }

  private Single<byte[]> readCharacteristicData(UUID uuid) {
    // Each attempt runs on a new thread with a 3-second timeout; retry(3) resubscribes after an
    // error up to three times, so a read gets at most four attempts, e.g. two timeouts and then a
    // success raise retryCount by 2.
    return connection.readCharacteristic(uuid)
        .subscribeOn(Schedulers.newThread())
        .timeout(HEALTH_READ_TIMEOUT, TimeUnit.SECONDS)
        .doOnError(error -> {
          // The reads fail on separate threads, so the counter is updated under a lock.
          synchronized (this) {
            retryCount++;
          }
        })
        .retry(MAX_AUTO_RETRIES);
  }

  private Single<byte[]> readFwVersion() {
    return readCharacteristicData(AssignedNumbers.Characteristic.FW_VER.uuid);
  }

  private Single<byte[]> readHealthData() {
    return readCharacteristicData(AssignedNumbers.Characteristic.HEALTH.uuid);
  }

  private Single<byte[]> readHwVersion() {
    return readCharacteristicData(AssignedNumbers.Characteristic.HW_VER.uuid);
  }

  private Single<byte[]> readModel() {
    return readCharacteristicData(AssignedNumbers.Characteristic.MODEL.uuid);
  }

  private Single<byte[]> readReceipt() {
    return readCharacteristicData(AssignedNumbers.Characteristic.COMMAND.uuid);
  }

  private Single<byte[]> readSwVersion() {
    return readCharacteristicData(AssignedNumbers.Characteristic.SW_VER.uuid);
  }

  public void cancelReadHealth() {
    // Disposing stops any in-flight reads and forwarding subscriptions; setting the field to null
    // tells readHealth to make a fresh container.
    if (operationDisposable != null) {
      operationDisposable.dispose();
      operationDisposable.clear();
      operationDisposable = null;
    }
  }

  public Observable<HealthReadStatus> readHealth() {
    startReadTime = System.currentTimeMillis();
    if (operationDisposable == null) {
      operationDisposable = new CompositeDisposable();
    }
    // Because readObservable replays its latest value, each call adds a subscription that emits
    // the cached result again on the same status stream.
    operationDisposable.add(readObservable.subscribe(this::notifySuccess, this::notifyHealthReadFailure));
    return healthObservable;
  }
}
