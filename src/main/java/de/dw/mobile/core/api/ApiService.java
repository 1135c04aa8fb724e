package de.dw.mobile.core.api;

import de.dw.mobile.data.detailpage.DetailPage;
import de.dw.mobile.data.epg.EpgData;
import de.dw.mobile.data.listpages.SearchResultListPage;
import de.dw.mobile.data.listpages.StructureListPage;
import de.dw.mobile.data.navigation.StructureNavigation;
import de.dw.mobile.data.offline.OfflineDataCollection;

import f.b.d.o_2;

import kotlinx.coroutines.Deferred;

import o.a0.e_2;
import o.a0.Headers;
import o.a0.Url;
import o.Response;

import okhttp3.ResponseBody;

/**
 * Every call returns a Deferred that completes with a Response wrapper around the parsed body, and
 * callers await it.
 */
public interface ApiService {

    @e_2
    Deferred<Response<o_2>> fetchConfigDataAsync(@Url String baseUrl);

    @e_2
    Deferred<Response<StructureNavigation>> fetchStructureNavigationAsync(@Url String url);

    @e_2
    Deferred<Response<StructureListPage>> fetchStructureListAsync(@Url String url);

    /**
     * Only this request sends a JSON Content-Type header, and its body comes back as a raw
     * ResponseBody instead of a parsed type.
     */
    @e_2
    @Headers("Content-Type: application/json")
    Deferred<Response<ResponseBody>> fetchDpaStructureContentAsync(@Url String url);

    @e_2
    Deferred<Response<SearchResultListPage>> getSearchResultAsync(@Url String url);

    @e_2
    Deferred<Response<DetailPage>> getArticleAsync(@Url String url);

    @e_2
    Deferred<Response<EpgData>> fetchEpgDataAsync(@Url String baseUrl);

    @e_2
    Deferred<Response<OfflineDataCollection>> fetchOfflineDataCollectionAsync(@Url String baseUrl);

    @e_2
    Deferred<Response<o_2>> fetchOfflineDataAsync(@Url String baseUrl);

}
