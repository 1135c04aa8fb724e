/*
 * Read-only holder pairing a channel id with its list of EpisodeItem entries, exposing getters but
 * no setters.
 */
package de.dw.mobile.data.epg;

import f.b.d.x.c;

import java.util.List;

public final class EpgChannelGroup {

  @c("channelId")
  private int channelId;
  @c("items")
  private List<EpisodeItem> items;

  public final int getChannelId() {
    return channelId;
  }

  public final List<EpisodeItem> getItems() {
    return items;
  }

}
