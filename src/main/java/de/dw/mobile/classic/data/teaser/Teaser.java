package de.dw.mobile.classic.data.teaser;

import de.dw.mobile.classic.data.config.EpgChannel;
import de.dw.mobile.classic.data.content.Image;
import de.dw.mobile.classic.data.reference.Reference;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * One entry of a list page: what it is called, what it opens (reference) and how it is shown.
 * Serializable, since screens hand lists of teasers on as intent extras.
 */
public class Teaser implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    @SerializedName("type")
    private TeaserType type;

    @SerializedName("displayDate")
    private Date displayDate;

    /** Columns the teaser spans in the grid; 0 or less means the default of one. */
    @SerializedName("columnCount")
    private int columnCount;

    @SerializedName("reference")
    private Reference reference;

    @SerializedName("image")
    private Image image;

    /** The TV channel of a live-stream teaser. */
    @SerializedName("channel")
    private EpgChannel channel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public TeaserType getType() {
        return type;
    }

    public Date getDisplayDate() {
        return displayDate;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public Reference getReference() {
        return reference;
    }

    public void setReference(Reference reference) {
        this.reference = reference;
    }

    public Image getImage() {
        return image;
    }

    public EpgChannel getChannel() {
        return channel;
    }
}
