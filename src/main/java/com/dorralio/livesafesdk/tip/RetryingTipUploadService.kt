/*
 * Retries the tip submission with a RetryWithDelay built from six iterations and a 30-second
 * delay, then gives the outcome to the parent's success and fail handlers. As in the parent, the
 * intent is checked, the tip row is loaded and marked as started, and the rebuilt tip is recorded
 * as a success. Here the submit chain is waited on with toBlocking. Media uploads are then started
 * on the io scheduler and not awaited.
 */
package com.dorralio.livesafesdk.tip

import android.content.Context
import android.content.Intent
import com.dorralio.livesafesdk.rest.helpers.RetryWithDelay
import rx.schedulers.Schedulers

/**
 * A [TipUploadService] which will retry tip uploads which fail. this service should be used with
 * caution. currently, the service will retry an upload attempt 6 times, with a 30-second delay
 * between each attempt, therefore a 3 minute window.
 */
class RetryingTipUploadService : TipUploadService() {
    companion object {
        private const val RETRY_ITERATIONS = 6
        /**
         * 30 * 1000 = 30000 milliseconds between attempts.
         */
        private const val RETRY_DELAY_MS = 30 * 1000

        @JvmStatic
        fun createIntent(context: Context?, tipTableId: Long): Intent {
            val intent = Intent(context, RetryingTipUploadService::class.java)
            intent.putExtra(TIP_TABLE_ID_EXTRA, tipTableId)
            return intent
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        validateIntent(intent)

        MediaNotificationController.init(this)

        val tipTableId = getTipTableId(intent)
        // A new RetryWithDelay is built for each handled intent.
        val delay = RetryWithDelay(RETRY_ITERATIONS, RETRY_DELAY_MS)
        val tip = TipTable.init(this).get(tipTableId)

        if (tip != null) {
            TipTable.getInstance().onUploadStart(tipTableId)

            webService.submit(tip)
                    .retryWhen(delay)
                    .doOnNext {
                        // This runs only on an emission that gets past retryWhen.
                        rspTip -> tip.updateMediaTipId(rspTip.id)
                    }
                    .map {
                        Tip.Builder(it)
                                .addMedia(tip.media)
                                .setOrgId(tip.orgId).build()
                    }
                    .doOnNext {
                        onTipUploadSuccess(it, tipTableId)
                    }
                    .toBlocking().subscribe(
                    {
                        // The media upload runs on an io thread and is not awaited, so
                        // onHandleIntent can return while uploads go on. Its error handler is
                        // empty, so per-media failures are handled only by the table and
                        // notification steps inside uploadMediaFiles.
                        newTip -> uploadMediaFiles(newTip).subscribeOn(Schedulers.io())
                            .subscribe({}, {})
                    },
                    {
                        // This is reached once the submit chain fails past retryWhen, or if the
                        // map or success steps throw.
                        e -> onTipUploadFail(e, tip, tipTableId)
                    })

        }
    }
}
