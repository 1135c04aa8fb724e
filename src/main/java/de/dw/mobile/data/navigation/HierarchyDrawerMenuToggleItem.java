package de.dw.mobile.data.navigation;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.CompoundButton;

import p.a.a;

/**
 * Menu entry with a checked state and two listeners. Only item, view type and checked are
 * parceled, so a recreated instance has no listeners until they are set again.
 */
public class HierarchyDrawerMenuToggleItem extends HierarchyDrawerMenuItem {
    /**
     * Creator
     */
    public static final Creator<HierarchyDrawerMenuToggleItem> CREATOR = new Creator<HierarchyDrawerMenuToggleItem>() {
        /**
         * Creates new instance of HierarchyDrawerMenuToggleItem from given Parcel
         * @param parcel given input Parcel for instance creation
         * @return new Instance of HierarchyDrawerMenuToggleItem
         */
        @Override
        public HierarchyDrawerMenuToggleItem createFromParcel(Parcel parcel) {
            a.a("139 reading from Parcel");
            return new HierarchyDrawerMenuToggleItem(parcel);
        }

        /**
         * Returns new HierarchyDrawerMenuToggleItem array with given size
         *
         * @param size given array size
         * @return new Instance of HierarchyDrawerMenuToggleItem array with given size
         */
        @Override
        public HierarchyDrawerMenuToggleItem[] newArray(int size) {
            a.a("139 reading from Parcel Array");
            return new HierarchyDrawerMenuToggleItem[size];
        }
    };
    private static final String tag = HierarchyDrawerMenuToggleItem.class.getSimpleName();
    /**
     * Checked?
     */
    private boolean checked;
    /**
     * Listener for processing onCheckedChanged events
     */
    private CompoundButton.OnCheckedChangeListener listener;
    /**
     * Listener für onClickEvents
     */
    private View.OnClickListener onClickListener;

    public CompoundButton.OnCheckedChangeListener getOnCheckedChangedListener() {
        return this.listener;
    }

    public View.OnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    /**
     * Returns checked state
     */
    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Set new checked state
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Set new CheckedChanged listener
     */
    public void setCheckedChangedListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.listener = onCheckedChangeListener;
    }

    /**
     * Set new OnClickListener
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void toggle(View view) {
        // Does not change checked itself. It passes the inverted state and a null button to the
        // listener, which must handle the update. A listener must be set before this is called.
        getOnCheckedChangedListener().onCheckedChanged(null, !this.checked);
    }

    /**
     * Schreibt Daten ins Parcel
     */
    public void writeToParcel(Parcel parcel, int flags) {
        // Repeats the base class order, then appends checked as 1 or 0. The Parcel constructor
        // reads in the same order.
        parcel.writeParcelable(this.mItem, 0);
        parcel.writeInt(this.viewType);
        parcel.writeInt(this.checked ? 1 : 0);
    }

    /**
     * Erstellt ein neues Item mit einem bereits vordefinierten Navigation-Item
     */
    public HierarchyDrawerMenuToggleItem(NavigationItem navigationItem) {
        // 3 is VIEWTYPE_TOGGLE.
        super(navigationItem, 3);
        this.checked = false;
    }

    /**
     * The implicit no-argument super constructor runs first, then the fields are filled in write
     * order. Only a stored 1 reads as checked; any other value reads as unchecked.
     */
    private HierarchyDrawerMenuToggleItem(Parcel parcel) {
        this.mItem = parcel.readParcelable(NavigationItem.class.getClassLoader());
        this.viewType = parcel.readInt();
        boolean isChecked = true;
        if (parcel.readInt() != 1) {
            isChecked = false;
        }
        this.checked = isChecked;
    }
}
