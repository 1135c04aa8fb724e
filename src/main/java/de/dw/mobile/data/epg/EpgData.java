/*
 * Carries one channel's schedule data: a start and end date, the EpisodeItem list, tracking info,
 * a channel id and a type string. Every getter is public except the type's, and only the start
 * date and type can be changed, through protected setters.
 */
package de.dw.mobile.data.epg;

import de.dw.mobile.data.BasicDO;
import de.dw.mobile.data.tracking.TrackingInfo;

import java.util.Date;
import java.util.List;

public final class EpgData extends BasicDO {

  private Date endDate;
  private Date startDate;
  private List<EpisodeItem> items;
  private TrackingInfo trackingInfo;
  private int channelId;
  private String type;

  public final int getChannelId() {
    return channelId;
  }

  public final Date getEndDate() {
    return endDate;
  }

  public final List<EpisodeItem> getItems() {
    return items;
  }

  public final Date getStartDate() {
    return startDate;
  }

  public final TrackingInfo getTrackingInfo() {
    return trackingInfo;
  }

  protected final String getType() {
    return type;
  }

  protected final void setStartDate(Date date) {
    startDate = date;
  }

  protected final void setType(String s) {
    type = s;
  }
}
