package de.dw.mobile.data.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import p.a.a;

/**
 * Menu entry that pairs a NavigationItem with a VIEWTYPE_ constant. The no-argument constructor
 * leaves mItem null and viewType 0.
 */
public class HierarchyDrawerMenuItem implements Parcelable {
    /**
     * Always builds the base type; HierarchyDrawerMenuToggleItem has its own CREATOR for its extra
     * field.
     */
    public static final Creator<HierarchyDrawerMenuItem> CREATOR = new Creator<HierarchyDrawerMenuItem>() {
        /**
         * Creates value object from parcel
         * @param parcel data for reading
         */
        @Override
        public HierarchyDrawerMenuItem createFromParcel(Parcel parcel) {
            a.a("139 reading from Parcel");
            return new HierarchyDrawerMenuItem(parcel);
        }

        /**
         * Creates a new array for value Object
         */
        @Override
        public HierarchyDrawerMenuItem[] newArray(int size) {
            a.a("139 reading from Parcel Array");
            return new HierarchyDrawerMenuItem[size];
        }
    };
    /**
     * Viewtype for the App Version Element in the dynamic Menu
     */
    public static final int VIEWTYPE_APPVERSION = 7;
    /**
     * Viewtype for all Childs
     */
    public static final int VIEWTYPE_CHILD = 2;
    /**
     *  Viewtype for Offline Information
     */
    public static final int VIEWTYPE_OFFLINE = 6;
    /**
     * Viewtype for Proxy Access rights
     */
    public static final int VIEWTYPE_PROXY_ACCESS = 4;
    /**
     * Viewtype for all Settings
     */
    public static final int VIEWTYPE_SETTING = 5;
    /**
     * Toggles in der Navigation (z.B. Optionen)
     */
    public static final int VIEWTYPE_TOGGLE = 3;
    /**
     * Viewtype for the top Element in the dynamic Menu
     */
    public static final int VIEWTYPE_TOP = 1;
    private static final String tag = HierarchyDrawerMenuItem.class.getSimpleName();
    /**
     * Navigation Item for the Menu
     */
    protected NavigationItem mItem;
    /**
     * Viewtype protected
     */
    protected int viewType;

    public int describeContents() {
        return 0;
    }

    public NavigationItem getItem() {
        return this.mItem;
    }

    public int getViewType() {
        return this.viewType;
    }

    /**
     * Write value Object to parcel
     * Order is important
     */
    public void writeToParcel(Parcel parcel, int flags) {
        // Must use the same order as the Parcel constructor: item, then view type. Subclasses that
        // add fields keep this order and append their own.
        parcel.writeParcelable(this.mItem, 0);
        parcel.writeInt(this.viewType);
    }

    public HierarchyDrawerMenuItem() {
    }

    /**
     * Creates Value Object from given Navigation-Item
     */
    public HierarchyDrawerMenuItem(NavigationItem item, int viewType) {
        this.mItem = item;
        this.viewType = viewType;
    }

    /**
     * Generates new value object from parcel
     *
     * @param parcel Data from parcel
     */
    private HierarchyDrawerMenuItem(Parcel parcel) {
        // Uses NavigationItem's class loader to resolve the nested Parcelable. An item written as
        // null reads back as null.
        this.mItem = parcel.readParcelable(NavigationItem.class.getClassLoader());
        this.viewType = parcel.readInt();
    }
}
