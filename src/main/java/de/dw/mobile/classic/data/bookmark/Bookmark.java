/*
 * Holds one bookmark's url, teaser type and name, date and language id. It is the row type
 * BookmarkDao_Impl reads from and writes to the BOOKMARK table, the name TABLE_NAME carries. Every
 * field except the companion can be changed after construction through its setter.
 */
package de.dw.mobile.classic.data.bookmark;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Bookmark {

    public static final Companion Companion;

    public static final String TABLE_NAME = "BOOKMARK";

    private Date date;
    private int languageId;
    private String teaserName;
    private String url;
    private int teaserType;

    public Bookmark(final String url, final int teaserType, final String teaserName,
            final Date date, final int languageId) {
        this.url = url;
        this.teaserType = teaserType;
        this.teaserName = teaserName;
        this.date = date;
        this.languageId = languageId;
    }

    public final void setDate(final Date date) {
        this.date = date;
    }

    public final void setTeaserName(final String teaserName) {
        this.teaserName = teaserName;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    // Replaces every argument whose bit is set in the mask with its default value
    public Bookmark(String url, int teaserType, String teaserName, Date date, int languageId, int mask, DefaultConstructorMarker marker) {
        // Worked example: mask 5 is 1 + 4, so url and teaserName become "", while teaserType, date
        // and languageId keep the values passed in.
        this((mask & 1) != 0 ? "" : url, (mask & 2) != 0 ? 0 : teaserType, (mask & 4) != 0 ? "" : teaserName,
                (mask & 8) != 0 ? new Date() : date, (mask & 16) != 0 ? 0 : languageId);
    }

    public Bookmark() {
        // Mask 31 sets all five bits, so this builds url "", teaserType 0, teaserName "", the
        // current time as date and languageId 0. The null and zero arguments are never used.
        this((String) null, 0, (String) null, (Date) null, 0, 31, (DefaultConstructorMarker) null);
    }

    public final Date getDate() {
        return this.date;
    }

    public final int getLanguageId() {
        return this.languageId;
    }

    public final String getTeaserName() {
        return this.teaserName;
    }

    public final int getTeaserType() {
        return this.teaserType;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setLanguageId(final int languageId) {
        this.languageId = languageId;
    }

    public final void setTeaserType(final int teaserType) {
        this.teaserType = teaserType;
    }

    static {
        // The companion has no members; this is its only instance.
        Companion = new Companion((DefaultConstructorMarker) null);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
