/*
 * RoadRepository runs GraphQL queries through the Apollo client and turns each failure into null,
 * an empty value or false after logging it. Each suspend method issues its own query and returns
 * one part of the response. Several methods also store what they derive: bookmarks go into the
 * bookmark store, and policy and legal links and navigation entries go into AppPrefs.
 * querySupportedLanguages merges three lists (the bundled language.json asset, the stored list and
 * the server list), saves the result to AppPreferences and then re-initialises LanguageManager.
 * Where a caller gives no language, the one selected in LanguageManager is used.
 */
package road.repository

import android.content.Context
import bookmark.data.BookmarkInteractor
import bookmark.model.Bookmark
import app.common.AppPreferences
import app.common.LanguageManager
import app.graphql.type.Language
import app.logging.AppLogger
import app.model.LanguageModel
import prefs.AppPrefs
import app.queries.BookmarkQuery
import app.queries.FocusNavigationQuery
import app.queries.FooterQuery
import app.queries.KickerQuery
import app.queries.LocalizedNavigationGroupQuery
import app.queries.SearchConfigurationQuery
import app.queries.SupportedLanguagesQuery
import app.queries.TopArticlesQuery
import app.queries.TopNavigationQuery
import app.reflect.TypeToken as GenericTypeHolder
import app.utils.AppUtils
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.exception.ApolloException
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import timber.log.Timber

