/*
 * Models one scheduled broadcast from a program guide, with its fields filled from the JSON keys
 * named in the annotations and passed between Android components as a Parcel. Items sort by start
 * time. Two items are equal when they share a start instant and a name. hashCode hashes those same
 * two values, so it stays consistent with equals. isLive and hasEnded compare the stored dates
 * with the device clock at the moment of the call, so their answers change over time without any
 * field changing.
 */
package de.dw.mobile.classic.data.epg;

import android.os.Parcel;
import android.os.Parcelable;

import de.dw.mobile.classic.data.content.Image;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class EpisodeItem implements Serializable, Comparable<EpisodeItem>, Cloneable, Parcelable {

    /**
     * Parcelable lookup point that Android uses to rebuild items written by writeToParcel.
     */
    public static final Parcelable.Creator<EpisodeItem> CREATOR = new EpisodeItem.Creator();

    /**
     * Both dates default to the moment of construction, so an item decoded without these keys has
     * a zero-length slot at that instant.
     */
    @SerializedName("endDate")
    private Date endDate = new Date();

    @SerializedName("startDate")
    private Date startDate = new Date();

    @SerializedName("logoImage")
    private Image image;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("languageId")
    private int languageId;

    @SerializedName("programDescription")
    private String programDescription;

    @SerializedName("localLanguageName")
    private String localLanguageName;

    /**
     * Has no annotation, so it travels in the parcel and through clone but is usually filled by
     * setChannelId.
     */
    private int channelId;


    /**
     * Compares start instants only, so two different shows starting at the same millisecond
     * compare as 0 even when equals returns false for them.
     */
    @Override
    public int compareTo(EpisodeItem episodeItem) {
        Intrinsics.checkNotNullParameter(episodeItem, "episodeItem");
        return this.startDate.compareTo(episodeItem.startDate);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone already copies every field shallowly, including languageId. The assignments
        // that follow copy the same references again, so the clone shares its Date and Image
        // objects with this item.
        EpisodeItem episodeItem = (EpisodeItem) super.clone();
        episodeItem.endDate = this.endDate;
        episodeItem.startDate = this.startDate;
        episodeItem.image = this.image;
        episodeItem.name = this.name;
        episodeItem.description = this.description;
        episodeItem.programDescription = this.programDescription;
        episodeItem.localLanguageName = this.localLanguageName;
        episodeItem.channelId = this.channelId;
        return episodeItem;
    }

    public static final class Creator implements Parcelable.Creator<EpisodeItem> {
        @Override
        public final EpisodeItem createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads the marker int and fields in the order writeToParcel writes them. The two must stay paired.
            parcel.readInt();
            EpisodeItem episodeItem = new EpisodeItem();
            episodeItem.endDate = new Date(parcel.readLong());
            episodeItem.startDate = new Date(parcel.readLong());
            // readValue pairs with writeValue, so a null image comes back as null. Image's class
            // loader is needed to rebuild it.
            episodeItem.image = (Image) parcel.readValue(Image.class.getClassLoader());
            episodeItem.name = parcel.readString();
            episodeItem.description = parcel.readString();
            episodeItem.languageId = parcel.readInt();
            episodeItem.programDescription = parcel.readString();
            episodeItem.localLanguageName = parcel.readString();
            episodeItem.channelId = parcel.readInt();
            return episodeItem;
        }

        @Override
        public final EpisodeItem[] newArray(int size) {
            return new EpisodeItem[size];
        }
    }

    /**
     * Only the start millisecond and the name count, so the same show on another channel or with
     * another description is still equal. Two null names also count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EpisodeItem)) {
            return false;
        }
        EpisodeItem episodeItem = (EpisodeItem) obj;
        // Assumes this item's start date is non-null; the setters enforce that.
        long time = this.startDate.getTime();
        Date date = episodeItem.startDate;
        return date != null && time == date.getTime() && Intrinsics.areEqual(this.name, episodeItem.name);
    }

    public final int getChannelId() {
        return this.channelId;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Date getEndDate() {
        return this.endDate;
    }

    public final Image getImage() {
        return this.image;
    }

    public final int getLanguageId() {
        return this.languageId;
    }

    public final String getLocalLanguageName() {
        return this.localLanguageName;
    }

    public final String getName() {
        return this.name;
    }

    public final String getProgramDescription() {
        return this.programDescription;
    }

    public final Date getStartDate() {
        return this.startDate;
    }

    /**
     * A strict comparison, so an item whose end equals the current millisecond has not yet ended.
     */
    public final boolean hasEnded() {
        Date date = new Date();
        return this.endDate.getTime() < date.getTime();
    }

    /**
     * The result is the first four digest bytes, read as a big-endian int. The MD5 digest is fed
     * the name's UTF-8 bytes followed by the 8-byte double form of the start millis. A null name
     * makes checkNotNull throw, which the catch turns into 0.
     */
    @Override
    public int hashCode() {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            String str = this.name;
            Intrinsics.checkNotNull(str);
            Charset charset = Charset.forName("UTF-8");
            Intrinsics.checkNotNullExpressionValue(charset, "forName(charsetName)");
            byte[] bytes = str.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            messageDigest.update(bytes);
            ByteBuffer allocate = ByteBuffer.allocate(8);
            // The long millis are widened to a double. Current epoch millis, around 1.7e12, are
            // far below 2^53, so the conversion is exact.
            allocate.putDouble(this.startDate.getTime());
            messageDigest.update(allocate.array());
            return ByteBuffer.wrap(messageDigest.digest()).getInt();
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * Live only strictly between start and end. At exactly the start or end millisecond, both
     * comparisons are checked and the item reports not live.
     */
    public final boolean isLive() {
        Date date = new Date();
        return this.startDate.getTime() < date.getTime() && this.endDate.getTime() > date.getTime();
    }

    public final void setChannelId(int i) {
        this.channelId = i;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    /**
     * Rejects null so that compareTo, equals, hasEnded and isLive can dereference the dates
     * without checks.
     */
    public final void setEndDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.endDate = date;
    }

    public final void setImage(Image image) {
        this.image = image;
    }

    public final void setLanguageId(int i) {
        this.languageId = i;
    }

    public final void setLocalLanguageName(String str) {
        this.localLanguageName = str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setProgramDescription(String str) {
        this.programDescription = str;
    }

    public final void setStartDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.startDate = date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes a marker int followed by the fields, in the order createFromParcel reads them.
        Intrinsics.checkNotNullParameter(parcel, "out");
        // The constant 1 is a marker that createFromParcel reads and discards. Removing it on one
        // side only would shift every later field.
        parcel.writeInt(1);
        parcel.writeLong(this.endDate.getTime());
        parcel.writeLong(this.startDate.getTime());
        parcel.writeValue(this.image);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeInt(this.languageId);
        parcel.writeString(this.programDescription);
        parcel.writeString(this.localLanguageName);
        parcel.writeInt(this.channelId);
    }
}
