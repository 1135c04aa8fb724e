/*
 * Base for one page of a paginated response mapped by Gson. A page carries elements of the
 * subclass's type T, plus EPG channel groups, teaser groups, pagination info, tracking info and a
 * navigation type. The two lookup methods scan their group lists from the start and return the
 * first match, or null. isHome tests the navigation type, and nothing in this class is written to
 * a Parcel.
 */
package de.dw.mobile.classic.data.paginator;

import de.dw.mobile.classic.data.BasicDO;
import de.dw.mobile.classic.data.epg.EpgChannelGroup;
import de.dw.mobile.classic.data.navigation.NavigationType;
import de.dw.mobile.classic.data.teaser.TeaserGroup;
import de.dw.mobile.classic.data.teaser.TeaserGroupType;
import de.dw.mobile.classic.data.tracking.TrackingInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class PaginatedPage<T> extends BasicDO {

    @SerializedName("items")
    protected List<T> mElements;

    @SerializedName("epgGroups")
    protected List<EpgChannelGroup> mEpgGroups;

    @SerializedName("paginationInfo")
    protected PaginatorInfo mPaginationInfo;

    @SerializedName("teaserGroups")
    protected List<TeaserGroup> mTeaserGroups;

    @SerializedName("trackingInfo")
    protected TrackingInfo mTrackingInfo;

    @SerializedName("type")
    private NavigationType mType;

    /**
     * Returns the first group whose channel id equals channelId. It returns null when the list is
     * absent or no group matches; later duplicates are never reached.
     */
    public EpgChannelGroup getEpgChannelGroupByChannelId(int channelId) {
        if (mEpgGroups != null) {
            for (EpgChannelGroup channelGroup : mEpgGroups) {
                if (channelGroup.getChannelId() == channelId)
                    return channelGroup;
            }
        }

        return null;
    }

    /**
     * Enum constants are compared by identity, so exactly one constant matches and the first group
     * of that type wins.
     */
    public TeaserGroup getTeaserGroupByType(TeaserGroupType type) {
        if (mTeaserGroups != null) {
            for (TeaserGroup teaserGroup : mTeaserGroups) {
                if (teaserGroup.getType() == type)
                    return teaserGroup;
            }
        }

        return null;
    }

    public List<T> getElements() {
        return mElements;
    }

    public PaginatorInfo getPaginationInfo() {
        return mPaginationInfo;
    }

    public TrackingInfo getTrackingInfo() {
        return mTrackingInfo;
    }

    public NavigationType getType() {
        return mType;
    }

    public boolean isHome() {
        // Reports false when the type is missing from the response.
        return getType() != null && NavigationType.HOME == getType();
    }
}
