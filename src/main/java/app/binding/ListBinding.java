/*
 * Binds the list layout: header and footer frames, a nested scroll view, a divider and a
 * RecyclerView. inflate inflates the layout detached, attaches it to parent on request, and
 * delegates to bind. In bind all five children are required, and a missing one raises a
 * NullPointerException carrying its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.queries.LayoutIds;
import app.queries.ViewIds;

import androidx.viewbinding.ViewBindings;

/**
 * Passive binding class for direct access to UI elements.
 *
 * Type-safe view access via holding View References.
 */
public final class ListBinding {
    public final ConstraintLayout root;

    public final FrameLayout headerLayout;
    public final NestedScrollView scrollView;
    /**
     * Kept as a plain View; bind applies no cast, so any view type under the divider ID is
     * accepted.
     */
    public final View divider;
    public final FrameLayout footerLayout;
    public final RecyclerView recyclerView;

    public ListBinding(ConstraintLayout root,
                                                 FrameLayout headerLayout,
                                                 NestedScrollView scrollView,
                                                 View divider,
                                                 FrameLayout footerLayout,
                                                 RecyclerView recyclerView) {
        this.root = root;

        this.headerLayout = headerLayout;
        this.scrollView = scrollView;
        this.divider = divider;
        this.footerLayout = footerLayout;
        this.recyclerView = recyclerView;
    }

    public static ListBinding inflate(LayoutInflater inflater,
                                                           ViewGroup parent,
                                                           boolean attachToParent) {
        // attachToRoot false returns the layout root for bind; parent still supplies layout params
        // and must be non-null when attachToParent is true, since addView is called on it.
        View view = inflater.inflate(LayoutIds.list, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public ConstraintLayout getRoot() { return root; }

    public static ListBinding bind(View view) {
        // Checks run header, scroll view, divider, footer, recycler; the first missing ID in that
        // order is the one reported.
        FrameLayout headerLayout = (FrameLayout) ViewBindings
                .findChildViewById(view, ViewIds.header_layout);
        if (headerLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.header_layout));
        }
        NestedScrollView scrollView = (NestedScrollView) ViewBindings
                .findChildViewById(view, ViewIds.scroll_view);
        if (scrollView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.scroll_view));
        }
        View divider = ViewBindings
                .findChildViewById(view, ViewIds.divider);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.divider));
        }
        FrameLayout footerLayout = (FrameLayout) ViewBindings
                .findChildViewById(view, ViewIds.footer_layout);
        if (footerLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.footer_layout));
        }
        // The lookup uses ViewIds.recycler; a ClassCastException results if that view is not a
        // RecyclerView.
        RecyclerView recyclerView = (RecyclerView) ViewBindings
                .findChildViewById(view, ViewIds.recycler);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.recycler));
        }
        // The root cast requires a ConstraintLayout root; any other root type throws
        // ClassCastException.
        return new ListBinding((ConstraintLayout) view, headerLayout, scrollView,
                divider, footerLayout, recyclerView);
    }
}
