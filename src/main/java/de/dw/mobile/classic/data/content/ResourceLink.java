/*
 * Models one stream link read from JSON by Gson: URL, format, quality, protocol and bitrate.
 * Quality exists both as the Quality enum and as the int keys 1 and 2, and the static helpers
 * convert between them, switch to the other level and turn a key into a localized label through an
 * Android Context.
 */
package de.dw.mobile.classic.data.content;

import android.content.Context;

import de.dw.mobile.classic.gson.FormatTypeAdapter;
import de.dw.mobile.classic.gson.ProtocolTypeAdapter;
import de.dw.mobile.classic.gson.QualityTypeAdapter;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import resources.R;

public class ResourceLink implements Serializable {

    public static final int QUALITY_MEDIUM = 1;
    public static final int QUALITY_HIGH = 2;

    /**
     * Returns the other level by way of the int keys: MEDIUM asks for value 2 and gets HIGH, HIGH
     * asks for value 1 and gets MEDIUM. A null argument throws NullPointerException at the switch.
     */
    public static Quality getNextQualityLevel(Quality quality) {
        switch (quality) {
            case MEDIUM:
                return Quality.getQualityFromValue(2);
            case HIGH:
                return Quality.getQualityFromValue(1);
            default:
                return null;
        }
    }

    /**
     * Returns a MEDIUM entry then a HIGH entry with no URL set; because equals compares URLs only,
     * these two entries are equal to each other.
     */
    public static List<ResourceLink> getQualitiesAsList() {
        List<ResourceLink> qualities = new ArrayList<ResourceLink>(3);
        ResourceLink medium = new ResourceLink();
        medium.setQuality(Quality.MEDIUM);
        qualities.add(medium);
        ResourceLink high = new ResourceLink();
        high.setQuality(Quality.HIGH);
        qualities.add(high);

        return qualities;
    }

    /**
     * Keys other than 1 and 2, such as 0, yield null rather than a label.
     */
    public static String getQualityNameAsString(Context context, int qualityKey) {
        switch (qualityKey) {
            case ResourceLink.QUALITY_MEDIUM:
                return context.getString(R.string.quality_medium);
            case ResourceLink.QUALITY_HIGH:
                return context.getString(R.string.quality_high);
            default:
                return null;
        }
    }

    @SerializedName("url")
    private String mUrl;
    @SerializedName("format")
    private Format mFormat;
    @SerializedName("quality")
    private Quality mQuality;
    @SerializedName("protocol")
    private Protocol mProtocol;
    @SerializedName("bitrate")
    private int mBitrate;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Format getFormat() {
        return mFormat;
    }

    public Quality getQuality() {
        return mQuality;
    }

    public void setQuality(Quality quality) {
        mQuality = quality;
    }

    public Protocol getProtocol() {
        return mProtocol;
    }

    public void setProtocol(Protocol protocol) {
        mProtocol = protocol;
    }

    public int getBitrate() {
        return mBitrate;
    }

    @JsonAdapter(FormatTypeAdapter.class)
    public enum Format {
        MP3, MP4, M3U, M3U8, HLS, UNKNOWN;

        /**
         * A fixed locale keeps the text independent of the device language, e.g. M3U8 becomes
         * "m3u8".
         */
        @Override
        public String toString() {
            return name().toLowerCase(Locale.US);
        }
    }

    @JsonAdapter(ProtocolTypeAdapter.class)
    public enum Protocol {
        HTTP, RTMP, UNKNOWN;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.US);
        }
    }

    /**
     * Identity is the URL alone, so links differing only in quality or format are equal, as are
     * two links with null URLs; hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResourceLink that = (ResourceLink) o;

        return mUrl != null ? mUrl.equals(that.mUrl) : that.mUrl == null;

    }


    /**
     * HIGH gives key 2 and the high-quality label; throws NullPointerException when no quality is
     * set.
     */
    public String getQualityName(Context context) {
        return getQualityNameAsString(context, mQuality.getValue());
    }

    @Override
    public int hashCode() {
        return mUrl != null ? mUrl.hashCode() : 0;
    }

    @JsonAdapter(QualityTypeAdapter.class)
    public enum Quality {

        MEDIUM(1),
        HIGH(2);

        private final int value;

        Quality(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Inverse of getValue: 1 gives MEDIUM, 2 gives HIGH, anything else null.
         */
        public static Quality getQualityFromValue(int value) {
            switch (value) {
                case QUALITY_MEDIUM:
                    return MEDIUM;
                case QUALITY_HIGH:
                    return HIGH;
                default:
                    return null;
            }

        }
    }
}
