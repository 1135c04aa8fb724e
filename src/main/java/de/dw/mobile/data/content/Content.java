/*
 * Base of the content models, holding the ContentType read from JSON key type, which can be set
 * afterwards, as Image and Livestream do.
 */
package de.dw.mobile.data.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class Content implements Serializable {

    @SerializedName("type")
    private ContentType type;

    public final ContentType getType() {
        return type;
    }

    public final void setType(ContentType contentType) {
        type = contentType;
    }
}
