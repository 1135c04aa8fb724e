/*
 * Holds twelve tracking strings that Gson fills from the JSON keys x1 to x12, and that can be
 * passed between Android components as a Parcelable or written with Java serialization. The Parcel
 * form is positional: writeToParcel writes the fields in one fixed order, and the private Parcel
 * constructor reads them back in that same order. CREATOR is the entry point Android uses to
 * rebuild instances. Every field is a plain nullable String with a getter and a setter and no
 * validation.
 */
package de.dw.mobile.classic.data.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Data object representing the custom criteria which are also needed for tracking (see TrackingInfo as well)
 */

public class CustomCriteria implements Parcelable, Serializable
{
    /**
     * The JSON key is x1, not contentType, so renaming the field keeps parsing intact but changing
     * this annotation value breaks it; the same holds for x2 to x12 below.
     */
    @SerializedName("x1")
    private String contentType;
    @SerializedName("x2")
    private String languageId;
    @SerializedName("x3")
    private String contentId;
    @SerializedName("x4")
    private String structureId;
    @SerializedName("x5")
    private String pageName;
    @SerializedName("x6")
    private String categoryType;
    @SerializedName("x7")
    private String url;
    @SerializedName("x8")
    private String maca;
    @SerializedName("x9")
    private String publicationDate;
    @SerializedName("x10")
    private String sectionStructure;
    @SerializedName("x11")
    private String mediaPath;
    @SerializedName("x12")
    private String linkedTitle;

    /**
     * Android calls createFromParcel when unpacking a parcelled CustomCriteria, including when
     * TrackingInfo reads it with readParcelable; newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<CustomCriteria> CREATOR = new Parcelable.Creator<CustomCriteria>()
    {
        @Override
        public CustomCriteria createFromParcel(Parcel in)
        {
            return new CustomCriteria(in);
        }

        @Override
        public CustomCriteria[] newArray(int size)
        {
            return new CustomCriteria[size];
        }
    };

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order of these twelve writes is the wire format and must match the reads in the
        // Parcel constructor one for one, or each later field would receive its neighbour's value.
        // Null fields are fine because writeString and readString carry null through.
        dest.writeString(contentType);
        dest.writeString(languageId);
        dest.writeString(contentId);
        dest.writeString(structureId);
        dest.writeString(pageName);
        dest.writeString(categoryType);
        dest.writeString(url);
        dest.writeString(maca);
        dest.writeString(publicationDate);
        dest.writeString(sectionStructure);
        dest.writeString(mediaPath);
        dest.writeString(linkedTitle);
    }

    /**
     * Reached only through CREATOR; it reads in exactly the order writeToParcel wrote.
     */
    private CustomCriteria(Parcel in)
    {
        contentType = in.readString();
        languageId = in.readString();
        contentId = in.readString();
        structureId = in.readString();
        pageName = in.readString();
        categoryType = in.readString();
        url = in.readString();
        maca = in.readString();
        publicationDate = in.readString();
        sectionStructure = in.readString();
        mediaPath = in.readString();
        linkedTitle = in.readString();
    }

    /**
     * Leaves every field null; callers fill it through the setters, and Gson can use this
     * constructor when parsing.
     */
    public CustomCriteria()
    {
    }

    public String getCategoryType()
    {
        return categoryType;
    }

    public String getMaca()
    {
        return maca;
    }

    public String getPageName()
    {
        return pageName;
    }

    public String getPublicationDate()
    {
        return publicationDate;
    }

    public String getSectionStructure()
    {
        return sectionStructure;
    }

    public String getUrl()
    {
        return url;
    }

    public String getContentId()
    {
        return contentId;
    }

    public String getLanguageId()
    {
        return languageId;
    }

    public String getMediaPath()
    {
        return mediaPath;
    }

    public String getStructureId()
    {
        return structureId;
    }

    public String getContentType()
    {
        return contentType;
    }

    public String getLinkedTitle()
    {
        return linkedTitle;
    }

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public void setCategoryType(String categoryType)
    {
        this.categoryType = categoryType;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public void setLanguageId(String languageId)
    {
        this.languageId = languageId;
    }

    public void setLinkedTitle(String linkedTitle)
    {
        this.linkedTitle = linkedTitle;
    }

    public void setMaca(String maca)
    {
        this.maca = maca;
    }

    public void setMediaPath(String mediaPath)
    {
        this.mediaPath = mediaPath;
    }

    public void setPageName(String pageName)
    {
        this.pageName = pageName;
    }

    public void setPublicationDate(String publicationDate)
    {
        this.publicationDate = publicationDate;
    }

    public void setSectionStructure(String sectionStructure)
    {
        this.sectionStructure = sectionStructure;
    }

    public void setStructureId(String structureId)
    {
        this.structureId = structureId;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
