/*
 * Registers a data observer through setObserver, so onDataChanged runs when a range of adapter
 * items changes. A plain onChanged only calls the superclass and doesn't trigger it.
 */
package de.dw.mobile.classic.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MySectionView extends BaseRecyclerView {

    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            // Only range changes reach onDataChanged. Inserts, removals and moves use the
            // observer's default no-op methods.
            onDataChanged();
        }
    };

    public MySectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setObserver(observer);
    }
}
