/*
 * Downloads content for offline reading as a background coroutine job. doWork first checks the
 * stored network preference, then fetches a collection of item references from a URL kept in
 * preferences. It loads each referenced page or image in order and posts a progress event on the
 * bus after every item. For articles, unless images are skipped by preference, it parses the JSON
 * into a DetailPage and prefetches the main and body images into Glide's cache. After the
 * collection pass, whatever its outcome, getBookMarks repeats the same page-and-image fetch for
 * every stored bookmark, and failures of single items are logged rather than failing the work.
 */
package de.dw.mobile.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import com.idmedia.android.newsportal.R
import de.dw.mobile.classic.data.BusProvider
import de.dw.mobile.classic.data.bookmark.BookmarkDao
import de.dw.mobile.classic.data.content.ContentType
import de.dw.mobile.classic.data.content.Image
import de.dw.mobile.classic.data.detailpage.DetailPage
import de.dw.mobile.classic.data.offline.OfflineDataCollection
import de.dw.mobile.classic.data.reference.ReferenceType
import de.dw.mobile.core.api.ApiService
import de.dw.mobile.event.ErrorEvent
import de.dw.mobile.event.ProgressEvent
import app.common.NetworkUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException
import de.dw.mobile.utils.ImageSizeHelper
import org.joda.time.DateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import prefs.AppPrefs
import retrofit2.Response
import timber.log.Timber

/**
 * Koin supplies the parser, preferences, helper and scoped ApiService. The lazy properties resolve
 * on first use inside doWork, while offlinePrefs and skipImages are read as soon as the worker is
 * constructed.
 */
