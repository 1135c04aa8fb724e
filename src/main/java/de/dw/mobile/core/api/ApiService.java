/*
 * Declares the app's HTTP GET calls for Retrofit. Each call takes the full request URL at call
 * time through @Url and returns a Deferred of the Response, which callers await from a coroutine.
 * Because the Response keeps the HTTP status, a non-2xx reply comes back as a Response with a null
 * body rather than as an exception. Bodies are parsed into JsonObject or a typed page model, or,
 * for fetchDpaStructureContentAsync, left as a raw body.
 */
package de.dw.mobile.core.api;

import de.dw.mobile.classic.data.detailpage.DetailPage;
import de.dw.mobile.classic.data.epg.EpgData;
import de.dw.mobile.classic.data.listpages.SearchResultListPage;
import de.dw.mobile.classic.data.listpages.StructureListPage;
import de.dw.mobile.classic.data.navigation.StructureNavigation;
import de.dw.mobile.classic.data.offline.OfflineDataCollection;

import com.google.gson.JsonObject;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface ApiService {

    @GET
    Deferred<Response<JsonObject>> fetchConfigDataAsync(@Url String baseUrl);

    @GET
    Deferred<Response<StructureNavigation>> fetchStructureNavigationAsync(@Url String url);

    @GET
    Deferred<Response<StructureListPage>> fetchStructureListAsync(@Url String url);

    @GET
    @Headers("Content-Type: application/json")
    Deferred<Response<ResponseBody>> fetchDpaStructureContentAsync(@Url String url);

    @GET
    Deferred<Response<SearchResultListPage>> getSearchResultAsync(@Url String url);

    @GET
    Deferred<Response<DetailPage>> getArticleAsync(@Url String url);

    @GET
    Deferred<Response<EpgData>> fetchEpgDataAsync(@Url String baseUrl);

    @GET
    Deferred<Response<OfflineDataCollection>> fetchOfflineDataCollectionAsync(@Url String baseUrl);

    @GET
    Deferred<Response<JsonObject>> fetchOfflineDataAsync(@Url String baseUrl);

}
