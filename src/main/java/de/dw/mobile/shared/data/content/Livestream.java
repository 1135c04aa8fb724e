/*
 * Factory methods that build live video items from an EPG episode, an EPG teaser, an external
 * content link or a live-video article. Each one creates an instance through the private
 * constructor, fills in the name and preview image where the input has them, adds a single
 * ResourceLink source with the RTMP protocol and, where tracking input is present, derives media
 * and page tracking info labelled with the channel or teaser name.
 */
package de.dw.mobile.shared.data.content;

import config.ActivityTracker;
import analytics.Analytics;

import android.net.Uri;

import de.dw.mobile.classic.data.config.EpgChannel;
import de.dw.mobile.classic.data.content.ContentType;
import de.dw.mobile.classic.data.content.ExternalContent;
import de.dw.mobile.classic.data.content.LiveVideo;
import de.dw.mobile.classic.data.content.ResourceLink;
import de.dw.mobile.classic.data.content.Video;
import de.dw.mobile.classic.data.epg.EpisodeItem;
import de.dw.mobile.classic.data.teaser.Teaser;
import de.dw.mobile.classic.data.teaser.TeaserType;
import de.dw.mobile.classic.data.tracking.TrackingInfo;

/**
 * A livestream, which always is a Video.
 */
public class Livestream extends Video {

    /**
     * Fixing the type to VIDEO and setting the live flag here makes every factory result a live
     * video.
     */
    private Livestream() {
        setType(ContentType.VIDEO);
        mLiveStream = true;
    }


    /**
     * episodeItem may be null, which leaves the name and image unset, but channelId must resolve
     * through ActivityTracker.findChannel, because the channel's URL and name are read without a
     * null check.
     */
    public static Livestream forEPG(final EpisodeItem episodeItem, final TrackingInfo trackingInfo, final Integer channelId) {
        final Livestream livestream = new Livestream();
        if (episodeItem != null) {
            livestream.setName(episodeItem.getName());
            livestream.mPreviewImage = episodeItem.getImage();
        }

        final EpgChannel channel = ActivityTracker.findChannel(channelId);
        final ResourceLink source = new ResourceLink();
        source.setUrl(channel.getLiveStreamUrl());
        source.setProtocol(ResourceLink.Protocol.RTMP);

        livestream.addSource(source);

        final String sourceLabel = channel.getName();

        // Without trackingInfo both tracking fields keep their inherited values.
        if (trackingInfo != null) {
            livestream.mMediaTrackingInfo = Analytics.tracking.mediaTrackingInfo(sourceLabel, trackingInfo);
            livestream.mTrackingInfo = Analytics.tracking.trackingInfo(sourceLabel, trackingInfo);
        }

        return livestream;
    }

    public static Livestream forEpgTeaser(final Teaser teaser, final TrackingInfo trackingInfo) {
        final Livestream livestream = new Livestream();
        livestream.setName(teaser.getName());
        livestream.mPreviewImage = teaser.getImage();

        final ResourceLink source = new ResourceLink();
        // Event livestream teasers take the stream URL from the teaser's channel; all other teaser
        // types use the URL of the referenced item.
        if (teaser.getType() == TeaserType.EVENTLIVESTREAMTEASER) {
            source.setUrl(teaser.getChannel().getLiveStreamUrl());
        } else {
            source.setUrl(teaser.getReference().getUrl());
        }

        source.setProtocol(ResourceLink.Protocol.RTMP);

        livestream.addSource(source);

        final String sourceLabel = teaser.getName();

        // Unlike forEPG and forLiveVideoArticle, tracking is built here without a null check on
        // trackingInfo.
        livestream.mMediaTrackingInfo = Analytics.tracking.mediaTrackingInfo(sourceLabel, trackingInfo);
        livestream.mTrackingInfo = Analytics.tracking.trackingInfo(sourceLabel, trackingInfo);
        return livestream;
    }

    public static Livestream forExternalContent(final ExternalContent externalContent) {
        final Livestream livestream = new Livestream();

        // The query parameter "s" supplies the name, the permalink and the stream URL alike; if it
        // is absent, getQueryParameter gives null for all three.
        Uri data = Uri.parse(externalContent.getData());
        livestream.setName(data.getQueryParameter("s"));
        livestream.setPermaLink(data.getQueryParameter("s"));

        final ResourceLink source = new ResourceLink();
        source.setUrl(data.getQueryParameter("s"));
        source.setProtocol(ResourceLink.Protocol.RTMP);

        livestream.addSource(source);

        return livestream;
    }

    public static Livestream forLiveVideoArticle(final LiveVideo liveVideo, final TrackingInfo trackingInfo) {
        final Livestream livestream = new Livestream();
        // A null liveVideo still yields an item: it has no name, a source with a null URL and a
        // null tracking label.
        if (liveVideo != null) {
            livestream.setName(liveVideo.getChannel().getName());
            livestream.mPreviewImage = liveVideo.mPreviewImage;
        }

        final ResourceLink source = new ResourceLink();
        source.setUrl(liveVideo != null ? liveVideo.getChannel().getLiveStreamUrl() : null);
        source.setProtocol(ResourceLink.Protocol.RTMP);

        livestream.addSource(source);

        final String sourceLabel = liveVideo != null ? liveVideo.getChannel().getName() : null;

        if (trackingInfo != null) {
            livestream.mMediaTrackingInfo = Analytics.tracking.mediaTrackingInfo(sourceLabel, trackingInfo);
            livestream.mTrackingInfo = Analytics.tracking.trackingInfo(sourceLabel, trackingInfo);
        }

        return livestream;

    }
}
