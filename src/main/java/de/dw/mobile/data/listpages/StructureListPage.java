package de.dw.mobile.data.listpages;

import android.os.Parcel;
import android.os.Parcelable;

import de.dw.mobile.data.content.Image;
import de.dw.mobile.data.paginator.PaginatedPage;
import de.dw.mobile.data.teaser.Teaser;

import f.b.d.x.c;

import j.a0.c.f_2;

/**
 * Structure page content with a paged teaser list from PaginatedPage. The string fields start as
 * empty strings rather than null.
 */
public final class StructureListPage extends PaginatedPage<Teaser> implements Parcelable {
    /**
     * Parcelable requires this static field; Android looks it up by name to recreate instances.
     */
    public static final Parcelable.Creator<StructureListPage> CREATOR = new StructureListPage.Creator();

    /**
     * Image has no default, so getImage returns null until an image is set.
     */
    @c("image")
    private Image image;
    /**
     * Titel einer Structure Page.
     */
    @c("name")
    private String name = "";

    /**
     * Meta Headline zu einer Structure Page.
     */
    @c("metaHeadline")
    private String metaHeadline = "";

    /**
     * Teaser-Text zu einer Structure Page.
     */
    @c("teaserText")
    private String teaserText = "";

    /**
     * Structure Page Body.
     */
    @c("text")
    private String text = "";

    /**
     * PermaLink zu einer Structure Page.
     */
    @c("permaLink")
    private String permaLink = "";

    /**
     * Image einer Structure Page.
     */
    public final Image getImage() {
        return image;
    }

    /**
     * Meta Headline zu einer Structure Page.
     */
    public final String getMetaHeadline() {
        return metaHeadline;
    }

    /**
     * Titel einer Structure Page.
     */
    public final String getName() {
        return name;
    }

    /**
     * PermaLink zu einer Structure Page.
     */
    public final String getPermaLink() {
        return permaLink;
    }

    /**
     * Teaser Text einer Structure Page.
     */
    public final String getTeaserText() {
        return teaserText;
    }

    /**
     * Text zu einer Structure Page.
     */
    public final String getText() {
        return text;
    }

    public final void setImage(Image image) {
        this.image = image;
    }

    public final void setMetaHeadline(String str) {
        f_2.e(str, "<set-?>");
        this.metaHeadline = str;
    }

    public final void setName(String str) {
        f_2.e(str, "<set-?>");
        this.name = str;
    }

    public final void setPermaLink(String str) {
        f_2.e(str, "<set-?>");
        this.permaLink = str;
    }

    public final void setTeaserText(String str) {
        this.teaserText = str;
    }

    public final void setText(String str) {
        f_2.e(str, "<set-?>");
        this.text = str;
    }

    public static final class Creator implements Parcelable.Creator<StructureListPage> {
        /**
         * Creates a new Parcelable class instance from the given Parcel object.
         *
         * @param parcel Given parcel Bundle
         * @return new instance of StructureListPage
         */
        @Override
        public final StructureListPage createFromParcel(Parcel parcel) {
            // Reads what writeToParcel writes, in its order, so the two methods must change
            // together.
            f_2.e(parcel, "in");
            if (parcel.readInt() == 0) return null;
            StructureListPage page = new StructureListPage();
            page.name = parcel.readString();
            page.metaHeadline = parcel.readString();
            page.teaserText = parcel.readString();
            page.text = parcel.readString();
            page.permaLink = parcel.readString();
            page.image = parcel.readParcelable(Image.class.getClassLoader());
            return page;
        }

        /**
         * Returns new StructureListPage array of given size
         *
         * @param i given input array size
         * @return new StructureListPage array
         */
        @Override
        public final StructureListPage[] newArray(int i) {
            return new StructureListPage[i];
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        f_2.e(parcel, "parcel");
        parcel.writeInt(1);
        parcel.writeString(name);
        parcel.writeString(metaHeadline);
        parcel.writeString(teaserText);
        parcel.writeString(text);
        parcel.writeString(permaLink);
        parcel.writeParcelable(image, i);
    }
}
