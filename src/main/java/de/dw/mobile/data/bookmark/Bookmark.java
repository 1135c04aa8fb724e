/*
 * A mutable record for one bookmarked teaser: its URL, teaser type, teaser name, date and language
 * id. TABLE_NAME holds the table name used in the DAO's SQL strings. The five-argument constructor
 * and the url, teaserName and date setters pass each reference through Intrinsics.e before storing
 * it. The no-argument constructor goes through the mask constructor with every bit set, giving
 * empty strings, zeros and the current time. BookmarkDao_Impl reads these fields through the
 * getters and builds new instances from database rows.
 */
package de.dw.mobile.data.bookmark;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class Bookmark {

	public static final String TABLE_NAME = "BOOKMARK";
	/**
	 * The shown Companion has only constructors and no other members, so this static instance
	 * carries no state.
	 */
	public static final Companion Companion = new Companion(null);
	private String url;
	private int teaserType;
	private String teaserName;
	private Date date;
	private int languageId;

	public Bookmark(String url, int teaserType, String teaserName, Date date, int languageId) {
		Intrinsics.e(url, "url");
		Intrinsics.e(teaserName, "teaserName");
		Intrinsics.e(date, "date");
		this.url = url;
		this.teaserType = teaserType;
		this.teaserName = teaserName;
		this.date = date;
		this.languageId = languageId;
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

	public final void setDate(Date date) {
		Intrinsics.e(date, "<set-?>");
		this.date = date;
	}

	public final void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	public final void setTeaserName(String teaserName) {
		Intrinsics.e(teaserName, "<set-?>");
		this.teaserName = teaserName;
	}

	public final void setTeaserType(int teaserType) {
		this.teaserType = teaserType;
	}

	public final void setUrl(String url) {
		Intrinsics.e(url, "<set-?>");
		this.url = url;
	}

	// Each set bit in mask replaces the matching argument with its default value.
	public Bookmark(String url, int teaserType, String teaserName, Date date, int languageId, int mask, DefaultConstructorMarker marker) {
		// For example, mask 5 sets bits 1 and 4, so url and teaserName become "" and the other
		// three arguments are kept.
		this((mask & 1) != 0 ? "" : url, (mask & 2) != 0 ? 0 : teaserType, (mask & 4) != 0 ? "" : teaserName, (mask & 8) != 0 ? new Date() : date, (mask & 16) != 0 ? 0 : languageId);
	}

	public Bookmark() {
		// 31 is 1+2+4+8+16, so all five bits are set and none of the null or zero arguments passed
		// here is used; the date becomes the moment of construction.
		this(null, 0, null, null, 0, 31, null);
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
