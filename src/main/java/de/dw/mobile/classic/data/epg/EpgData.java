/*
 * Gson-mapped EPG payload extending BasicDO. It carries a type, a channel id, an episode list,
 * tracking info and a start and end date. Only type and startDate have setters, both protected, so
 * the other fields are filled only when Gson deserializes the object.
 */
package de.dw.mobile.classic.data.epg;

import de.dw.mobile.classic.data.BasicDO;
import de.dw.mobile.classic.data.tracking.TrackingInfo;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public final class EpgData extends BasicDO {

    @SerializedName(value = "type")
    private String type;

    @SerializedName(value = "channelId")
    private int channelId;

    @SerializedName(value = "items")
    private List<EpisodeItem> items;

    @SerializedName(value = "trackingInfo")
    private TrackingInfo trackingInfo;

    /**
     * startDate and endDate are parsed as java.util.Date, so the date format they accept depends
     * on how the Gson instance that reads them is configured.
     */
    @SerializedName(value = "startDate")
    private Date startDate;

    @SerializedName(value = "endDate")
    private Date endDate;

    protected final String getType() {
        return type;
    }

    protected final void setType(String type) {
        this.type = type;
    }

    public final int getChannelId() {
        return channelId;
    }

    public final List<EpisodeItem> getItems() {
        return items;
    }

    public final TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public final Date getStartDate() {
        return startDate;
    }

    /**
     * Replaces only startDate. endDate has no setter, so a changed start can end up after the
     * deserialized end.
     */
    protected final void setStartDate(Date date) {
        startDate = date;
    }

    public final Date getEndDate() {
        return endDate;
    }
}
