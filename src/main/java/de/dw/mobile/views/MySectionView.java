/*
 * Gives SectionView an observer, set in the constructor, that calls updateSections after the
 * superclass b(positionStart, itemCount) has run; its a() override only calls through.
 */
package de.dw.mobile.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MySectionView extends SectionView {
    private RecyclerView.i_2 dataObserver = new RecyclerView.i_2() {

        @Override
        public void a() {
            super.a();
        }

        @Override
        public void b(int positionStart, int itemCount) {
            super.b(positionStart, itemCount);
            updateSections();
        }
    };

    public MySectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setObserver(dataObserver);
    }
}
