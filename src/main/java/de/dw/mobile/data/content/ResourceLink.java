/*
 * Describes one stream address with its bitrate, format, protocol and quality, and provides
 * helpers for quality levels. The Quality enum and the QUALITY_HIGH and QUALITY_MEDIUM constants
 * share the numbers 2 and 1. This shared numbering lets getNextQualityLevel,
 * getQualityNameAsString and getQualityName move between the enum and int forms. Links are
 * compared only by URL, so format, quality and bitrate play no part in equals or hashCode.
 */
package de.dw.mobile.data.content;

import android.content.Context;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.gson.FormatTypeAdapter;
import de.dw.mobile.gson.ProtocolTypeAdapter;
import de.dw.mobile.gson.QualityTypeAdapter;

import f.b.d.x.b;
import f.b.d.x.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResourceLink implements Serializable
{

    @b(FormatTypeAdapter.class)
    public enum Format
    {
        MP3, MP4, M3U, M3U8, UNKNOWN;

        @Override
        public String toString()
        {
            // Locale.US keeps the lower-case form the same under every device locale, so M3U8
            // becomes "m3u8".
            return name().toLowerCase(Locale.US);
        }
    }

    @b(ProtocolTypeAdapter.class)
    public enum Protocol
    {
        HTTP, RTMP, UNKNOWN;

        @Override
        public String toString()
        {
            // Follows the same rule as Format, so HTTP becomes "http" whatever the device locale.
            return name().toLowerCase(Locale.US);
        }
    }

    @b(QualityTypeAdapter.class)
    public enum Quality
    {

        MEDIUM(1), HIGH(2);

        /**
         * Reverses getValue: 1 gives MEDIUM, 2 gives HIGH, and any other number gives null.
         */
        public static Quality getQualityFromValue(final int value)
        {
            switch (value)
            {
            case 1:
                return MEDIUM;
            case 2:
                return HIGH;
            }
            return null;
        }

        private final int value;

        private Quality(final int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    /**
     * These use the same numbers as Quality.HIGH and Quality.MEDIUM, and changing one side without
     * the other breaks the int and enum conversions.
     */
    public static final int QUALITY_HIGH   = 2;

    public static final int QUALITY_MEDIUM = 1;

    /**
     * Toggles between the two levels through the int constants: HIGH gives MEDIUM and MEDIUM gives
     * HIGH.
     */
    public static Quality getNextQualityLevel(final Quality quality)
    {
        switch (quality)
        {
        case HIGH:
            return Quality.getQualityFromValue(QUALITY_MEDIUM);
        case MEDIUM:
            return Quality.getQualityFromValue(QUALITY_HIGH);
        default:
            return null;
        }
    }

    /**
     * Returns a pre-defined list of qualities.
     */
    public static List<ResourceLink> getQualitiesAsList()
    {
        // Each entry carries only a quality; its URL, format, protocol and bitrate stay unset.
        final List<ResourceLink> qualities = new ArrayList<ResourceLink>(3);

        final ResourceLink medium = new ResourceLink();
        medium.setQuality(Quality.MEDIUM);
        qualities.add(medium);

        final ResourceLink high = new ResourceLink();
        high.setQuality(Quality.HIGH);
        qualities.add(high);

        return qualities;
    }

    public static String getQualityNameAsString(final Context context, final int qualityId)
    {
        // Any id other than 1 or 2 returns null rather than a string.
        switch (qualityId)
        {
        case QUALITY_HIGH:
            return context.getString(R.string.quality_high);
        case QUALITY_MEDIUM:
            return context.getString(R.string.quality_medium);
        }

        return null;
    }

    @c("bitrate")
    private int mBitrate;

    @c("format")
    private Format mFormat;

    @c("protocol")
    private Protocol mProtocol;

    @c("quality")
    private Quality mQuality;

    @c("url")
    private String mUrl;

    @Override
    public boolean equals(final Object otherObject)
    {
        if (this == otherObject)
        {
            return true;
        }
        // The exact-class test means an instance of a subclass is never equal to a plain
        // ResourceLink.
        if (otherObject == null || ResourceLink.class != otherObject.getClass())
        {
            return false;
        }

        final ResourceLink other = (ResourceLink) otherObject;

        // Two null URLs count as equal, but a null URL and a non-null one do not.
        return !(mUrl != null ? !mUrl.equals(other.mUrl) : other.mUrl != null);

    }

    public int getBitrate()
    {
        return mBitrate;
    }

    public Format getFormat()
    {
        return mFormat;
    }

    public Protocol getProtocol()
    {
        return mProtocol;
    }

    public Quality getQuality()
    {
        return mQuality;
    }

    public String getQualityName(final Context context)
    {
        // Needs mQuality to be set, since its int value is handed to getQualityNameAsString.
        return getQualityNameAsString(context, mQuality.getValue());
    }

    public String getUrl()
    {
        return mUrl;
    }

    @Override
    public int hashCode()
    {
        // Uses the same URL as equals, with 0 for a null URL, so equal links get the same hash.
        return mUrl != null ? mUrl.hashCode() : 0;
    }

    public void setProtocol(final Protocol protocol)
    {
        mProtocol = protocol;
    }

    public void setQuality(final Quality quality)
    {
        mQuality = quality;
    }

    public void setUrl(final String url)
    {
        mUrl = url;
    }

}
