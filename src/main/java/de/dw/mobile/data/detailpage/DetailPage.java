/*
 * Holds the full data of one detail page: its identity, texts, dates, body parts, main content,
 * authors, subjects, attached reference groups, comments and tracking data. The class only reads
 * its fields through getters and nothing in it assigns them. Every value therefore comes from code
 * outside the class, and unset fields stay null, false or 0. Getters return the stored lists
 * themselves, so a change one caller makes to a list is seen by every other reader.
 */
package de.dw.mobile.data.detailpage;

import de.dw.mobile.data.BasicDO;
import de.dw.mobile.data.comments.Comment;
import de.dw.mobile.data.content.Content;
import de.dw.mobile.data.reference.ReferenceGroup;
import de.dw.mobile.data.tracking.TrackingInfo;

import f.b.d.x.c;

import java.util.Date;
import java.util.List;

public class DetailPage extends BasicDO
{

    /**
     * The annotation key differs from the field name, and the list is read back through
     * getAttachedGroups.
     */
    @c("referenceGroups")
    private List<ReferenceGroup> mAttachedGroups;

    @c("authors")
    private List<Author>         mAuthors;

    /**
     * Each Inline wraps one Content, so the body is an ordered list of content pieces.
     */
    @c("body")
    private List<Inline>         mBody;

    @c("categoryName")
    private String               mCategoryName;

    /**
     * This is a single Comment object, not a list, although the field and getter names are plural.
     */
    @c("comments")
    private Comment              mComments;

    /**
     * Stays false when never set, and isCommentsEnabled then reports false.
     */
    @c("commentsEnabled")
    private boolean              mCommentsEnabled;

    @c("displayDate")
    private Date                 mDisplayDate;

    @c("id")
    private long                 mId;

    @c("languageId")
    private int                  mLanguageId;

    @c("mainContent")
    private Content              mMainContent;

    @c("name")
    private String               mName;

    @c("permaLink")
    private String               mPermaLink;

    @c("subjects")
    private List<DWSubject>      mSubjects;

    @c("teaser")
    private String               mTeaser;

    @c("text")
    private String               mText;

    @c("trackingInfo")
    private TrackingInfo         mTrackingInfo;

    /**
     * Holds one of ARTICLE, AUDIO, VIDEO or IMAGEGALLERY.
     */
    @c("type")
    private DetailPageType       mType;

    public List<ReferenceGroup> getAttachedGroups()
    {
        return mAttachedGroups;
    }

    public List<Author> getAuthors()
    {
        return mAuthors;
    }

    public List<Inline> getBody()
    {
        return mBody;
    }

    public String getCategoryName()
    {
        return mCategoryName;
    }

    public Comment getComments()
    {
        return mComments;
    }

    public Date getDisplayDate()
    {
        return mDisplayDate;
    }

    public long getId()
    {
        return mId;
    }

    public int getLanguageId()
    {
        return mLanguageId;
    }

    public Content getMainContent()
    {
        return mMainContent;
    }

    public String getName()
    {
        return mName;
    }

    public String getPermaLink()
    {
        return mPermaLink;
    }

    public List<DWSubject> getSubjects()
    {
        return mSubjects;
    }

    public String getTeaser()
    {
        return mTeaser;
    }

    public String getText()
    {
        return mText;
    }

    public TrackingInfo getTrackingInfo()
    {
        return mTrackingInfo;
    }

    public DetailPageType getType()
    {
        return mType;
    }

    public boolean isCommentsEnabled()
    {
        return mCommentsEnabled;
    }

}