class RoadRepository(
    private val context: Context,
    private val apolloClient: ApolloClient,
    private val prefs: AppPreferences,
    private val languageHelper: LanguageManager,
    private val bookmarkInteractor: BookmarkInteractor,
    private val roadPrefs: AppPrefs
) {

    /**
     * Any exception from the query is logged and no bookmark is inserted. The method returns Unit,
     * so callers cannot tell whether anything was saved.
     */
    suspend fun fetchBookmarkIntoDB(id: Int) {
        val response = try {
            apolloClient.query(BookmarkQuery(id)).execute()
        } catch (e: Throwable) {
            Timber.e("Error while fetching Bookmark Data : ${e.message}")
            null
        }
        // Because toString() on a null value gives the text "null", any missing field is stored as
        // "null" rather than as an empty string. The timestamp is the time of saving, and isRtl
        // falls back to false.
        response?.data?.content?.let { it ->
            bookmarkInteractor.insertBookmark(
                Bookmark(
                    id = id,
                    title = it.namedAspect?.title.toString(),
                    shortTitle = it.textualAspect?.shortTitle.toString(),
                    teaser = it.textualAspect?.teaser.toString(),
                    modelType = it.modelAspect?.modelType?.name.toString(),
                    url = it.urlAspect?.namedUrl.toString(),
                    imageUrl = getArticleId(it),
                    category = it.associationsAspect?.thematicFocusCategory?.name.toString(),
                    lastPublicationDate = it.deliveryAspect?.lastPublicationDate.toString(),
                    durationInMinutes = it.playbackResourceAspect?.formattedDurationInMinutes.toString(),
                    unixTimeStampInMillis = System.currentTimeMillis(),
                    isRtl = it.modelAspect?.isRtl ?: false
                )
            )
        }
    }


    /**
     * The label is built from the first region's alignedName (the kicker) and the thematic focus
     * category name (the topic). For example, "Europe" and "Politics" give "Europe | Politics", an
     * empty kicker gives just "Politics", and both empty give "". A failed query also returns "".
     */
    suspend fun fetchKickerText(id: Int): String {
        // The language is resolved before the try block, so anything thrown while resolving it is
        // not caught here.
        val language = Language.fromString(languageHelper.getSelectedLanguage().languageId)
        return try {
            val response = apolloClient.query(
                KickerQuery(
                    id,
                    language
                )
            ).execute()
            val kicker = response.data?.content?.onAssociationsAspect?.firstRegionArray?.firstOrNull()?.alignedName ?: ""
            val topic =
                response.data?.content?.onAssociationsAspect?.thematicFocusCategory?.name
                    ?: ""

            if (kicker.isEmpty()) {
                topic
            } else if (topic.isNotEmpty()) {
                "$kicker | $topic"
            } else {
                kicker
            }
        } catch (e: Throwable) {
            Timber.e("Error while fetching kicker text: ${e.message}")
            ""
        }
    }

    /**
     * The default argument is evaluated on every call, so it follows the current selection. Each
     * information space adds its first top story and all its non-null news items. If the result is
     * empty, the method calls itself once with English. The recursion stops because the English
     * call returns its own result even when that result is empty.
     */
    suspend fun fetchTopArticles(
        language: Language = Language.fromString(languageHelper.getSelectedLanguage().languageId)
    ): List<TopArticlesQuery.TopStory?> {
        val articles = try {
            // Despite its name, this value holds the flattened article list, not the raw response.
            // A missing path anywhere along the chain gives an empty list.
            val response = apolloClient.query(TopArticlesQuery(language)).execute()
                .data?.playoutRootNavigation?.contentComposition?.informationSpaces?.let { spaces ->
                    val collectedArticles = mutableListOf<TopArticlesQuery.TopStory?>()
                    for (space in spaces) {
                        if (!space?.topStories.isNullOrEmpty()) {
                            // Only the first top story of each space is kept. For example, a space
                            // with 3 top stories and 2 news items contributes 1 + 2 = 3 entries.
                            space?.topStories?.firstOrNull()?.let { articleStory ->
                                collectedArticles.add(articleStory)
                            }
                        }
                        if (!space?.news.isNullOrEmpty()) {
                            val toppicArticles = space?.news?.mapNotNull { newsNsStory ->
                                newsNsStory?.let {
                                    // Each news item is rewrapped as a TopStory carrying its
                                    // typename and teaser, so both kinds of item fit in one list
                                    // type.
                                    TopArticlesQuery.TopStory(
                                        it.typename,
                                        it.teaser
                                    )
                                }
                            }
                            if (toppicArticles != null) {
                                collectedArticles.addAll(toppicArticles)
                            }
                        }
                    }
                    collectedArticles
                } ?: emptyList()
            Timber.d("fetchTopArticles ${response.firstOrNull()}")
            response
        } catch (e: Throwable) {
            Timber.d("fetchTopArticles fail")
            Timber.e("Error while fetching top articles: ${e.message}")
            // This returns from the whole function. A thrown query error therefore skips the
            // English fallback, which runs only for a successful but empty result.
            return emptyList()
        }
        if (articles.isNullOrEmpty()) Timber.d("fetchTopArticles is empty")
        Timber.d("fetchTopArticles success: $articles")
        // Fall back to the English articles when nothing came back
        return articles.ifEmpty {
            if (language == Language.fromString("ENGLISH")) articles
            else fetchTopArticles(Language.fromString("ENGLISH"))
        }
    }

    /**
     * The query runs on Dispatchers.IO. A response with GraphQL errors, or any caught exception,
     * yields null. Exceptions are logged to both AppLogger and Timber before the final null is
     * returned.
     */
    suspend fun queryFocusNavigation(language: Language): FocusNavigationQuery.PlayoutRootNavigation? {
        return withContext(Dispatchers.IO) {
            try {
                val response = apolloClient.query(FocusNavigationQuery(language)).execute()
                if (response.hasErrors()) {
                    Timber.e("error query focus navigation")
                    return@withContext null
                }
                return@withContext response.data?.playoutRootNavigation
            } catch (e: Exception) {
                AppLogger.logError("queryFocusNavigation", e.message.toString())
                Timber.e(e)
            }
            return@withContext null
        }
    }

    /**
     * As a side effect, this stores the footer's policy and legal URLs. Only ApolloException is
     * caught, so any other exception, including one thrown by the prefs calls, reaches the caller.
     */
    suspend fun queryFooter(language: Language): FooterQuery.Footer? {
        return try {
            val response = apolloClient.query(FooterQuery(language)).execute()
            if (response.hasErrors()) {
                Timber.e("error query footer")
                return null
            }
            val footer = response.data?.footer
            footer?.policy?.namedUrl?.let {
                roadPrefs.setPolicyUrl(AppUtils.buildMobileUrl(it).toString())
            }
            footer?.legal?.namedUrl?.let {
                // A legal link on the "CORPORATE" subdomain gets CORPORATE_DOMAIN as a plain
                // prefix. Every other legal link, like the policy link, goes through
                // AppUtils.buildMobileUrl.
                if (footer.legal.subdomain.toString() == "CORPORATE") {
                    roadPrefs.setLegalUrl(CORPORATE_DOMAIN + it)
                } else {
                    roadPrefs.setLegalUrl(AppUtils.buildMobileUrl(it).toString())
                }

            }
            return footer
        } catch (e: ApolloException) {
            AppLogger.logError("queryFooter", e.message.toString())
            Timber.e(e)
            null
        }
    }

    /**
     * This issues the same TopNavigationQuery as queryTopNavigation but returns only the
     * localization part of the response.
     */
    suspend fun queryLiveTvConfiguration(language: Language): TopNavigationQuery.Localization? {
        return try {
            val response = apolloClient.query(TopNavigationQuery(language)).execute()
            if (response.hasErrors()) {
                Timber.e("error query graphql")
                return null
            }
            return response.data?.localization
        } catch (e: ApolloException) {
            AppLogger.logError("TopNavigationQuery.Localization", e.message.toString())
            Timber.e(e)
            null
        }
    }

    /**
     * The policy and legal objects are stored in AppPrefs as received, with no URL building.
     */
    suspend fun queryLocalizedNavigationGroup(language: Language): LocalizedNavigationGroupQuery.LocalizedNavigationGroup? {
        return try {
            val response = apolloClient.query(LocalizedNavigationGroupQuery(language)).execute()
            if (response.hasErrors()) {
                Timber.e("error query footer")
                return null
            }
            val localizedNavigationGroup = response.data?.localizedNavigationGroup
            localizedNavigationGroup?.policy?.let {
                roadPrefs.setNavPolicy(it)
            }
            localizedNavigationGroup?.legal?.let { roadPrefs.setNavLegal(it) }
            return localizedNavigationGroup
        } catch (e: ApolloException) {
            AppLogger.logError("queryLocalizedNavigationGroup", e.message.toString())
            Timber.e(e)
            null
        }
    }

    /**
     * Null means an error response, an Apollo failure or a missing field. False only ever comes
     * from the server value, so callers must treat null separately from false.
     */
    suspend fun querySearchConfiguration(language: Language): Boolean? {
        return try {
            val response = apolloClient.query(SearchConfigurationQuery(language)).execute()
            if (response.hasErrors()) {
                Timber.e("error query search configuraton")
                null
            } else {
                response.data?.config?.showSearch
            }
        } catch (e: ApolloException) {
            AppLogger.logError("querySearchConfiguration", e.message.toString())
            Timber.e(e)
            null
        }
    }

    /**
     * The asset is read and parsed before the try block, so a missing or malformed language.json
     * throws out of this method. The method returns true only when the merged list is saved and
     * LanguageManager re-initialised without an IOException.
     */
    suspend fun querySupportedLanguages(): Boolean {
        var isSave = false
        val tempListLang = mutableListOf<LanguageModel>()
        val jsonLanguage = context.assets.open("language.json")
            .bufferedReader().use { it.readText() }
        val supportedLanguages =
            Gson().fromJson<List<LanguageModel>>(jsonLanguage, SupportedLanguagesType().type)
        try {
            val response = apolloClient.query(SupportedLanguagesQuery()).execute()
            if (response.hasErrors()) {
                Timber.e("error querySupportedLanguages")
                return false
            }
            val responseSupportedLanguages = response.data?.supportedLanguages
            if (!responseSupportedLanguages.isNullOrEmpty()) {
                val currentLanguages = prefs.getSupportedLanguages()
                // When a stored list exists, every stored language is kept. Each one takes its
                // languageId from the asset entry with the same name and locale, then takes its
                // links from the server entry whose language text equals that id. Entries with no
                // match keep their old values.
                if (!currentLanguages.isNullOrEmpty()) {
                    for (currentLanguage in currentLanguages) {
                        for (sLanguage in supportedLanguages) {
                            if ((currentLanguage.name == sLanguage.name) && (currentLanguage.locale == sLanguage.locale)) {
                                currentLanguage.languageId = sLanguage.languageId
                            }
                        }

                        for (responseLanguage in responseSupportedLanguages) {
                            // Here the server language is compared through toString(), whereas the
                            // other branch compares its name.
                            if (currentLanguage.languageId == responseLanguage?.language.toString()) {
                                currentLanguage.namedUrl = responseLanguage?.namedUrl.toString()
                                // The link is CORPORATE_DOMAIN, then the server's namedUrl, then a
                                // mobile flag. For example, a namedUrl of "/abc" becomes
                                // CORPORATE_DOMAIN + "/abc?mobileApp=true".
                                currentLanguage.url =
                                    CORPORATE_DOMAIN + responseLanguage?.namedUrl.toString() + "?mobileApp=true"
                            }
                        }
                        tempListLang.add(currentLanguage)
                    }
                } else {
                    Timber.e("querySupportedLanguages: currentLangList isNullOrEmpty.")
                    // With no stored list, only asset languages that match a server entry are
                    // kept. The list therefore shrinks to languages the server supports.
                    for (sLanguage in supportedLanguages) {
                        for (responseLanguage in responseSupportedLanguages) {
                            if (sLanguage.languageId == responseLanguage?.language?.name) {
                                sLanguage.namedUrl = responseLanguage?.namedUrl.toString()
                                sLanguage.url =
                                    CORPORATE_DOMAIN + responseLanguage?.namedUrl.toString() + "?mobileApp=true"
                                tempListLang.add(sLanguage)
                            }
                        }
                    }
                }

                try {
                    prefs.setSupportedLanguages(tempListLang)
                    // init() runs after the save so that LanguageManager reloads from the newly
                    // stored list.
                    languageHelper.init()
                    isSave = true
                } catch (e: IOException) {
                    Timber.e("querySupportedLanguages: saving road languages %s", e.message)
                }
                return isSave
            }
        } catch (e: Exception) {
            AppLogger.logError("querySupportedLanguages", e.message.toString())
            Timber.e("Error query supportedLanguages %s", e.message)
            return false
        }
        // This line is reached when the server returns a null or empty language list. The stored
        // list is then left unchanged.
        Timber.e("ERROR querySupportedLanguages")
        return false
    }


    suspend fun queryTopNavigation(language: Language): TopNavigationQuery.PlayoutRootNavigation? {
        return try {
            val response = apolloClient.query(TopNavigationQuery(language)).execute()
            if (response.hasErrors()) {
                Timber.e("error query graphql")
                return null
            }
            return response.data?.playoutRootNavigation
        } catch (e: ApolloException) {
            AppLogger.logError("queryTopNavigation", e.message.toString())
            Timber.e(e)
            null
        }
    }

    /**
     * Despite its name, this returns an image URL. The literal placeholder "_${formatId}" in the
     * static URL is replaced by "_1", so ".../img_${formatId}.jpg" becomes ".../img_1.jpg".
     * Without a static URL it falls back to the poster URL, or the text "null" if that is absent
     * too.
     */
    fun getArticleId(content: BookmarkQuery.Content): String {
        if (content.associationsAspect?.mainContentImage?.staticUrl != null && content.associationsAspect.mainContentImage.staticUrl.isNotEmpty()) {
            return content.associationsAspect.mainContentImage.staticUrl.replace(
                "_\${formatId}",
                "_1"
            )
        } else
            return content.playbackResourceAspect?.posterImageUrl.toString()
    }

    /**
     * This private subclass captures the element type so that Gson receives List<LanguageModel>
     * instead of a raw list.
     */
    private class SupportedLanguagesType : GenericTypeHolder<List<LanguageModel>>()

    companion object {
        /**
         * This is the prefix for corporate legal links and for every language URL built in
         * querySupportedLanguages.
         */
        private const val CORPORATE_DOMAIN = "https://www.newsroom.example"
    }
}