class DownloadOfflineDataWorker(private val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context,workerParams),
    KoinComponent {

    /**
     * Gson registered under the "classic" qualifier, used only to turn fetched article JSON into
     * DetailPage objects.
     */
    private val parser: Gson by lazy {
        get<Gson>(named("classic"))
    }

    /**
     * Percentage of collection items handled so far, from 0 to 100, rewritten on every loop
     * iteration.
     */
    private var progress: Double = 0.0

    // the api service is taken from the fetch data scope
    private val fetchDataScope = getKoin().getOrCreateScope("FETCH_DATA_SCOPE", named("FETCH_DATA_SCOPE"))

    /**
     * Resolved from the named scope created above on the first getApiService call, so every
     * request in one run shares the same instance.
     */
    private val apiService: ApiService by lazy {
        fetchDataScope.get<ApiService>()
    }

    /**
     * Its isCancelled flag is polled after each item to stop the collection loop early.
     */
    private val helper: WorkerHelper by lazy {
        get<WorkerHelper>()
    }

    /**
     * Sent as the maximum with each percentage event, matching progress's 0..100 range; the error,
     * empty and cancel paths send -1.0 with a maximum of 1 instead.
     */
    private var maxProgress = 100

    private val offlinePrefs: AppPrefs = get()

    /**
     * Fixed when the worker is built, so a preference change during a run takes effect only on the
     * next run.
     */
    private val skipImages = offlinePrefs.skipOfflineImage()

    override suspend fun doWork(): Result {
        // URL of the collection to fetch, taken from preferences.
        val work_url = offlinePrefs.downloadWorkerUrl
        // NEVER disables downloading, and WIFI proceeds only on a Wi-Fi connection; any other
        // state downloads on any network. A skipped run still reports success and posts no events.
        if (offlinePrefs.networkState == AppPrefs.NetworkState.NEVER) {
            return Result.success()
        } else if (offlinePrefs.networkState == AppPrefs.NetworkState.WIFI &&
            !NetworkUtils.isWifiConnected(context)
        ) {
            return Result.success()
        }
        Timber.d("start downloading offline data in download worker")
        // Saved before the request, so the stored time marks when a run started even if the
        // download then fails.
        offlinePrefs.saveCurrentDownloadTime(DateTime.now())
        // download the collection of offline items
        val response = try {
            getApiService().fetchOfflineDataCollectionAsync(work_url).await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e("Error downloading offline data collection  message: %s", e.message)
            null
        }
        // A thrown error and a non-2xx response are handled alike: an error event, then the -1.0
        // progress event that ends the progress display. Execution still continues to the bookmark
        // download below.
        if (response == null || !response.isSuccessful) {
            Timber.e("Error downloading offline data collection")
            BusProvider.post(ErrorEvent(true), true)
            BusProvider.post(ProgressEvent(-1.0, 1), true)
        } else {
            // The body of a successful response is cast directly to the collection type.
            val offlineDataCollection = response.body() as OfflineDataCollection
            // An empty collection posts only the closing -1.0 event, with no percentage events.
            if (!offlineDataCollection.hasItems) {
                BusProvider.post(ProgressEvent(-1.0, 1), true)
            } else {
                offlineDataCollection.items.apply {
                    val maxItems = size
                    // An index loop, so that i can feed the progress formula below.
                    for (i in 0 until maxItems) {
                        val item = get(i)
                        val type = item.type
                        val url = item.url
                        // Items lacking a type or url download nothing, but they still count
                        // toward progress and the cancellation check.
                        if (type != null && url != null) {
                            var itemResponse: Response<JsonObject>? = null
                            when (type) {
                                // The five page reference types share one JSON fetch; of these,
                                // only ARTICLEREF goes on to image prefetching.
                                ReferenceType.STRUCTUREREF, ReferenceType.AUDIOREF, ReferenceType.VIDEOREF, ReferenceType.GALLERYREF, ReferenceType.ARTICLEREF -> try {
                                    itemResponse = getApiService().fetchOfflineDataAsync(url).await()
                                } catch (e: Exception) {
                                    Timber.e("Error downloading offline data %s  message: %s", url, e.message)
                                }
                                // Image references are loaded from the URL that ImageSizeHelper
                                // picks from item.sizes, not from item.url, which only appears in
                                // the log.
                                ReferenceType.IMAGERESOURCEREF -> {
                                    // Like the fetch above, a failed load is logged and the loop
                                    // moves on.
                                    try {
                                        val imageUrl = ImageSizeHelper.getImageUrl(item.sizes)
                                        // submit().get() blocks this thread until the file is in
                                        // Glide's cache, so images load one at a time in item
                                        // order.
                                        Glide.with(context).downloadOnly().load(imageUrl).submit().get()
                                    } catch (e: Exception) {
                                        Timber.e("Error downloading offline image %s  message: %s", url, e.message)
                                    }
                                }
                                else -> {}
                            }
                            // itemResponse stays null for image items, unhandled types and thrown
                            // fetches, so this block runs only when a page response arrived.
                            itemResponse?.apply {
                                if (isSuccessful) {
                                    if (type == ReferenceType.ARTICLEREF && !skipImages) {
                                        // get all images of this article and download them too
                                        try {
                                            // One catch covers parsing and every image load for
                                            // this article, so the first failure skips the
                                            // article's remaining images.
                                            getParser().fromJson(body(), DetailPage::class.java)
                                                ?.let { detailPage ->
                                                    detailPage.mainContent?.let {
                                                        if (it.type == ContentType.IMAGE) {
                                                            val image = it as Image
                                                            // Tablets prefetch the tablet-sized variant in
                                                            // addition to the regular one.
                                                            if (context.resources.getBoolean(R.bool.is_tablet)) {
                                                                Glide.with(context)
                                                                    .downloadOnly()
                                                                    .load(
                                                                        ImageSizeHelper.getTabletImageUrl(
                                                                            image.sizes
                                                                        )
                                                                    )
                                                                    .submit().get()
                                                            }
                                                            Glide.with(context)
                                                                .downloadOnly()
                                                                .load(
                                                                    ImageSizeHelper.getImageUrl(
                                                                        image.sizes
                                                                    )
                                                                )
                                                                .submit()
                                                                .get()
                                                            Glide.with(context).downloadOnly().load(
                                                                ImageSizeHelper.getImageUrl(image.sizes)
                                                            ).submit().get()
                                                        }
                                                    }  //download the body images
                                                    detailPage.body?.let { list ->
                                                        list.forEach {
                                                            it.content?.let {
                                                                // Only body entries whose content is an image are
                                                                // loaded; other content types are passed over.
                                                                if (it.type == ContentType.IMAGE) {
                                                                    val image = it as Image
                                                                    Glide.with(context)
                                                                        .downloadOnly()
                                                                        .load(
                                                                            ImageSizeHelper.getImageUrl(
                                                                                image.sizes
                                                                            )
                                                                        )
                                                                        .submit().get()
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                        } catch (e: Exception) {
                                            Timber.e("Error downloading offline images %s  message: %s", url, e.message)
                                        }
                                    }
                                } else {
                                    // A non-2xx page response is only logged; the loop still
                                    // advances progress for it.
                                    Timber.e("Error downloading offline data %s", url)
                                }
                            }
                        }
                        // With 4 items, progress is 25.0 after i = 0 and 100.0 after i = 3; the
                        // last item always reaches exactly 100.
                        progress = ((i + 1) * 100).toDouble() / (maxItems)
                        BusProvider.post(ProgressEvent(progress, maxProgress), true)
                        // Cancellation is checked only between items, so the item in flight
                        // finishes first. After the break, the -1.0 event follows the last
                        // percentage event, and the bookmarks are still fetched.
                        if (getWorkerHelper().isCancelled()) {
                            BusProvider.post(ProgressEvent(-1.0, 1), true)
                            break
                        }
                    }
                }
            }
        }
        // Runs whether the collection succeeded, failed, was empty or was stopped by the helper.
        getBookMarks()
        return Result.success()
    }

    /**
     * Fetches each bookmark's page through the same endpoint as the collection's page items and,
     * unless skipImages is set, prefetches its images. It posts no progress events and does not
     * check the helper's cancellation flag.
     */
    private suspend fun getBookMarks() {
        // Every stored bookmark is read from the BookmarkDao resolved through Koin.
        val listBookmark = get<BookmarkDao>().all
        listBookmark.forEach { bookMark ->
            // download data for the article
            val response = try {
                getApiService()
                    .fetchOfflineDataAsync(bookMark.url)
                    .await()
            } catch (e: Exception) {
                Timber.e(
                    "Error downloading bookmark %s  message: %s",
                    bookMark.url,
                    e.message
                )
                null
            }
            // Null results from the catch and non-2xx responses are both dropped here without
            // further logging.
            response?.let { response ->
                if (response.isSuccessful) {
                    Timber.d("Download working for %s", bookMark.url)
                    if (!skipImages) {
                        try {
                            // As in the collection loop, one try covers parsing and all loads, so
                            // the first failure skips that bookmark's remaining images.
                            getParser().fromJson(response.body(), DetailPage::class.java)
                                ?.let { detailPage ->
                                    detailPage.mainContent?.let {
                                        if (it.type == ContentType.IMAGE) {
                                            // store image
                                            val image = it as Image
                                            // Tablets again get the tablet-sized variant before
                                            // the regular one.
                                            if (context.resources.getBoolean(R.bool.is_tablet)) {
                                                Glide.with(context)
                                                    .downloadOnly()
                                                    .load(
                                                        ImageSizeHelper.getTabletImageUrl(
                                                            image.sizes
                                                        )
                                                    ).submit().get()
                                            }
                                            Glide.with(context).downloadOnly().load(
                                                ImageSizeHelper.getImageUrl(
                                                    image.sizes
                                                )
                                            ).submit()
                                                .get()
                                        }
                                    }
                                    detailPage.body?.let { list ->
                                        list.forEach {
                                            it.content?.let {
                                                if (it.type == ContentType.IMAGE) {
                                                    val image = it as Image

                                                    Glide.with(context)
                                                        .downloadOnly()
                                                        .load(
                                                            ImageSizeHelper.getImageUrl(
                                                                image.sizes
                                                            )
                                                        )
                                                        .submit()
                                                        .get()
                                                }
                                            }
                                        }
                                    }
                                }
                        } catch (e: Exception) {
                            Timber.e("Error downloading bookmark images %s  message: %s", bookMark.url, e.message)
                        }
                    }
                }
            }
        }
    }

    /**
     * Accessor over the lazy apiService; its first call resolves the service from the fetch data
     * scope.
     */
    @JvmName("apiService") private fun getApiService(): ApiService = apiService

    /**
     * Accessor over the lazy Gson parser, resolved on the first article that needs image
     * prefetching.
     */
    @JvmName("parser") private fun getParser() = parser

    /**
     * Accessor over the lazy helper, first resolved at the cancellation check after the first
     * item.
     */
    private fun getWorkerHelper() = helper
}
