/*
 * Carries pagination counters and the URLs of neighbouring pages for a paged result, and
 * round-trips them through an Android parcel. The seven ints and two strings are written and read
 * in one fixed order. Any new field must take the same position in both writeToParcel and the
 * private constructor. The only constructor shown is private and reads from a parcel.
 */
package de.dw.mobile.data.paginator;

import android.os.Parcel;
import android.os.Parcelable;

import f.b.d.x.c;

public class PaginatorInfo implements Parcelable {

    @c("availableItems")
    private int mAvailableItems;
    @c("availablePages")
    private int mAvailablePages;
    @c("pageSize")
    private int mPageSize;
    @c("currentPage")
    private int mCurrentPage;
    @c("itemsOnPage")
    private int mItemsOnPage;
    @c("firstItem")
    private int mFirstItem;
    @c("lastItem")
    private int mLastItem;
    /**
     * Unlike the private counters, the two URL fields are protected, so subclasses and classes in
     * this package can set them directly.
     */
    @c("nextPageUrl")
    protected String mNextPageUrl;
    @c("previousPageUrl")
    protected String mPreviousPageUrl;

    public int getAvailableItems() {

        return mAvailableItems;
    }

    public int getAvailablePages() {

        return mAvailablePages;
    }

    public int getCurrentPage() {

        return mCurrentPage;
    }

    public int getFirstItem() {

        return mFirstItem;
    }

    public int getItemsOnPage() {

        return mItemsOnPage;
    }

    public int getLastItem() {

        return mLastItem;
    }

    public String getNextPageUrl() {

        return mNextPageUrl;
    }

    public int getPageSize() {

        return mPageSize;
    }

    public String getPreviousPageUrl() {

        return mPreviousPageUrl;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order is available items, available pages, page size, current page, items on page,
        // first item, last item, then the next and previous URLs. The constructor below must
        // mirror it exactly, because a parcel holds values without field names.
        dest.writeInt(mAvailableItems);
        dest.writeInt(mAvailablePages);
        dest.writeInt(mPageSize);
        dest.writeInt(mCurrentPage);
        dest.writeInt(mItemsOnPage);
        dest.writeInt(mFirstItem);
        dest.writeInt(mLastItem);
        dest.writeString(mNextPageUrl);
        dest.writeString(mPreviousPageUrl);
    }

    private PaginatorInfo(Parcel in) {

        mAvailableItems = in.readInt();
        mAvailablePages = in.readInt();
        mPageSize = in.readInt();
        mCurrentPage = in.readInt();
        mItemsOnPage = in.readInt();
        mFirstItem = in.readInt();
        mLastItem = in.readInt();
        mNextPageUrl = in.readString();
        mPreviousPageUrl = in.readString();
    }

    public static final Parcelable.Creator<PaginatorInfo> CREATOR = new Parcelable.Creator<PaginatorInfo>() {
        public PaginatorInfo createFromParcel(Parcel source) {

            return new PaginatorInfo(source);
        }

        public PaginatorInfo[] newArray(int size) {

            return new PaginatorInfo[size];
        }
    };

}
