/*
 * Shows search results as teasers, with one extra header row that holds the hit count, keyword
 * reference groups and filter buttons. setSearchResult stores a ResultSummary once until reset.
 * Header binding reads that summary, and the filter buttons send its hit count in a FilterEvent on
 * the bus. getItemViewType reports type 16 for the header position, onCreateViewHolder inflates
 * the header for it, and onBindViewHolder fills it, while every other row is passed to
 * TeaserAdapter. When the language is right-to-left, rows are mirrored with a Y rotation of 180
 * degrees.
 */
package de.dw.mobile.classic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.idmedia.android.newsportal.R;
import com.wefika.flowlayout.FlowLayout;

import de.dw.mobile.classic.activities.SearchActivity;
import de.dw.mobile.classic.data.BusProvider;
import de.dw.mobile.classic.data.reference.Reference;
import de.dw.mobile.classic.data.reference.ReferenceGroup;
import de.dw.mobile.classic.data.reference.ReferenceGroupType;
import de.dw.mobile.classic.data.teaser.Teaser;
import de.dw.mobile.classic.data.teaser.TeaserType;
import config.AppConfig;
import config.ActivityTracker;
import locator.ServiceLocator;
import events.FilterEvent;

import java.util.List;
import java.util.Set;

public class SearchResultsAdapter extends TeaserAdapter {

    /**
     * Hits and reference groups for the header row; null until setSearchResult and again after
     * reset.
     */
    private ResultSummary searchResult;
    private AppConfig settings;
    /**
     * Right-to-left flag read once from the language setting when the adapter is built.
     */
    private boolean rtl;

    @SuppressLint("NewApi")
    public SearchResultsAdapter(Context context, View.OnClickListener click, Set<String> watchlist, GridLayoutManager layoutManager) {
        super(context, click, watchlist, layoutManager);
        settings = ServiceLocator.get(AppConfig.class);
        rtl = settings.getLanguage().getRtl();
    }

