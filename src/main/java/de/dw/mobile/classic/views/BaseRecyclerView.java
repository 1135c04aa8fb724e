/*
 * Wraps RecyclerView so that each list starts with a vertical LinearLayoutManager and switches
 * between itself and an empty view as its adapter's item count moves to and from zero. The
 * internal emptyObserver reruns onDataChanged on every full change, insert and removal. setAdapter
 * moves both that observer and the optional extra observer from the old adapter to the new one.
 */
package de.dw.mobile.classic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The classic lists: a RecyclerView laid out by initLayout, which shows its empty view instead of
 * itself while its adapter has no items.
 */
public class BaseRecyclerView extends RecyclerView {
    private View emptyView;
    private AdapterDataObserver observer;
    /**
     * Only full changes, inserts and removals recheck emptiness, since those are the notifications
     * here that can change the item count.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged();
        }
    };

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public void initLayout(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Applies the current adapter's state at once, so an empty view set after the adapter is
        // still shown or hidden correctly.
        onDataChanged();
    }

    /** An extra observer, registered on each adapter this list gets. */
    public void setObserver(AdapterDataObserver observer) {
        this.observer = observer;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // Unregistered from the replaced adapter first, so that adapter no longer toggles this
            // list's visibility.
            old.unregisterAdapterDataObserver(emptyObserver);
            if (observer != null) old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
            if (observer != null) adapter.registerAdapterDataObserver(observer);
        }
        onDataChanged();
    }

    public void onDataChanged() {
        // Nothing is toggled until both an empty view and an adapter are set. For example, an
        // adapter with 0 items hides the list and shows the empty view, and the first insert
        // reverses that.
        if (emptyView == null || getAdapter() == null) return;
        boolean empty = getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
