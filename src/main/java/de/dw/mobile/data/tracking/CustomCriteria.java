/*
 * Carries twelve nullable string attributes describing a tracked page or item, each exposed
 * through a plain getter and setter with no validation. The object can be passed as a Parcelable
 * and can also go through Java serialization. The parcel format is purely positional:
 * writeToParcel and the private Parcel constructor must list the fields in the same order, which
 * here is also the declaration order.
 */
package de.dw.mobile.data.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import f.b.d.x.c;

import java.io.Serializable;

public class CustomCriteria implements Parcelable, Serializable {

    /**
     * Annotation keys x1 to x12 follow the declaration order, and that order also matches the
     * parcel order below.
     */
    @c("x1")
    private String contentType;

    @c("x2")
    private String languageId;

    @c("x3")
    private String contentId;

    @c("x4")
    private String structureId;

    @c("x5")
    private String pageName;

    @c("x6")
    private String categoryType;

    @c("x7")
    private String url;

    @c("x8")
    private String maca;

    @c("x9")
    private String publicationDate;

    @c("x10")
    private String sectionStructure;

    @c("x11")
    private String mediaPath;

    @c("x12")
    private String linkedTitle;

    public String getCategoryType() {
        return categoryType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getLinkedTitle() {
        return linkedTitle;
    }

    public String getMaca() {
        return maca;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public String getSectionStructure() {
        return sectionStructure;
    }

    public String getStructureId() {
        return structureId;
    }

    public String getUrl() {
        return url;
    }

    public void setCategoryType(final String categoryType) {
        this.categoryType = categoryType;
    }

    public void setContentId(final String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public void setLanguageId(final String languageId) {
        this.languageId = languageId;
    }

    public void setLinkedTitle(final String linkedTitle) {
        this.linkedTitle = linkedTitle;
    }

    public void setMaca(final String maca) {
        this.maca = maca;
    }

    public void setMediaPath(final String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void setPageName(final String pageName) {
        this.pageName = pageName;
    }

    public void setPublicationDate(final String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public void setSectionStructure(final String sectionStructure) {
        this.sectionStructure = sectionStructure;
    }

    public void setStructureId(final String structureId) {
        this.structureId = structureId;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Zero tells Parcel the object holds no file descriptors, which holds because only strings
        // are written.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // writeString accepts null and readString returns it as null, so unset fields survive a
        // round trip. Swapping two writes without swapping the matching reads would silently
        // exchange values, since every slot is a string and nothing checks which field it belongs
        // to.
        dest.writeString(this.contentType);
        dest.writeString(this.languageId);
        dest.writeString(this.contentId);
        dest.writeString(this.structureId);
        dest.writeString(this.pageName);
        dest.writeString(this.categoryType);
        dest.writeString(this.url);
        dest.writeString(this.maca);
        dest.writeString(this.publicationDate);
        dest.writeString(this.sectionStructure);
        dest.writeString(this.mediaPath);
        dest.writeString(this.linkedTitle);
    }

    /**
     * The public no-argument constructor leaves every field null until the setters run.
     */
    public CustomCriteria() {
    }

    /**
     * Reads must mirror writeToParcel exactly: contentType is read first and linkedTitle twelfth.
     */
    private CustomCriteria(final Parcel in) {
        this.contentType = in.readString();
        this.languageId = in.readString();
        this.contentId = in.readString();
        this.structureId = in.readString();
        this.pageName = in.readString();
        this.categoryType = in.readString();
        this.url = in.readString();
        this.maca = in.readString();
        this.publicationDate = in.readString();
        this.sectionStructure = in.readString();
        this.mediaPath = in.readString();
        this.linkedTitle = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public,
     * static and named exactly so.
     */
    public static final Parcelable.Creator<CustomCriteria> CREATOR = new Parcelable.Creator<CustomCriteria>() {
        @Override
        public CustomCriteria createFromParcel(final Parcel source) {
            return new CustomCriteria(source);
        }

        @Override
        public CustomCriteria[] newArray(final int size) {
            // Returns an array of the requested size filled with nulls.
            return new CustomCriteria[size];
        }
    };

}