    /**
     * In multi-column layouts, sets both filter buttons' minimum width to half of one column's
     * share of the usable width, then widens the narrower one to match. In portrait with width
     * 1080, margin 16, column gap 24 and button distance 16: 1080 − 32 − 24 = 1024, then (1024 −
     * 16) / 2 spans = 504, so each button gets at least 252.
     */
    private void updateFilterButtonWidths(SearchHeaderViewHolder holder) {
        if (isMultiColumn()) {
            final int screenWidth = layoutManager.getWidth();

            double fbuttonsWidth = 0f;
            if (isPortrait()) {
                fbuttonsWidth = screenWidth - 2 * context.getResources().getDimensionPixelSize(R.dimen.search_filter_button_header_margin)
                        - context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margin_between_cols);
            } else {
                fbuttonsWidth = screenWidth - 2 * context.getResources().getDimensionPixelSize(R.dimen.search_filter_button_header_margin)
                        - 2 * context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margins_landscape)
                        - 2 * context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margin_between_cols);
            }

            // Dividing by the span count keeps the button pair within one grid column.
            fbuttonsWidth = (fbuttonsWidth - context.getResources().getDimensionPixelSize(R.dimen.filter_buttons_distance)) / layoutManager.getSpanCount();
            // The cast applies before the division, so the half is integer division of the
            // truncated width.
            holder.deleteFilterButton.setMinimumWidth((int) fbuttonsWidth / 2); //2 filter buttons
            holder.startFilterButton.setMinimumWidth((int) fbuttonsWidth / 2);

            // UNSPECIFIED measurement gives each button its natural width, which already honours
            // the minimum set above.
            holder.deleteFilterButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            holder.startFilterButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Only when the delete button is shown are the two widths matched: the narrower
            // button's minimum becomes the wider one's measured width.
            if (holder.deleteFilterButton.getVisibility() == View.VISIBLE) {
                if (holder.deleteFilterButton.getMeasuredWidth() > holder.startFilterButton.getMeasuredWidth()) {
                    holder.startFilterButton.setMinimumWidth(holder.deleteFilterButton.getMeasuredWidth());
                } else {
                    holder.deleteFilterButton.setMinimumWidth(holder.startFilterButton.getMeasuredWidth());
                }
            }
        }
    }

    @Override
    public void reset() {
        // Clearing the summary lets the next setSearchResult call store new data.
        this.searchResult = null;
        super.reset();
    }

    @Override
    protected void bindTeaser(TeaserViewHolder holder, Teaser t) {
        super.bindTeaser(holder, t);

        // A teaser without a name hides its name view. INVISIBLE keeps the view's space in
        // multi-column grids, and GONE removes it in a single column.
        if (holder.nameView != null && TextUtils.isEmpty(t.getName())) {
            if (isMultiColumn()) {
                holder.nameView.setVisibility(View.INVISIBLE);
            }
            else {
                holder.nameView.setVisibility(View.GONE);
            }
        }

        // All teasers except picture teasers get a white background.
        if (holder.backgroundView != null && TeaserType.PICTURETEASER != t.getType()) {
            holder.backgroundView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // The date is shown only when the teaser has one and hidden otherwise, so a recycled row
        // does not keep a previous date.
        if (holder.dateView != null) {
            if (t.getDisplayDate() != null) {
                holder.dateView.setText(ActivityTracker.formatDate(t.getDisplayDate()));
                holder.dateView.setVisibility(View.VISIBLE);
            }
            else {
                holder.dateView.setVisibility(View.GONE);
            }

        }

        // Mirrors the row horizontally for right-to-left languages.
        if (rtl) {
            holder.itemView.setRotationY(180);
        }

    }

    @Override
    protected void bindFooter(FooterViewHolder holder, Teaser orig) {
        super.bindFooter(holder, orig);

        // footerHidden comes from TeaserAdapter and decides whether the footer row takes space.
        int visibility = footerHidden ? View.GONE : View.VISIBLE;
        if (holder.footerView != null) {
            holder.footerView.setVisibility(visibility);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int pos) {

        // This header branch reads searchResult, which setSearchResult provides.
        if (holder instanceof SearchHeaderViewHolder) {
            SearchHeaderViewHolder head = (SearchHeaderViewHolder) holder;
            // Unlike teaser rows, the header checks the language setting again at each bind
            // instead of using the stored rtl flag.
            if (settings.getLanguage().getRtl()) {
                head.itemView.setRotationY(180);
            }

            //Reset reference view
            if (searchResult.getGroups() != null) {
                // Recycled header holders keep their old blocks, so they are removed first, or
                // rebinding would add duplicates.
                head.mRelatedSubjectsContainer.removeAllViews();
                head.mRelatedSubjectsContainer.setVisibility(View.VISIBLE);
                // Counts only reference blocks that show a title, so that titled blocks after the
                // first can be spaced apart.
                int numVisible = 0;
                //init keywords
                for (ReferenceGroup referenceGroup : searchResult.getGroups()) {

                    // A block is added only for a keyword group that has at least one reference;
                    // other group types are skipped.
                    if (isKeywordGroup(referenceGroup) && referenceGroup.getReferences() != null && referenceGroup.getReferences().size() > 0) {
                        View inner = inflater.inflate(R.layout.search_header_reference_block, head.mRelatedSubjectsContainer, false);
                        TextView title = (TextView) inner.findViewById(R.id.search_result_header_title);
                        if (!TextUtils.isEmpty(referenceGroup.getName())) {
                            title.setVisibility(View.VISIBLE);
                            title.setText(referenceGroup.getName());
                            // Titled blocks after the first get extra top padding. With groups
                            // [titled, untitled, titled], only the third gets the extra padding.
                            if (numVisible > 0) {
                                title.setPadding(title.getPaddingLeft(), context.getResources().getDimensionPixelSize(R.dimen.search_header_padding_bottom),
                                        title.getPaddingRight(), title.getPaddingBottom());
                            }
                            numVisible++;
                        } else {
                            title.setVisibility(View.GONE);
                        }

                        FlowLayout flow = (FlowLayout) inner.findViewById(R.id.search_header_related_subjects);
                        // Keyword chips flow from the end edge in right-to-left languages and from
                        // the start edge otherwise.
                        flow.setGravity(rtl ? Gravity.END : Gravity.START);

                        //inflate flow layout
                        for (Reference ref : referenceGroup.getReferences()) {
                            // References without a name are skipped. Each chip carries its
                            // Reference as a tag, so the shared click listener can tell which one
                            // was tapped.
                            if (!TextUtils.isEmpty(ref.getName())) {
                                TextView rtv = (TextView) inflater.inflate(R.layout.article_footer_keyword, flow, false);
                                rtv.setText(ref.getName());
                                rtv.setTag(R.id.reference, ref);
                                rtv.setOnClickListener(clickListener);
                                flow.addView(rtv);
                            }
                        }

                        head.mRelatedSubjectsContainer.addView(inner);
                    }
                }
                // If no group qualified, the empty container is hidden.
                if (head.mRelatedSubjectsContainer.getChildCount() == 0) {
                    head.mRelatedSubjectsContainer.setVisibility(View.GONE);
                }
            } else {
                head.mRelatedSubjectsContainer.setVisibility(View.GONE);
            }

            updateFilterButtonWidths(head);

            final String resultHEader = context.getResources().getString(R.string.search_hits);

            // The search_hits string is formatted with the hit count passed as a string.
            head.mResultCount.setText(String.format(resultHEader, "" + searchResult.getHits()));

        } else {
            super.onBindViewHolder(holder, pos);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        // 16 is the header view type and must equal the value returned by getItemViewType.
        if (16 == type) {
            View root = inflater.inflate(R.layout.search_result_header, parent, false);
            return new SearchHeaderViewHolder(root);
        } else {
            return super.onCreateViewHolder(parent, type);
        }
    }

    @Override
    protected boolean isSectionHeader(Teaser t) {
        // Search results never use section headers, so the teaser list is flat.
        return false;
    }

    /**
     * Refreshes all rows only once a summary exists.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (this.searchResult != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    protected int adjustPosition(Teaser t, int pos, int sectionId, int sectionSize) {
        // Positions are used unchanged because there are no sections to offset.
        return pos;
    }


    @Override
    protected boolean isFullWidth(Teaser t) {
        // No teaser spans the full grid width here.
        return false;
    }

    @Override
    public int getItemViewType(int pos) {
        if (isHeaderPosition(pos)) {
            return 16;
        }
        return super.getItemViewType(pos);
    }

    /**
     * Only the first call after construction or reset stores data and refreshes rows; later calls
     * are ignored.
     */
    public void setSearchResult(int hits, List<ReferenceGroup> groups) {
        if (searchResult == null) {
            this.searchResult = new ResultSummary(hits, groups);
            notifyDataSetChanged();
        }
    }


    private boolean isKeywordGroup(ReferenceGroup referenceGroup) {
        return ReferenceGroupType.KEYWORDS == referenceGroup.getType();
    }

    /**
     * Non-static so it can use the adapter's context and searchResult. The adapter's context must
     * be a SearchActivity.
     */
    public class SearchHeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.search_result_filterbuttons_linearlayout)
        LinearLayout filter_buttons_layout;

        @BindView(R.id.search_header_related_subjects_container)
        ViewGroup mRelatedSubjectsContainer;

        @BindView(R.id.search_result_count_tv)
        TextView mResultCount;

        @BindView(R.id.filterbuttons_horizontal)
        View filter_hor;
        @BindView(R.id.filterbuttons_vertical)
        View filter_vert;
        @BindView(R.id.button_startfilter)
        View startFilterButton;

        @BindView(R.id.button_deletefilter)
        View deleteFilterButton;


        public SearchHeaderViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);

            // With active filters, tablets lay out the buttons horizontally and other devices
            // vertically. Without active filters the buttons are always horizontal and the delete
            // button is hidden.
            if(((SearchActivity)context).hasActiveFilters()) { //Delete button only shown while filters are active
                if(rootView.getResources().getBoolean(R.bool.is_tablet)) {
                    filter_buttons_layout.setOrientation(LinearLayout.HORIZONTAL);
                    filter_vert.setVisibility(View.GONE);
                    filter_hor.setVisibility(View.VISIBLE);
                } else {
                    filter_buttons_layout.setOrientation(LinearLayout.VERTICAL);
                    filter_vert.setVisibility(View.VISIBLE);
                    filter_hor.setVisibility(View.GONE);
                }
                deleteFilterButton.setVisibility(View.VISIBLE);
            } else {
                filter_buttons_layout.setOrientation(LinearLayout.HORIZONTAL);
                filter_hor.setVisibility(View.VISIBLE);
                filter_vert.setVisibility(View.GONE);
                deleteFilterButton.setVisibility(View.GONE);
            }
        }

        @OnClick({R.id.button_deletefilter, R.id.button_deletefilter_vert})
        protected void deleteFilter() {
            // Posts a FilterEvent with false and the current hit count; the vertical delete button
            // is also routed here.
            BusProvider.getBus().post(new FilterEvent(false , searchResult.getHits()));
        }

        @OnClick({R.id.button_startfilter, R.id.button_startfilter_vert})
        protected void filter() {
            // Same event with true, sent by both start buttons.
            BusProvider.getBus().post(new FilterEvent(true, searchResult.getHits()));
        }

    }

    /**
     * Holds the hit count and reference groups for the header; groups may be null, in which case
     * the header hides the related-subjects container.
     */
    public static class ResultSummary {
        int hits;
        List<ReferenceGroup> groups;

        public ResultSummary(int hits, List<ReferenceGroup> groups) {
            this.hits = hits;
            this.groups = groups;
        }

        public int getHits() {
            return hits;
        }

        public List<ReferenceGroup> getGroups() {
            return groups;
        }
    }
}
