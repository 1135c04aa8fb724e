package de.dw.mobile.classic.data.teaser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A group of teasers of a list page with its own image and link, e.g. the special overlay's.
 */
public class TeaserGroup implements Serializable {

    @SerializedName("type")
    private TeaserGroupType type;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("referenceUrl")
    private String referenceUrl;

    @SerializedName("items")
    private List<Teaser> elements;

    public TeaserGroupType getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getReferenceUrl() {
        return referenceUrl;
    }

    public List<Teaser> getElements() {
        return elements;
    }
}
