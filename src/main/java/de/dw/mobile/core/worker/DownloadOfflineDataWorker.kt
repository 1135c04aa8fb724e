package de.dw.mobile.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import com.idmedia.android.newsportal.R
import de.dw.mobile.core.api.ApiService
import de.dw.mobile.core.image.ImageLoader
import de.dw.mobile.data.BusProvider
import de.dw.mobile.data.content.ContentType
import de.dw.mobile.data.content.Image
import de.dw.mobile.data.detailpage.DetailPage
import de.dw.mobile.data.offline.OfflineDataCollection
import de.dw.mobile.data.reference.ReferenceType
import de.dw.mobile.event.ErrorEvent
import de.dw.mobile.event.ProgressEvent
import de.dw.mobile.utils.ImageSizeHelper
import de.dw.mobile.utils.NetworkUtils
import de.dw.mobile.utils.OfflinePrefs
import f.b.d.f_2
import f.b.d.o_2
import o.t

class DownloadOfflineDataWorker(private val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context,workerParams),
    n.c.b.c {

    private val parser: f_2 by lazy {
        getKoin().f().h<f_2>(f_2::class, null, null)
    }

    private var progress: Double = 0.0

    // the api service is taken from the fetch data scope
    private val fetchDataScope = getKoin().e("FETCH_DATA_SCOPE", n.c.b.k.b.a("FETCH_DATA_SCOPE"))

    private val apiService: ApiService by lazy {
        fetchDataScope.h<ApiService>(ApiService::class, null, null)
    }

    private val helper: WorkerHelper by lazy {
        getKoin().f().h<WorkerHelper>(WorkerHelper::class, null, null)
    }

    /**
     * Progress is posted on a 0 to 100 scale against this value.
     */
    private var maxProgress = 100
    /**
     * Read once when the worker is built, so a change to the setting during a run has no effect
     * until the next run.
     */
    private val skipImages = OfflinePrefs.getInstance().skipOfflineImage()

    /**
     * Every early exit and every error path below still returns success, so WorkManager never
     * retries this work; failures are reported only through the bus events.
     */
    override suspend fun doWork(): Result {
        val work_url = OfflinePrefs.getInstance().downloadWorkerUrl
        if (OfflinePrefs.getInstance().networkState == OfflinePrefs.NetworkState.NEVER) {
            return Result.success()
        } else if (OfflinePrefs.getInstance().networkState == OfflinePrefs.NetworkState.WIFI &&
            !NetworkUtils.isWifiConnected(context)
        ) {
            return Result.success()
        }
        p.a.a.a("start downloading offline data in download worker")
        // The start time is saved before the fetch, so it is recorded even when the download then
        // fails.
        OfflinePrefs.getInstance().saveCurrentDownloadTime(n.b.a.b.V())
        // download the collection of offline items
        val response = getApiService().fetchOfflineDataCollectionAsync(work_url).await()
        // On a failed collection response, an error and a -1.0 progress are posted, but bookmarks
        // are still downloaded below.
        if (!response.f()) {
            p.a.a.c("Error downloading offline data collection")
            BusProvider.post(ErrorEvent(true), true)
            BusProvider.post(ProgressEvent(-1.0, android.R.attr.max), true)
        } else {
            val offlineDataCollection = response.a() as OfflineDataCollection
            // A -1.0 progress is the end signal used here, on cancel and on error, so listeners
            // can stop waiting.
            if (!offlineDataCollection.hasItems) {
                BusProvider.post(ProgressEvent(-1.0, 1), true)
            } else {
                offlineDataCollection.items.apply {
                    val maxItems = size
                    // An empty list never enters the loop, so the progress division below never
                    // divides by zero.
                    for (i in 0 until maxItems) {
                        val item = get(i)
                        val type = item.type
                        val url = item.url
                        // Items with a null type or url are skipped but still count toward
                        // progress.
                        if (type != null && url != null) {
                            // This stays null for image refs and for fetches that threw, so the
                            // follow-up block below is skipped for them.
                            var itemResponse: t<o_2>? = null
                            when (type) {
                                ReferenceType.STRUCTUREREF, ReferenceType.AUDIOREF, ReferenceType.VIDEOREF, ReferenceType.GALLERYREF, ReferenceType.ARTICLEREF -> try {
                                    itemResponse = getApiService().fetchOfflineDataAsync(url).await()
                                } catch (e: Exception) {
                                    p.a.a.c("Error downloading offline data %s  message: %s", url, e.message)
                                }
                                ReferenceType.IMAGERESOURCEREF -> {
                                    // Unlike the fetch above, this load is not in a try, so an
                                    // exception here propagates out of doWork.
                                    val imageUrl = ImageSizeHelper.getImageUrl(item.sizes)
                                    ImageLoader.with(context).m().load(imageUrl).K0().get()
                                }
                            }
                            itemResponse?.apply {
                                if (f()) {
                                    // Only articles have their images fetched, and only when image
                                    // download is not turned off.
                                    if (type == ReferenceType.ARTICLEREF && !skipImages) {
                                        // get all images of this article and download them too
                                        getParser().g(a(), DetailPage::class.java)
                                            ?.let { detailPage ->
                                                detailPage.mainContent?.let {
                                                    if (it.type == ContentType.IMAGE) {
                                                        val image = it as Image
                                                        // On tablets the tablet-size image is loaded as well
                                                        // as the regular size, so either one can be shown
                                                        // offline.
                                                        if (context.resources.getBoolean(R.bool.is_tablet)) {
                                                            ImageLoader.with(context)
                                                                .m()
                                                                .load(
                                                                    ImageSizeHelper.getTabletImageUrl(
                                                                        image.sizes
                                                                    )
                                                                )
                                                                .K0().get()
                                                        }
                                                        ImageLoader.with(context)
                                                            .m()
                                                            .load(
                                                                ImageSizeHelper.getImageUrl(
                                                                    image.sizes
                                                                )
                                                            )
                                                            .K0()
                                                            .get()
                                                        Glide.with(context).m().load(
                                                            ImageSizeHelper.getImageUrl(image.sizes)
                                                        ).K0().get()
                                                    }
                                                }  //download the body images
                                                // Only body blocks whose content is an image are
                                                // loaded; other content types are ignored.
                                                detailPage.body?.let { list ->
                                                    list.forEach {
                                                        it.content?.let {
                                                            if (it.type == ContentType.IMAGE) {
                                                                val image = it as Image
                                                                ImageLoader.with(context)
                                                                    .m()
                                                                    .load(
                                                                        ImageSizeHelper.getImageUrl(
                                                                            image.sizes
                                                                        )
                                                                    )
                                                                    .K0().get()
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                    }
                                } else {
                                    p.a.a.c("Error downloading offline data %s", url)
                                }
                            }
                        }
                        // This is a percentage matching maxProgress of 100; with 3 items it goes
                        // 33.3, 66.7, 100.0.
                        progress = ((i + 1) * 100).toDouble() / (maxItems)
                        BusProvider.post(ProgressEvent(progress, maxProgress), true)
                        // Cancellation is checked only after an item finishes and its progress is
                        // posted, so the current item always completes.
                        if (getWorkerHelper().isCancelled()) {
                            BusProvider.post(ProgressEvent(-1.0, 1), true)
                            break
                        }
                    }
                }
            }
        }
        // Bookmarks are fetched in every case: after a failed collection, an empty one or a
        // cancel.
        getBookMarks()
        return Result.success()
    }

    /**
     * Each bookmark is fetched on its own; a failure is logged and the loop moves on to the next
     * one.
     */
    private suspend fun getBookMarks() {
        val listBookmark = OfflinePrefs.getInstance().bookmarks
        listBookmark.forEach { bookMark ->
            // download data for the article
            val response = try {
                getApiService()
                    .fetchOfflineDataAsync(bookMark.url)
                    .await()
            } catch (e: Exception) {
                p.a.a.c(
                    "Error downloading bookmark %s  message: %s",
                    bookMark.url,
                    e.message
                )
                null
            }
            response?.let { response ->
                if (response.f()) {
                    p.a.a.a("Download working for %s", bookMark.url)
                    if (!skipImages) {
                        // Every bookmark is parsed as a DetailPage, whatever its type; a null
                        // result skips its images.
                        getParser().g(response.a(), DetailPage::class.java)
                            ?.let { detailPage ->
                                detailPage.mainContent?.let {
                                    if (it.type == ContentType.IMAGE) {
                                        // store image
                                        val image = it as Image
                                        // Tablets get the tablet-size main image in addition to
                                        // the regular one.
                                        if (context.resources.getBoolean(R.bool.is_tablet)) {
                                            ImageLoader.with(context)
                                                .m()
                                                .load(
                                                    ImageSizeHelper.getTabletImageUrl(
                                                        image.sizes
                                                    )
                                                ).K0().get()
                                        }
                                        ImageLoader.with(context).m().load(
                                            ImageSizeHelper.getImageUrl(
                                                image.sizes
                                            )
                                        ).K0()
                                            .get()
                                    }
                                }
                                detailPage.body?.let { list ->
                                    list.forEach {
                                        it.content?.let {
                                            if (it.type == ContentType.IMAGE) {
                                                val image = it as Image

                                                ImageLoader.with(context)
                                                    .m()
                                                    .load(
                                                        ImageSizeHelper.getImageUrl(
                                                            image.sizes
                                                        )
                                                    )
                                                    .K0()
                                                    .get()
                                            }
                                        }
                                    }
                                }
                            }
                    }
                }
            }
        }
    }

    private fun getApiService(): ApiService = apiService

    private fun getParser() = parser

    private fun getWorkerHelper() = helper
}
