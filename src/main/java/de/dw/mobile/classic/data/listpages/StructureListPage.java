package de.dw.mobile.classic.data.listpages;

import android.os.Parcel;
import android.os.Parcelable;

import de.dw.mobile.classic.data.content.Image;
import de.dw.mobile.classic.data.paginator.PaginatedPage;
import de.dw.mobile.classic.data.teaser.Teaser;

import ha.c_2;

import te.l_2;

/**
 * List page for a structure node. The text fields start as empty strings rather than null.
 */
public final class StructureListPage extends PaginatedPage<Teaser> implements Parcelable {



    public static final Parcelable.Creator<StructureListPage> CREATOR = new Creator();

    @c_2("name")
    private String name = "";

    @c_2("metaHeadline")
    private String metaHeadline = "";

    @c_2("teaserText")
    private String teaserText = "";

    @c_2("text")
    private String text = "";

    @c_2("permaLink")
    private String permaLink = "";

    @c_2("image")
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
        l_2.f(str, "<set-?>");
        this.metaHeadline = str;
    }

    public final void setName(String str) {
        l_2.f(str, "<set-?>");
        this.name = str;
    }

    public final void setPermaLink(String str) {
        l_2.f(str, "<set-?>");
        this.permaLink = str;
    }

    /**
     * Unlike the other string setters, this one has no argument check, and image can also be set
     * to null.
     */
    public final void setTeaserText(String str) {
        this.teaserText = str;
    }

    public final void setText(String str) {
        l_2.f(str, "<set-?>");
        this.text = str;
    }



    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only one int is written. Creator.createFromParcel reads it and returns a page with
        // default field values.
        l_2.f(parcel, "out");
        parcel.writeInt(1);
    }
    public static final class Creator implements Parcelable.Creator<StructureListPage> {
        @Override
        public final StructureListPage createFromParcel(Parcel parcel) {
            l_2.f(parcel, "parcel");
            parcel.readInt();
            return new StructureListPage();
        }

        @Override
        public final StructureListPage[] newArray(int size) {
            return new StructureListPage[size];
        }
    }
}
