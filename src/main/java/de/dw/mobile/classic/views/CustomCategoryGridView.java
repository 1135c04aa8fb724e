/*
 * Lays out teasers in a RecyclerView grid whose column count follows the device and orientation:
 * one column on phones, two on tablets in portrait, three in landscape. A span-size lookup lets
 * headers, footers, video banners and full-span items fill the row. Other tablet teasers take
 * their own column count, capped at the grid width. initLayout creates the GridLayoutManager, so
 * it must run before refreshColumnCount, setOverrideTabletMode or setOrientation.
 * setOverrideTabletMode(true) swaps in a lookup that gives every item one span.
 */
package de.dw.mobile.classic.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.classic.adapter.SpanAwareAdapter;
import de.dw.mobile.classic.adapter.TeaserAdapter;
import de.dw.mobile.classic.data.teaser.Teaser;
import de.dw.mobile.classic.data.teaser.TeaserType;

public class CustomCategoryGridView extends BaseRecyclerView {

    /**
     * Created in initLayout. refreshColumnCount, setOverrideTabletMode and setOrientation
     * dereference it.
     */
    private GridLayoutManager gridLayoutManager;

    private boolean isRtl;
    private boolean disableMultiColumnSpan;
    private boolean isTabletLayout;

    private int columnCount;

    // when set, decides on tablets whether the tablet layout is used
    protected Boolean tabletModeOverride = null;

    public CustomCategoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Recomputes isTabletLayout and columnCount from resources and the current orientation.
     */
    private void updateColumnCount() {
        //is_tablet is standard-value and may be changed by below code
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        // The override is consulted only on tablets, so it can turn tablet layout off but never
        // turn a phone into a tablet.
        if (isTablet && tabletModeOverride != null) {
            isTablet = tabletModeOverride;
        }

        isTabletLayout = isTablet;
        // Tablet landscape gives 3, tablet portrait 2, and a phone or an override of false gives
        // 1.
        columnCount = isTabletLayout ? 3 : 1;
        if (isTabletLayout && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columnCount = 2;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void initLayout(Context context) {
        setHasFixedSize(true);

        updateColumnCount();

        gridLayoutManager = new GridLayoutManager(context, columnCount);
        // The lookup reads columnCount and isTabletLayout when called, so later changes from
        // refreshColumnCount apply on the next layout pass.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (getAdapter() instanceof TeaserAdapter) {
                    TeaserAdapter adapter = (TeaserAdapter) CustomCategoryGridView.this.getAdapter();

                    //Header und Footer immer über die ganze Breite
                    if (adapter.isHeaderPosition(position) || adapter.isFooterPosition(position)) {
                        return columnCount;
                    }

                    final Teaser teaser = adapter.getTeaser(position);
                    // Wenn es kein Phone ist grundsätzlich max. 2 Spalten wenn portrait nutzen und max. 3 Spalten im Landscape Modus
                    if (teaser != null && isTabletLayout) {
                        if (teaser.getType() == TeaserType.VIDEOBANNERTEASER) {
                            return columnCount;
                        }
                        // Example with columnCount 2: a teaser column count of 0 gives 1, 1 gives
                        // 1, 2 gives 2 and 3 is capped to 2. disableMultiColumnSpan forces 1 in
                        // every case.
                        boolean useDefaultSize = teaser.getColumnCount() <= 0;
                        boolean hasMaximumSize = teaser.getColumnCount() > columnCount;
                        return disableMultiColumnSpan || useDefaultSize ? 1 : (hasMaximumSize ? columnCount : teaser.getColumnCount());
                    }
                    else if (adapter instanceof SpanAwareAdapter && ((SpanAwareAdapter) adapter).isFullSpan(position) && isTabletLayout) {
                        return columnCount;
                    }
                }
                // On phones, and for adapters that are not TeaserAdapters, every item takes one
                // span.
                return 1;
            }
        });
        setLayoutManager(gridLayoutManager);
        setItemAnimator(new DefaultItemAnimator());

        isRtl = false;
        isRtl = TextUtils.getLayoutDirectionFromLocale(getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Call after configuration changes. It doesn't restore the lookup replaced by
     * setOverrideTabletMode, so after an override the count may rise again while every item still
     * spans one column.
     */
    public void refreshColumnCount() {
        updateColumnCount();
        gridLayoutManager.setSpanCount(columnCount);
    }

    /**
     * Overrides the standard tablet mode.<br/>
     * >> Pass <code>true</code> here to set one content column in both orientations.<br/>
     *
     * @param overrideTabletMode Set <code>true</code> to have a one column content for both orientations
     */
    public void setOverrideTabletMode(boolean overrideTabletMode) {
        // Passing false only clears the flag. The column count and lookup stay as they are until
        // refreshColumnCount runs.
        this.disableMultiColumnSpan = overrideTabletMode;
        if (disableMultiColumnSpan) {
            columnCount = 1;
            isTabletLayout = false;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(columnCount);
        }
    }

    public int getColumnCount() {
        return columnCount;
    }

    public GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

    /**
     * Only changes the flag read by the original lookup. Tablet teasers then span one column,
     * while headers, footers, video banners and full-span items still fill the row.
     */
    public void setDisableMultiColumnSpan(boolean disableMultiColumnSpan) {
        this.disableMultiColumnSpan = disableMultiColumnSpan;
    }

    public void setOrientation(int orientation) {
        gridLayoutManager.setOrientation(orientation);
    }
}
