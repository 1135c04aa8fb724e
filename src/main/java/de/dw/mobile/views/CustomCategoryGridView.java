/*
 * RecyclerView grid whose column count comes from an is_tablet resource, an optional override and
 * the screen orientation. initialize builds the GridLayoutManager with that count and a span
 * lookup. The lookup lets headers, footers, video banner teasers and full-span positions fill a
 * row, and lets other teasers span their own column count on tablets. refreshColumns recomputes
 * the count later, and setOverrideTabletMode forces one column. The manager field is null until
 * initialize runs, so the methods that use it must be called after it.
 */
package de.dw.mobile.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.adapter.BaseTeaserAdapter;
import de.dw.mobile.adapter.FullSpanTeaserAdapter;
import de.dw.mobile.data.teaser.Teaser;
import de.dw.mobile.data.teaser.TeaserType;

public class CustomCategoryGridView extends BaseRecyclerView
{
    private GridLayoutManager gridLayoutManager;
    private boolean disableMultiColumnSpan;
    private int columnCount;
    /**
     * Null follows the is_tablet resource, FALSE turns tablet mode off, and TRUE keeps the
     * resource's value.
     */
    protected Boolean tabletOverride = null;
    private boolean tabletMode;

    public CustomCategoryGridView(final Context context, final AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    private void updateColumnCount()
    {
        tabletMode = getResources().getBoolean(R.bool.is_tablet) &&
                (tabletOverride==null || tabletOverride.booleanValue());

        // Tablets get 3 columns in any orientation other than portrait and 2 in portrait;
        // everything else gets 1.
        columnCount = tabletMode ? 3 : 1;

        if (tabletMode && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) columnCount = 2;
    }

    public void refreshColumns()
    {
        updateColumnCount();
        // The span lookup reads columnCount and tabletMode on each call, so recomputing them here
        // also changes later span sizes.
        gridLayoutManager.g3(columnCount);
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    public GridLayoutManager getGridLayoutManager()
    {
        return gridLayoutManager;
    }

    public void setDisableMultiColumnSpan(final boolean disable)
    {
        disableMultiColumnSpan = disable;
    }
    public void setOrientation(int orientation)
    {
        gridLayoutManager.D2(orientation);
    }
    /**
     * Passing false only re-enables multi-column spans; it restores neither the column count nor
     * the lookup replaced by an earlier true call.
     */
    public void setOverrideTabletMode(boolean disable)
    {
        disableMultiColumnSpan = disable;
        if (disable)
        {
            columnCount = 1;
            tabletMode = false;
            // Every item takes one span, so headers and footers lose their full-row rule; with a
            // single column each item still fills the row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(final int position)
                {
                    return 1;
                }
            });

            gridLayoutManager.g3(columnCount);
        }
    }
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initialize(final Context context)
    {
        setHasFixedSize(true);

        updateColumnCount();

        gridLayoutManager = new GridLayoutManager(context, columnCount);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {

            @Override
            public int getSpanSize(final int position)
            {
                // Adapters that are not a BaseTeaserAdapter get one span for every item.
                if (getAdapter() instanceof BaseTeaserAdapter)
                {
                    final BaseTeaserAdapter adapter = (BaseTeaserAdapter) getAdapter();
                    if (adapter.isHeaderPosition(position) || adapter.isFooterPosition(position))
                    {
                        return columnCount;
                    }
                    final Teaser teaser = adapter.getTeaser(position);
                    if (teaser != null && tabletMode)
                    {
                        if (teaser.getType() == TeaserType.VIDEOBANNERTEASER)
                        {
                            return columnCount;
                        }
                        // On a 3-column tablet, a teaser column count of 2 spans 2, a count of 5
                        // is clamped to 3, and 0 or below spans 1; disableMultiColumnSpan forces
                        // 1.
                        final boolean returnSingleSpan = teaser.getColumnCount() <= 0;
                        final boolean columnCountExceeded = teaser.getColumnCount() > columnCount;
                        return disableMultiColumnSpan || returnSingleSpan ? 1 : columnCountExceeded ? columnCount : teaser.getColumnCount();

                    }
                    else if (adapter instanceof FullSpanTeaserAdapter && ((FullSpanTeaserAdapter)adapter).isFullSpanPosition(position) && tabletMode)
                    {
                        // Reached for a tablet position that has no teaser but that the full-span
                        // adapter marks as full span.
                        return columnCount;
                    }
                }
                return 1;
            }


        });
        setLayoutManager(gridLayoutManager);
        setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        final Resources res = getResources();
        if (Build.VERSION.SDK_INT >= 17)
        {
            TextUtils.getLayoutDirectionFromLocale(res.getConfiguration().locale);
        }

    }
}
