/*
 * Represents a drawer row with an on/off state, fixed to VIEWTYPE_TOGGLE. It holds a checked flag
 * and two listeners. The parcel form is the parent's item and view type followed by checked as 1
 * or 0. Listeners are not written, so a row rebuilt from a parcel has none until they are set
 * again.
 */
package de.dw.mobile.classic.data.navigation;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.CompoundButton;

import logging.Logger;

public class HierarchyDrawerMenuToggleItem extends HierarchyDrawerMenuItem {
    /**
     * Neither listener is parcelled, so both are null after unparceling.
     */
    private CompoundButton.OnCheckedChangeListener listener;
    private View.OnClickListener onClickListener;
    private boolean checked;

    private static final String tag = "HierarchyDrawerMenuToggleItem";

    /**
     * Repeats the parent's two fields in the same order, then appends checked, so the subclass
     * CREATOR must be the one that reads it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mItem, 0);
        dest.writeInt(viewType);
        dest.writeInt(checked ? 1 : 0);
    }

    public HierarchyDrawerMenuToggleItem(NavigationItem item) {
        super(item, VIEWTYPE_TOGGLE);
        checked = false;
    }

    /**
     * The implicit super() call runs the parent's no-arg constructor. The fields are then read in
     * write order.
     */
    private HierarchyDrawerMenuToggleItem(Parcel in) {
        mItem = in.readParcelable(NavigationItem.class.getClassLoader());
        viewType = in.readInt();
        checked = in.readInt() == 1;
    }

    public CompoundButton.OnCheckedChangeListener getOnCheckedChangedListener() {
        return listener;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCheckedChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Passes the negated state to the checked-change listener with a null button, but does not
     * update checked itself. For example, if checked is false, the listener receives true and the
     * flag stays false until setChecked is called. The method requires a listener to have been
     * set.
     */
    public void toggle(View view) {
        boolean originalState = checked;
        boolean newState = !originalState;
        getOnCheckedChangedListener().onCheckedChanged(null, newState);
    }

    /**
     * Hides the parent's CREATOR, so unparceling through this class reads the extra checked int.
     */
    public static final Creator<HierarchyDrawerMenuToggleItem> CREATOR = new Creator<HierarchyDrawerMenuToggleItem>() {
        @Override
        public HierarchyDrawerMenuToggleItem createFromParcel(Parcel in) {
            Logger.d("139 reading from Parcel");
            return new HierarchyDrawerMenuToggleItem(in);
        }

        @Override
        public HierarchyDrawerMenuToggleItem[] newArray(int size) {
            Logger.d("139 reading from Parcel Array");
            return new HierarchyDrawerMenuToggleItem[size];
        }
    };
}
