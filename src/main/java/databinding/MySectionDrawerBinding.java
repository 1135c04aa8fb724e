/*
 * Inflates the My Section drawer layout into a given parent and keeps the bookmark list and the
 * empty view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.classic.views.MySectionView;

/** View binding of my_section_drawer.xml. */
public final class MySectionDrawerBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final MySectionView bookmarkList;
    public final View emptyView;

    private MySectionDrawerBinding(RelativeLayout rootView, MySectionView bookmarkList, View emptyView) {
        this.rootView = rootView;
        this.bookmarkList = bookmarkList;
        this.emptyView = emptyView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static MySectionDrawerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here, even when attaching is wanted, still takes layout params from
        // parent, and the view is then added by hand.
        View root = inflater.inflate(R.layout.my_section_drawer, parent, false);
        // With attachToParent true, parent must not be null, or addView throws.
        if (attachToParent) parent.addView(root);
        return new MySectionDrawerBinding((RelativeLayout) root, root.findViewById(R.id.bookmark_list), root.findViewById(R.id.empty_view));
    }
}
