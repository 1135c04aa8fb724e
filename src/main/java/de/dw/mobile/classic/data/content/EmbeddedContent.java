/*
 * Base type for blocks rendered from third-party HTML; it holds the embed code and the provider's
 * domain URL, both mapped from JSON and settable after parsing.
 */
package de.dw.mobile.classic.data.content;

import com.google.gson.annotations.SerializedName;

public abstract class EmbeddedContent extends Content {

  /** HTML embed code. */
  @SerializedName("embedCode")
  private String embedCode;

  /** The provider domain URL */
  @SerializedName("providerUrl")
  private String providerUrl;

  public final String getEmbedCode() {
    return embedCode;
  }

  public final String getProviderUrl() {
    return providerUrl;
  }

  public final void setEmbedCode(String embedCode) {
    this.embedCode = embedCode;
  }

  public final void setProviderUrl(String providerUrl) {
    this.providerUrl = providerUrl;
  }
}
