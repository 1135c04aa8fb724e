/*
 * Serializable holder for media playback tracking values: a level, a duration, a name, a type, a
 * player id and a live flag.
 */
package de.dw.mobile.data.tracking;

import f.b.d.x.c;

import java.io.Serializable;

public class MediaTrackingInfo implements Serializable {
    /**
     * Fields are package-private and the boxed Integers may be null, so callers that unbox
     * getLevel2, getMediaDuration or getPlayerId must handle null.
     */
    @c("level2")
    Integer mLevel2;

    @c("mediaDuration")
    Integer mMediaDuration;

    @c("mediaName")
    String mMediaName;

    @c("mediaType")
    String mMediaType;

    @c("playerId")
    Integer mPlayerId;

    /**
     * Defaults to false, and like mMediaDuration it has a getter but no setter in this class.
     */
    @c("live")
    boolean mIsLive;

    public Integer getLevel2() {
        return mLevel2;
    }

    public Integer getMediaDuration() {
        return mMediaDuration;
    }

    public String getMediaName() {
        return mMediaName;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public Integer getPlayerId() {
        return mPlayerId;
    }

    public boolean isLive() {
        return this.mIsLive;
    }

    public void setLevel2(final Integer level2) {
        this.mLevel2 = level2;
    }

    public void setMediaName(final String mediaName) {
        this.mMediaName = mediaName;
    }

    public void setMediaType(final String mediaType) {
        this.mMediaType = mediaType;
    }

    public void setPlayerId(final Integer playerId) {
        this.mPlayerId = playerId;
    }
}
