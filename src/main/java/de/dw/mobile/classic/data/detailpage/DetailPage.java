/*
 * Read-only model of a detail page filled by Gson: identity, date and texts, a main content plus a
 * body of Inline items, authors, subjects, comment data, tracking info and attached reference
 * groups. With no setters, values come only from deserialization; keys absent from the JSON leave
 * objects and lists null, numbers 0 and the comments flag false.
 */
package de.dw.mobile.classic.data.detailpage;

import de.dw.mobile.classic.data.BasicDO;
import de.dw.mobile.classic.data.comment.Comment;
import de.dw.mobile.classic.data.content.Content;
import de.dw.mobile.classic.data.reference.ReferenceGroup;
import de.dw.mobile.classic.data.tracking.TrackingInfo;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class DetailPage extends BasicDO {

    @SerializedName("id")
    private long mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("displayDate")
    private Date mDisplayDate;

    @SerializedName("mainContent")
    private Content mMainContent;

    /**
     * Keeps the order of the JSON array; each Inline wraps one Content.
     */
    @SerializedName("body")
    private List<Inline> mBody;

    @SerializedName("text")
    private String mText;

    @SerializedName("type")
    private DetailPageType mType;

    /**
     * A single Comment object under the plural "comments" key, separate from the commentsEnabled
     * flag below.
     */
    @SerializedName("comments")
    private Comment mComments;

    @SerializedName("authors")
    private List<Author> mAuthors;

    @SerializedName("trackingInfo")
    private TrackingInfo mTrackingInfo;

    @SerializedName("commentsEnabled")
    private boolean mCommentsEnabled;

    @SerializedName("subjects")
    private List<DWSubject> mSubjects;

    @SerializedName("teaser")
    private String mTeaser;

    @SerializedName("permaLink")
    private String mPermaLink;

    /**
     * Matched by the annotation, so the field name may differ from the "referenceGroups" key.
     */
    @SerializedName("referenceGroups")
    private List<ReferenceGroup> mAttachedGroups;

    @SerializedName("languageId")
    private int mLanguageId;

    @SerializedName("categoryName")
    private String mCategoryName;

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Content getMainContent() {
        return mMainContent;
    }

    public List<Inline> getBody() {
        return mBody;
    }

    public DetailPageType getType() {
        return mType;
    }

    public Comment getComments() {
        return mComments;
    }

    public List<Author> getAuthors() {
        return mAuthors;
    }

    public TrackingInfo getTrackingInfo() {
        return mTrackingInfo;
    }

    public boolean isCommentsEnabled() {
        return mCommentsEnabled;
    }

    public List<DWSubject> getSubjects() {
        return mSubjects;
    }

    public String getTeaser() {
        return mTeaser;
    }

    public String getPermaLink() {
        return mPermaLink;
    }

    public List<ReferenceGroup> getAttachedGroups() {
        return mAttachedGroups;
    }

    public String getText() {
        return mText;
    }

    public Date getDisplayDate() {
        return mDisplayDate;
    }

    public int getLanguageId() {
        return mLanguageId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

}
