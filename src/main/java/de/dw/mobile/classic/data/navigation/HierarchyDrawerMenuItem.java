/*
 * Represents one row of the navigation drawer: a NavigationItem plus a view type that selects how
 * the row is shown. The VIEWTYPE constants give the expected view type values. The parcel form is
 * the item followed by the view type, and the toggle subclass extends that same layout.
 */
package de.dw.mobile.classic.data.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import logging.Logger;

public class HierarchyDrawerMenuItem implements Parcelable {

    /**
     * Protected so the toggle subclass can write and read these fields in the same order as this
     * class.
     */
    protected NavigationItem mItem;
    protected int viewType;

    public static final int VIEWTYPE_TOP = 1;
    public static final int VIEWTYPE_PROXY_ACCESS = 4;
    public static final int VIEWTYPE_CHILD = 2;
    public static final int VIEWTYPE_TOGGLE = 3;
    public static final int VIEWTYPE_SETTING = 5;
    public static final int VIEWTYPE_OFFLINE = 6;
    public static final int VIEWTYPE_APPVERSION = 7;

    private static final String tag = "HierarchyDrawerMenuItem";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes 0 rather than the incoming flags to the nested item.
        dest.writeParcelable(mItem, 0);
        dest.writeInt(viewType);
    }

    public HierarchyDrawerMenuItem(NavigationItem item, int viewType) {
        mItem = item;
        this.viewType = viewType;
    }

    /**
     * Leaves mItem null and viewType 0, which matches none of the constants. The toggle subclass's
     * Parcel constructor relies on this constructor implicitly and then sets the fields itself.
     */
    public HierarchyDrawerMenuItem() {

    }

    /**
     * Reads in the order writeToParcel writes: item first, then view type.
     */
    private HierarchyDrawerMenuItem(Parcel in) {
        mItem = in.readParcelable(NavigationItem.class.getClassLoader());
        viewType = in.readInt();
    }

    public NavigationItem getItem() {
        return mItem;
    }

    public int getViewType() {
        return viewType;
    }

    public static final Creator<HierarchyDrawerMenuItem> CREATOR = new Creator<HierarchyDrawerMenuItem>() {
        @Override
        public HierarchyDrawerMenuItem createFromParcel(Parcel in) {
            Logger.d("139 reading from Parcel");
            return new HierarchyDrawerMenuItem(in);
        }

        @Override
        public HierarchyDrawerMenuItem[] newArray(int size) {
            Logger.d("139 reading from Parcel Array");
            return new HierarchyDrawerMenuItem[size];
        }
    };
}
