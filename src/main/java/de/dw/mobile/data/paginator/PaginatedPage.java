/*
 * Base for a page of elements of type T plus the data that comes with it: EPG channel groups,
 * teaser groups, pagination and tracking info, and a navigation type. Subclasses can reach the
 * protected lists directly. Both lookup methods walk their list in order and return the first
 * match or null, so callers must handle null when the list is absent and when nothing matches.
 */
package de.dw.mobile.data.paginator;

import de.dw.mobile.data.BasicDO;
import de.dw.mobile.data.epg.EpgChannelGroup;
import de.dw.mobile.data.navigation.NavigationType;
import de.dw.mobile.data.teaser.TeaserGroup;
import de.dw.mobile.data.teaser.TeaserGroupType;
import de.dw.mobile.data.tracking.TrackingInfo;

import f.b.d.x.c;

import java.util.List;

public abstract class PaginatedPage<T> extends BasicDO {

    @c("items")
    protected List<T> mElements;
    @c("epgGroups")
    protected List<EpgChannelGroup> mEpgGroups;
    @c("paginationInfo")
    protected PaginatorInfo mPaginationInfo;
    @c("teaserGroups")
    protected List<TeaserGroup> mTeaserGroups;
    @c("trackingInfo")
    protected TrackingInfo mTrackingInfo;
    @c("type")
    private NavigationType mType;

    public List<T> getElements() {

        return mElements;
    }

    /**
     * Returns the first group whose channel id equals channelId; if ids repeat, later groups
     * cannot be reached through this method.
     */
    public EpgChannelGroup getEpgChannelGroupByChannelId(int channelId) {

        EpgChannelGroup epgChannelGroup = null;
        if (mEpgGroups != null) {
            for (EpgChannelGroup tmpEpg : mEpgGroups) {
                if (tmpEpg.getChannelId() == channelId) {
                    epgChannelGroup = tmpEpg;
                    break;
                }
            }
        }

        return epgChannelGroup;
    }

    public PaginatorInfo getPaginationInfo() {

        return mPaginationInfo;
    }

    /**
     * Uses the same first-match rule as the EPG lookup, compared with ==; a null type matches the
     * first group whose type is null.
     */
    public TeaserGroup getTeaserGroupByType(TeaserGroupType type) {

        TeaserGroup teaserGroup = null;
        if (mTeaserGroups != null) {
            for (TeaserGroup group : mTeaserGroups) {
                if (group.getType() == type) {
                    teaserGroup = group;
                    break;
                }
            }
        }

        return teaserGroup;
    }

    public TrackingInfo getTrackingInfo() {

        return mTrackingInfo;
    }

    public NavigationType getType() {

        return mType;
    }

    public boolean isHome() {

        // True only for NavigationType.HOME; a page with no type counts as not home.
        return getType() != null && NavigationType.HOME == getType();
    }
}
