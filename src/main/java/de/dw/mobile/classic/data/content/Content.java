/*
 * Abstract root of all content blocks; each block carries a ContentType, read from the JSON key
 * type, that identifies what kind of block it is.
 */
package de.dw.mobile.classic.data.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class Content implements Serializable {

    /** The type, used for identification. */
    @SerializedName("type")
    private ContentType type;

    public final ContentType getType() {
        return type;
    }

    public final void setType(ContentType type) {
        this.type = type;
    }
}
