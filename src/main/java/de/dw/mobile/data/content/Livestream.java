package de.dw.mobile.data.content;

import android.net.Uri;

import de.dw.mobile.data.config.EpgChannel;
import de.dw.mobile.data.epg.EpisodeItem;
import de.dw.mobile.data.teaser.Teaser;
import de.dw.mobile.data.teaser.TeaserType;
import de.dw.mobile.data.tracking.TrackingInfo;
import de.dw.mobile.utils.Tracker;
import de.dw.mobile.utils.UrlUtils;

/**
 * model to represent a live stream. Live streams are implemented like normal video, flagged as live stream.
 *
 */
public class Livestream extends Video {

	/**
	 * Private, so instances come only from the for* factories. They are typed VIDEO and flagged as
	 * live.
	 */
	private Livestream() {

		setType(ContentType.VIDEO);
		mLiveStream = true;
	}

	/**
	 * creates the live stream for the use in the epg from an epg item, the tracking information and the channel id.
	 * @param epgItem the epg item, may be null
	 * @param trackingInfo tracking information, may be null
	 * @param channelId id from the config's channels
	 * @return a live stream.
	 */
	public static Livestream forEPG(final EpisodeItem epgItem, final TrackingInfo trackingInfo, final Integer channelId) {

		Livestream livestream = new Livestream();

		// With a null epgItem, the stream gets no name or preview image but still receives the
		// channel source.
		if (epgItem != null) {
			livestream.setName(epgItem.getName());
			livestream.mPreviewImage = epgItem.getImage();
		}
		// The resolved channel supplies both the stream URL and the tracking prefix.
		EpgChannel channel = UrlUtils.getEpgChannel(channelId);

		ResourceLink mediaLink = new ResourceLink();
		mediaLink.setUrl(channel.getLiveStreamUrl());
		// Every factory marks its source as RTMP whatever the URL says.
		mediaLink.setProtocol(ResourceLink.Protocol.RTMP);

		livestream.addSource(mediaLink);

		String trackingPrefix = channel.getName();

		// When trackingInfo is null, both tracking fields stay unset.
		if (trackingInfo != null) {

			livestream.mMediaTrackingInfo = Tracker.INSTANCE.createMediaTrackingInfo(trackingPrefix, trackingInfo);
			livestream.mTrackingInfo = Tracker.INSTANCE.createTrackingInfo(trackingPrefix, trackingInfo);
		}
		return livestream;
	}

	/**
	 * creates the live stream for the epg slider on the front page.
	 * @param epgTeaser a teaser of the type live stream or event live stream
	 * @param tracking the teasers tracking info
	 * @return a live stream.
	 */
	public static Livestream forEpgTeaser(final Teaser epgTeaser, final TrackingInfo tracking) {

		Livestream liveStream = new Livestream();
		liveStream.setName(epgTeaser.getName());
		liveStream.mPreviewImage = epgTeaser.getImage();

		ResourceLink mediaLink = new ResourceLink();

		// Event live stream teasers take their URL from the teaser's channel. All other teaser
		// types use the referenced content's URL.
		if (epgTeaser.getType() == TeaserType.EVENTLIVESTREAMTEASER) {

			mediaLink.setUrl(epgTeaser.getChannel().getLiveStreamUrl());
		} else {

			mediaLink.setUrl(epgTeaser.getReference().getUrl());
		}
		mediaLink.setProtocol(ResourceLink.Protocol.RTMP);

		liveStream.addSource(mediaLink);


		// Unlike the other factories, tracking is built here without checking for null.
		String trackingPrefix = epgTeaser.getName();
		liveStream.mMediaTrackingInfo = Tracker.INSTANCE.createMediaTrackingInfo(trackingPrefix, tracking);
		liveStream.mTrackingInfo = Tracker.INSTANCE.createTrackingInfo(trackingPrefix, tracking);

		return liveStream;
	}

	/**
	 * creates a live stream from an external live stream content, for example scribble live.
	 * @param externalContent scribble live content
	 * @return a live stream.
	 */
	public static Livestream forExternalContent(final ExternalContent externalContent) {

		Livestream liveStream = new Livestream();

		// Name, permalink and stream URL all come from the "s" query parameter. For example, data
		// "x?s=abc" gives "abc" for all three, and null when "s" is missing.
		Uri scribbleLiveUri = Uri.parse(externalContent.getData());

		liveStream.setName(scribbleLiveUri.getQueryParameter("s"));
		liveStream.setPermaLink(scribbleLiveUri.getQueryParameter("s"));

		ResourceLink mediaLink = new ResourceLink();
		mediaLink.setUrl(scribbleLiveUri.getQueryParameter("s"));
		mediaLink.setProtocol(ResourceLink.Protocol.RTMP);

		liveStream.addSource(mediaLink);

		return liveStream;
	}

	/**
	 * creates a live stream from an article's live video. Here it's necessary to pass in the articles tracking information
	 * as well.
	 * @param liveVideo the live video
	 * @param tracking tracking info
	 * @return a live stream.
	 */
	public static Livestream forLiveVideoArticle(final LiveVideo liveVideo, final TrackingInfo tracking) {

		Livestream livestream = new Livestream();

		if (liveVideo != null) {

			// Name and tracking prefix both come from the channel name.
			livestream.setName(liveVideo.getChannel().getName());
			livestream.mPreviewImage = liveVideo.mPreviewImage;
		}

		ResourceLink mediaLink = new ResourceLink();
		mediaLink.setUrl(liveVideo != null ? liveVideo.getChannel().getLiveStreamUrl() : null);
		mediaLink.setProtocol(ResourceLink.Protocol.RTMP);

		livestream.addSource(mediaLink);

		String trackingPrefix = liveVideo != null ? liveVideo.getChannel().getName() : null;

		// When tracking or the live video is null, both tracking fields stay unset.
		if (tracking != null && liveVideo != null) {

			livestream.mMediaTrackingInfo = Tracker.INSTANCE.createMediaTrackingInfo(trackingPrefix, tracking);
			livestream.mTrackingInfo = Tracker.INSTANCE.createTrackingInfo(trackingPrefix, tracking);
		}
		return livestream;
	}
}
