/*
 * Represents a paginated page of teasers headed by a name, meta headline, teaser text, body text,
 * permalink and image, all decoded from JSON. Its parcel form carries these header fields followed
 * by the inherited element list mElements. Creator reads them back in the same order. Any other
 * state of PaginatedPage is not part of the parcel.
 */
package de.dw.mobile.classic.data.listpages;

import android.os.Parcel;
import android.os.Parcelable;

import de.dw.mobile.classic.data.content.Image;
import de.dw.mobile.classic.data.paginator.PaginatedPage;
import de.dw.mobile.classic.data.teaser.Teaser;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class StructureListPage extends PaginatedPage<Teaser> implements Parcelable {



    public static final Parcelable.Creator<StructureListPage> CREATOR = new Creator();

    /**
     * String fields start as empty strings. Most setters reject null, but setTeaserText does not,
     * and Gson or a parcel can still store null.
     */
    @SerializedName("name")
    private String name = "";

    @SerializedName("metaHeadline")
    private String metaHeadline = "";

    @SerializedName("teaserText")
    private String teaserText = "";

    @SerializedName("text")
    private String text = "";

    @SerializedName("permaLink")
    private String permaLink = "";

    @SerializedName("image")
    private Image image;

    @Override
    public int describeContents() {
        return 0;
    }

    public final Image getImage() {
        return this.image;
    }

    public final String getMetaHeadline() {
        return this.metaHeadline;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPermaLink() {
        return this.permaLink;
    }

    public final String getTeaserText() {
        return this.teaserText;
    }

    public final String getText() {
        return this.text;
    }

    public final void setImage(Image image) {
        this.image = image;
    }

    public final void setMetaHeadline(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.metaHeadline = str;
    }

    public final void setName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.name = str;
    }

    public final void setPermaLink(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.permaLink = str;
    }

    /**
     * Unlike the other string setters, this one accepts null, so teaserText may be null.
     */
    public final void setTeaserText(String str) {
        this.teaserText = str;
    }

    public final void setText(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.text = str;
    }



    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Creator.createFromParcel reads the fields back in this order.
        Intrinsics.checkNotNullParameter(parcel, "out");
        // A marker int that Creator.createFromParcel skips with a bare readInt.
        parcel.writeInt(1);
        parcel.writeString(name);
        parcel.writeString(metaHeadline);
        parcel.writeString(teaserText);
        parcel.writeString(text);
        parcel.writeString(permaLink);
        // writeParcelable records a null image as null, and readParcelable then returns null.
        parcel.writeParcelable(image, i);
        // writeList writes each teaser through writeValue, so each element must be a type Parcel
        // can write that way.
        parcel.writeList(mElements);
    }
    /**
     * Rebuilds a page by reading the marker and then every field in exactly the order
     * writeToParcel wrote them.
     */
    public static final class Creator implements Parcelable.Creator<StructureListPage> {
        @Override
        public final StructureListPage createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            parcel.readInt();
            StructureListPage page = new StructureListPage();
            // Strings come back exactly as written, including null, so the empty-string defaults
            // are overwritten.
            page.name = parcel.readString();
            page.metaHeadline = parcel.readString();
            page.teaserText = parcel.readString();
            page.text = parcel.readString();
            page.permaLink = parcel.readString();
            page.image = parcel.readParcelable(Image.class.getClassLoader());
            // Returns a new ArrayList, using Teaser's class loader to rebuild each element.
            page.mElements = parcel.readArrayList(Teaser.class.getClassLoader());
            return page;
        }

        @Override
        public final StructureListPage[] newArray(int size) {
            return new StructureListPage[size];
        }
    }
}
