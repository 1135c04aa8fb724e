/*
 * Base type for content whose payload is one raw string from the JSON key data; subclasses may
 * also read mData directly.
 */
package de.dw.mobile.classic.data.content;

import com.google.gson.annotations.SerializedName;

public abstract class ExternalContent extends Content {

  @SerializedName("data")
  protected String mData;

  public String getData() {
    return mData;
  }

  public void setData(final String data) {
    mData = data;
  }
}
