/*
 * Models a media item that can be played, holding its source links, timing values, tracking data
 * and preview image. Callers pick a stream with getUri, which scans the source list for a quality
 * and falls back to the first entry, and isLiveTV builds on getUri. The mLiveStream flag is set
 * from outside through setLiveStream and changes how equals and hashCode behave, so two items
 * flagged live are equal to each other.
 */
package de.dw.mobile.data.content;

import android.net.Uri;

import de.dw.mobile.data.tracking.MediaTrackingInfo;
import de.dw.mobile.data.tracking.TrackingInfo;

import f.b.d.x.c;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class PlayableMedia extends InternalContent
{
    @c("duration")
    protected int mDuration;

    @c("mediaTrackingInfo")
    protected MediaTrackingInfo mMediaTrackingInfo;

    @c("previewImage")
    protected Image mPreviewImage;

    @c("sources")
    protected List<ResourceLink> mSources;

    @c("start")
    protected int mStart;

    @c("stop")
    protected int mStop;

    @c("trackingInfo")
    protected TrackingInfo mTrackingInfo;

    @c("validUntil")
    protected Date mValidUntil;

    //Field is not deserialized from the server response. Will be set internally.
    protected boolean mLiveStream;

    /**
     * The list is created lazily, so an item with no sources keeps a null list until the first
     * add. The same link can be added more than once.
     */
    public void addSource(final ResourceLink resourceLink)
    {
        if (mSources == null)
        {
            mSources = new ArrayList<ResourceLink>();
        }

        mSources.add(resourceLink);
    }

    /**
     * Two live streams are always considered equal; everything else is compared by the superclass.
     */
    @Override
    public boolean equals(final Object otherObject)
    {
        // Both sides must be flagged live; a live item compared with a non-live one falls through
        // to the superclass.
        if (isLiveStream() && ((otherObject instanceof PlayableMedia) && (((PlayableMedia) otherObject).isLiveStream())))
        {
            return true;
        }
        return super.equals(otherObject);
    }

    @Override
    public int hashCode()
    {
        // All live streams are equal, so they share one hash code.
        return isLiveStream() ? 0 : super.hashCode();
    }

    public int getDuration()
    {
        return mDuration;
    }

    public MediaTrackingInfo getMediaTrackingInfo()
    {
        return mMediaTrackingInfo;
    }

    public Image getPreviewImage()
    {
        return mPreviewImage;
    }

    public List<ResourceLink> getSources()
    {
        return mSources;
    }

    public int getStart()
    {
        return mStart;
    }

    public int getStop()
    {
        return mStop;
    }

    public TrackingInfo getTrackingInfo()
    {
        return mTrackingInfo;
    }

    /**
     * Returns the URI of the first source with the given quality, or of the first source if none matches.
     */
    public Uri getUri(final ResourceLink.Quality quality)
    {
        // Index 0 is the fallback, so the list must be non-null and hold at least one entry.
        // Example: sources [MEDIUM, HIGH] with quality HIGH give index 1, while sources [MEDIUM]
        // with quality HIGH give index 0.
        int index = 0;

        final List<ResourceLink> sources = getSources();
        for (int i = 0; i < sources.size(); i++)
        {
            // Comparing with == works for enum constants, and it also lets a null quality match a
            // source whose quality is null.
            if (quality == sources.get(i).getQuality())
            {
                index = i;
                break;
            }
        }

        final String url = getSources().get(index).getUrl();
        return Uri.parse(url);
    }

    public Date getValidUntil()
    {
        return mValidUntil;
    }

    public boolean isLiveStream()
    {
        return mLiveStream;
    }

    public boolean isLiveTV()
    {
        // Passing null picks a source with a null quality, or else the first source. Example:
        // sources [HIGH, null] resolve to index 1. The suffix test is case-sensitive, so a URL
        // ending in ".M3U8" does not count.
        final String url = getUri(null).toString();
        return (url.endsWith(".m3u") || url.endsWith(".m3u8"));
    }

    public void setLiveStream(final boolean liveStream)
    {
        mLiveStream = liveStream;
    }

    public void setPreviewImage(final Image previewImage)
    {
        mPreviewImage = previewImage;
    }
}
