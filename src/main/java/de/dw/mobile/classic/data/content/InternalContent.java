/*
 * Base type for content published with its own id, name, permalink and URL; its equality and hash
 * rest on the id alone.
 */
package de.dw.mobile.classic.data.content;

import com.google.gson.annotations.SerializedName;

public abstract class InternalContent extends Content {


    /** Numeric identifier. */
    @SerializedName("id")
    private long id;

    /** Internal name of the object. */
    @SerializedName("name")
    private String name = "";

    /** Permanent link of the content. */
    @SerializedName("permaLink")
    private String permaLink;

    @SerializedName("url")
    private String url;


    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getPermaLink() {
        return permaLink;
    }

    public final String getUrl() {
        return url;
    }

    /**
     * The id, permalink and URL setters are reachable only from subclasses and this package, for
     * example from Image's parcel constructor.
     */
    protected final void setId(long id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    protected final void setPermaLink(String permaLink) {
        this.permaLink = permaLink;
    }

    protected final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Objects are equal only with the same concrete class and the same id. An Image and an
     * ImageGallery that both have id 7 differ, while two Images with id 7 are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !this.getClass().equals(o.getClass())) {
            return false;
        }
        InternalContent that = (InternalContent) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, so equal ids always
        // give equal hashes.
        return (int) (id ^ (id >>> 32));
    }

}
