package de.dw.mobile.classic.data.tracking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Class holding information for media tracking.
 */
public class MediaTrackingInfo implements Serializable
{

    /**
     * The keys in the annotations are the serialized names, so fields can be renamed without
     * changing the data format.
     */
    @SerializedName("mediaType")
    String mMediaType;

    @SerializedName("mediaName")
    String mMediaName;

    /**
     * The boxed Integer fields can be null when the data omits them.
     */
    @SerializedName("level2")
    Integer mLevel2;

    /**
     * There is no setter, so this value only comes from deserialized data. It stays null when
     * absent.
     */
    @SerializedName("mediaDuration")
    Integer mMediaDuration;

    @SerializedName("playerId")
    Integer mPlayerId;

    /**
     * This is a primitive, so a missing value reads as false rather than null.
     */
    @SerializedName("live")
    boolean mIsLive;

    /***
     * Returns the level2 tracking id of this media.
     *
     * @return parsed tracking id (integer)
     */
    public Integer getLevel2()
    {
        return mLevel2;
    }

    /***
     * Returns duration of media. Might be null if this information is unknown.
     *
     * @return media duration
     */
    public Integer getMediaDuration()
    {
        return mMediaDuration;
    }

    /***
     * Returns the name of the media (e.g. video)
     *
     * @return Media name
     */
    public String getMediaName()
    {
        return mMediaName;
    }

    /***
     * Returns the media type of this media.
     *
     * @return Media type
     */
    public String getMediaType()
    {
        return mMediaType;
    }

    /***
     * Returns the player id of this media.
     *
     * @return The player tracking id
     */
    public Integer getPlayerId()
    {
        return mPlayerId;
    }

    /***
     * True if media is a live stream, false otherwise.
     *
     * @return True if is live stream, else false.
     */
    public boolean isLive()
    {
        return mIsLive;
    }


    public void setLevel2(Integer level2)
    {
        this.mLevel2 = level2;
    }

    public void setMediaName(String mediaName)
    {
        this.mMediaName = mediaName;
    }

    public void setMediaType(String mediaType)
    {
        this.mMediaType = mediaType;
    }

    public void setPlayerId(Integer playerId)
    {
        this.mPlayerId = playerId;
    }
}
