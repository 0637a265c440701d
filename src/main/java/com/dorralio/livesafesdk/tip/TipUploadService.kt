/*
 * Submits a stored tip and then its media on the IntentService worker thread. The row id is
 * carried in the intent and read back, with -1 as the missing value. The tip's TipTable row is
 * marked as started, then succeeded or failed. After the tip succeeds, its media are inserted into
 * MediaTable and uploaded one at a time, each with table updates and notifications. The worker
 * waits on a latch until the whole chain ends. MediaNotificationController.init must run before
 * the lazy controller is first read.
 */
package com.dorralio.livesafesdk.tip

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.nxtenterprise.LsMoshiAdapter
import rx.Observable
import rx.schedulers.Schedulers
import java.util.concurrent.CountDownLatch

/**
 * This is an [IntentService] which will handle tip submission. It's used to submit
 * [Tip]s as a background process. An [Intent] which starts
 * this [TipUploadService] can be acquired by calling the [createIntent]
 * static method.
 */
open class TipUploadService : IntentService("TipUploadService") {
    companion object {
        const val TIP_TABLE_ID_EXTRA = "tipTableIdExtra"
        private const val TIP_LS8_MEDIA_EXTRA = "tipLs8MediaExtra"
        private val moshi: LsMoshiAdapter = LsMoshiAdapter()

        @JvmStatic
        fun createIntent(context: Context, tipTableId: Long): Intent {
            val intent = Intent(context, TipUploadService::class.java)
            intent.putExtra(TIP_TABLE_ID_EXTRA, tipTableId)
            return intent
        }
    }

    /**
     * This is created on first use, with the service as its context.
     */
    val webService: TipWebService by lazy { TipWebService(this) }
    val mediaNotificationController: MediaNotificationController by lazy {
        // The `!!` throws if init has not been called yet, which is why onHandleIntent calls init
        // first.
        MediaNotificationController.getInstance()!!
    }

    /**
     * Gives -1 both when the intent is null and when the extra is absent.
     */
    fun getTipTableId(intent: Intent?) =
            intent?.getLongExtra(TIP_TABLE_ID_EXTRA, -1L) ?: -1L


    override fun onHandleIntent(intent: Intent?) {
        validateIntent(intent)

        MediaNotificationController.init(this)

        val tipTableId = getTipTableId(intent)
        val tip = TipTable.init(this).get(tipTableId)

        if (tip != null) {
            TipTable.getInstance().onUploadStart(tipTableId)

            // This latch keeps the worker thread blocked until the asynchronous chain ends. It is
            // counted down in both onError and onCompleted, so either end releases await.
            val done = CountDownLatch(1)
            webService.submit(tip)
                    .doOnNext {
                        // Media records get the server's tip id before they are uploaded.
                        rspTip -> tip.updateMediaTipId(rspTip.id)
                    }
                    .map {
                        // The tip is rebuilt from the response, with the local tip's media and
                        // orgId added.
                        Tip.Builder(it)
                                .addMedia(tip.media)
                                .setOrgId(tip.orgId).build()
                    }
                    .doOnNext {
                        onTipUploadSuccess(it, tipTableId)
                    }
                    .flatMap {
                        newTip -> uploadMediaFiles(newTip).subscribeOn(Schedulers.io())
                            .onErrorResumeNext(Observable.empty<MediaRsp>())
                    }
                    .subscribe(
                    {},
                    {
                        // Only failures from submit, map or the success step land here.
                        e -> onTipUploadFail(e, tip, tipTableId)
                        done.countDown()
                    },
                    {
                        done.countDown()
                    }
                    )
            done.await()
        }
    }

    fun onTipUploadFail(throwable: Throwable, tip: Tip?, tipTableId: Long) {
        throwable.printStackTrace()
        TipTable.getInstance().onUploadFail(tip, tipTableId)
    }

    fun onTipUploadSuccess(tip: Tip?, tipTableId: Long) {
        TipTable.getInstance().onUploadSuccess(tip, tipTableId)
    }

    fun uploadMediaFiles(tip: Tip): Observable<MediaRsp> {
        val instance = ZensaRixSDK.getInstance()
        val table = MediaTable.init(instance.getContext())
        // concatMap uploads the media in order, one at a time. The next upload is subscribed only
        // after the previous one completes, and an error ends the stream, so later media are
        // skipped.
        return Observable.from(tip.media)
                .doOnNext {
                    // Each media is inserted into the table just before its upload is queued.
                    media -> table.insert(media)
                }
                .concatMap {
                    media ->
                    webService.addMedia(media)
                            .doOnNext {
                                mediaRsp ->
                                mediaNotificationController.removeMediaNotification(media)
                                table.updateMediaId(media.rowId, mediaRsp.media.mediaId)
                                table.onUploadSuccess(media, media.rowId)
                            }
                            .doOnError {
                                it.printStackTrace()
                                table.onUploadFail(media, media.rowId)
                                mediaNotificationController.showUploadFailNotification(media)
                            }
                            .doOnSubscribe {
                                mediaNotificationController.showUploadProgressNotification(media)
                                table.onUploadStart(media.rowId)
                            }
                }
                .doOnError {
                    it.printStackTrace()
                }
    }

    fun validateIntent(intent: Intent?) {
        // A null intent, or one built without createIntent, gives -1 and throws before any table
        // access.
        if (getTipTableId(intent) == -1L) {
            throw IllegalStateException("Invalid intent used to start service! Did you forget to call createIntent?")
        }
    }
}
