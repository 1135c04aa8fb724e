/*
 * Holds paging metadata from the response: totals for items and pages, the page size, the current
 * page, the item count on this page, first and last item positions, and the URLs of neighbouring
 * pages. The class only stores and returns these values; nothing here checks that they agree with
 * each other. It travels through an Android Parcel as seven ints followed by two strings. The
 * private Parcel constructor must read them in exactly the order writeToParcel writes them,
 * because Parcel values carry no names.
 */
package de.dw.mobile.classic.data.paginator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaginatorInfo implements Parcelable {

    @SerializedName("availableItems")
    private int mAvailableItems;

    @SerializedName("availablePages")
    private int mAvailablePages;

    @SerializedName("pageSize")
    private int mPageSize;

    @SerializedName("currentPage")
    private int mCurrentPage;

    @SerializedName("itemsOnPage")
    private int mItemsOnPage;

    @SerializedName("firstItem")
    private int mFirstItem;

    @SerializedName("lastItem")
    private int mLastItem;

    /**
     * Protected rather than private, so code in this package or a subclass can assign the page
     * URLs directly.
     */
    @SerializedName("nextPageUrl")
    protected String mNextPageUrl;

    @SerializedName("previousPageUrl")
    protected String mPreviousPageUrl;

    /**
     * Each read must match its write field for field. Swapping two int reads, say page size and
     * current page, would silently exchange their values, since both are plain ints.
     */
    private PaginatorInfo(Parcel in) {
        this.mAvailableItems = in.readInt();
        this.mAvailablePages = in.readInt();
        this.mPageSize = in.readInt();
        this.mCurrentPage = in.readInt();
        this.mItemsOnPage = in.readInt();
        this.mFirstItem = in.readInt();
        this.mLastItem = in.readInt();
        // Parcel strings keep a null value, so an absent page URL is still null after the round
        // trip.
        this.mNextPageUrl = in.readString();
        this.mPreviousPageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
    public void writeToParcel(Parcel dest, int flags) {
        // Seven ints first, in the same sequence the constructor reads them.
        dest.writeInt(this.mAvailableItems);
        dest.writeInt(this.mAvailablePages);
        dest.writeInt(this.mPageSize);
        dest.writeInt(this.mCurrentPage);
        dest.writeInt(this.mItemsOnPage);
        dest.writeInt(this.mFirstItem);
        dest.writeInt(this.mLastItem);
        // The strings follow the ints; moving them would shift every later read.
        dest.writeString(this.mNextPageUrl);
        dest.writeString(this.mPreviousPageUrl);
    }

    public static final Parcelable.Creator<PaginatorInfo> CREATOR = new Creator<PaginatorInfo>() {
        @Override
        public PaginatorInfo createFromParcel(Parcel source) {
            return new PaginatorInfo(source);
        }

        @Override
        public PaginatorInfo[] newArray(int size) {
            return new PaginatorInfo[size];
        }
    };
}
