// Stand-in for the media-analytics SDK's session options (the SDK is not served; the code names it
// tracking.TrackingConfig): the account, the media's address and the fields the player reports.
package tracking;

import java.util.Collections;
import java.util.Map;

public final class TrackingConfig {
    public final String accountCode, url, mediaId, mediaName, platform, appVersion;
    public final Map<String, String> extras;
    public final boolean anonymous;

    private TrackingConfig(Builder b) {
        accountCode = b.accountCode; url = b.url; mediaId = b.mediaId; mediaName = b.mediaName;
        platform = b.platform; appVersion = b.appVersion; extras = b.extras; anonymous = b.anonymous;
    }

    public static final class Builder {
        private final String accountCode, url;
        private String mediaId, mediaName, platform, appVersion;
        private Map<String, String> extras = Collections.emptyMap();
        private boolean anonymous;

        public Builder(String accountCode, String url) {
            this.accountCode = accountCode;
            this.url = url;
        }

        public Builder setMediaId(String mediaId) { this.mediaId = mediaId; return this; }

        public Builder setMediaName(String mediaName) { this.mediaName = mediaName; return this; }

        public Builder setExtras(Map<String, String> extras) { this.extras = extras; return this; }

        public Builder setPlatform(String platform) { this.platform = platform; return this; }

        public Builder setAppVersion(String appVersion) { this.appVersion = appVersion; return this; }

        public Builder setAnonymous(boolean anonymous) { this.anonymous = anonymous; return this; }

        public TrackingConfig build() { return new TrackingConfig(this); }
    }
}
