package de.dw.mobile.classic.data.detailpage;

import de.dw.mobile.classic.data.BasicDO;
import de.dw.mobile.classic.data.comment.Comment;
import de.dw.mobile.classic.data.content.Content;
import de.dw.mobile.classic.data.reference.ReferenceGroup;
import de.dw.mobile.classic.data.tracking.TrackingInfo;

import ha.c_2;

import java.util.Date;
import java.util.List;

/**
 * There are no setters. List fields stay null until assigned, and getters return the lists
 * themselves, so a caller's changes alter this page.
 */
public class DetailPage extends BasicDO {

    /**
     * Primitive fields default to 0 or false when never assigned.
     */
    @c_2("id")
    private long mId;

    @c_2("name")
    private String mName;

    @c_2("displayDate")
    private Date mDisplayDate;

    @c_2("mainContent")
    private Content mMainContent;

    @c_2("body")
    private List<Inline> mBody;

    @c_2("text")
    private String mText;

    @c_2("type")
    private DetailPageType mType;

    @c_2("comments")
    private Comment mComments;

    @c_2("authors")
    private List<Author> mAuthors;

    @c_2("trackingInfo")
    private TrackingInfo mTrackingInfo;

    /**
     * False unless explicitly set, so comments are off by default.
     */
    @c_2("commentsEnabled")
    private boolean mCommentsEnabled;

    @c_2("subjects")
    private List<DWSubject> mSubjects;

    @c_2("teaser")
    private String mTeaser;

    @c_2("permaLink")
    private String mPermaLink;

    /**
     * Exposed through getAttachedGroups even though it is annotated as "referenceGroups".
     */
    @c_2("referenceGroups")
    private List<ReferenceGroup> mAttachedGroups;

    /**
     * 0 when unassigned, which cannot be told apart from a real id of 0.
     */
    @c_2("languageId")
    private int mLanguageId;

    @c_2("categoryName")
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
