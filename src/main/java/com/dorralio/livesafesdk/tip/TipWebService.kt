/*
 * Sends tips and their media to the backend through two Retrofit interfaces built once in the
 * constructor. Tip JSON goes through TipService, while file uploads and downloads go through
 * MediaService. Every public call puts the current user's id in the path, runs on the IO scheduler
 * and delivers results on the Android main thread.
 */
package com.dorralio.livesafesdk.tip

import android.content.Context
import com.google.gson.GsonBuilder
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter
import com.dorralio.livesafesdk.rest.MediaRestAdapter
import com.dorralio.livesafesdk.rest.converters.TipTypeDeserializer
import com.dorralio.livesafesdk.rest.converters.TipTypeSerializer
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.media.ActualUriProcessor
import com.dorralio.nxtenterprise.media.UriProcessor
import com.dorralio.nxtenterprise.utils.ioContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.future
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TipWebService(context: Context) {

    private val tipService: TipService

    private val mediaService: MediaService

    /**
     * addMedia uses this both to read the content type and to turn the URI into an upload body.
     */
    internal val uriProcessor: UriProcessor = ActualUriProcessor(context)

    init {
        val restAdapter = ZensaRixRestAdapter().build(context)
        tipService = restAdapter.create(TipService::class.java)
        mediaService = MediaRestAdapter().build(context).create(MediaService::class.java)
    }

    fun submit(tip: Tip): Observable<Tip> {
        // This Gson only writes the request body; the Observable<Tip> response is parsed by the
        // adapter's own converter.
        val builder = GsonBuilder()
        builder.registerTypeAdapter(TipType::class.java, TipTypeSerializer())
        builder.registerTypeAdapter(TipType::class.java, TipTypeDeserializer())
        val gson = builder.create()
        val submitTipStr = gson.toJson(tip, Tip::class.java)
        // A prebuilt RequestBody bypasses the adapter's request converter, so the JSON sent is
        // exactly what this Gson produced.
        val body = RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(), submitTipStr)

        // subscribeOn moves the subscription, and so the HTTP call, onto IO even though it is
        // written last, and observeOn hands results and errors to the main thread.
        return tipService.submit(ZensaRixSDK.getInstance().user.id, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    interface TipService {
        @POST("users/{userId}/events")
        fun submit(
                @Path("userId") userId: Long,
                @Body tip: RequestBody
        ): Observable<Tip>

    }

    interface MediaService {
        /**
         * The part name carries a filename into the header: Retrofit writes name="file";
         * filename="image.jpg" in Content-Disposition.
         */
        @Multipart
        @POST("users/{userId}/events/{eventId}/media")
        fun addMediaImage(
                @Path("userId") userId: Long,
                @Path("eventId") tipId: Long,
                @Part("file\"; filename=\"image.jpg") file: RequestBody): Observable<MediaRsp>

        /**
         * Same endpoint as addMediaImage, with filename video.mp4 instead.
         */
        @Multipart
        @POST("users/{userId}/events/{eventId}/media")
        fun addMediaVideo(
                @Path("userId") userId: Long,
                @Path("eventId") tipId: Long,
                @Part("file\"; filename=\"video.mp4") file: RequestBody): Observable<MediaRsp>

        @GET("users/{userId}/events/{eventId}/media/{mediaId}/data")
        fun downloadFile(
                @Path("userId") userId: Long,
                @Path("eventId") tipId: Long,
                @Path("mediaId") mediaId: Long): Observable<ResponseBody>
    }

    fun downloadMedia(media: Media): Observable<ResponseBody> {
        return mediaService.downloadFile(ZensaRixSDK.getInstance().user.id, media.tipId, media.mediaId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }


    fun addMedia(media: Media): Observable<MediaRsp> {
        // Read when addMedia is called rather than on subscription, and used later to pick the
        // endpoint.
        val contentType = uriProcessor.getContentType(media.uri)
        return Observable.just(media.uri)
            .flatMap { uri ->
                Observable.from(CoroutineScope(ioContext).future {
                    // An Error result is thrown inside the future and reaches the subscriber
                    // through onError, not as an item.
                    when(val mediaBody = uriProcessor.toRequestBody(uri)) {
                        is CoreResponse.Success -> mediaBody.data
                        is CoreResponse.Error -> throw Exception("Could not compress media")
                    }
                })
            }
            .flatMap {
                // "video/mp4" goes to the video endpoint, while "image/jpeg" and any other type,
                // such as "application/pdf", go to the image endpoint.
                if (contentType.contains("video")) {
                    mediaService.addMediaVideo(ZensaRixSDK.getInstance().user.id, media.tipId, it)
                } else {
                    mediaService.addMediaImage(ZensaRixSDK.getInstance().user.id, media.tipId, it)
                }
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

}
