package sessions

import org.json.JSONObject

/**
 * The outcome arrives only through the suspend callbacks. The function returns Unit whether the
 * fetch succeeds or fails.
 */
internal interface RemoteSettingsFetcher {
  /**
   * Fetches remote settings.
   *
   * @param headerOptions Headers to be passed to the request.
   * @param onSuccess Called when remote settings are successfully fetched with a [JSONObject]
   *   representing the response.
   * @param onFailure Called when remote settings were not fetched with an error message.
   */
  suspend fun fetchRemoteSettings(
    headerOptions: Map<String, String>,
    onSuccess: suspend (JSONObject) -> Unit,
    onFailure: suspend (String) -> Unit
  )
}
