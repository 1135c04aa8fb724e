/*
 * Extends the teaser grid adapter to show search results. Positions the base class reports as the
 * header get view type 16 and a SearchHeaderViewHolder; every other position is delegated to the
 * base class. The header holder shows the keyword reference groups, the hit count and the filter
 * buttons, whose clicks post a FilterChangeEvent on the bus. Search data is stored through
 * setSearchResults and dropped by clearResults. Teaser binding is adjusted to hide empty names,
 * whiten non-picture backgrounds, show dates and mirror arrows for right-to-left languages, and
 * teasers are neither selectable nor draggable.
 */
package de.dw.mobile.adapter;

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

import de.dw.mobile.activities.SearchActivity;
import de.dw.mobile.data.BusProvider;
import de.dw.mobile.data.reference.Reference;
import de.dw.mobile.data.reference.ReferenceGroup;
import de.dw.mobile.data.reference.ReferenceGroupType;
import de.dw.mobile.data.teaser.Teaser;
import de.dw.mobile.data.teaser.TeaserType;
import de.dw.mobile.events.FilterChangeEvent;
import de.dw.mobile.utils.LocaleHelper;
import de.dw.mobile.utils.UrlUtils;

import java.util.List;
import java.util.Set;

public class SearchResultsAdapter extends BaseTeaserAdapter {

    private LocaleHelper appConfig;
    private SearchResultsData searchResults;
    /**
     * Read once in the constructor from the language's right-to-left flag, and used for teaser
     * arrows and keyword gravity.
     */
    private boolean rtl;


    @SuppressLint("NewApi")
    public SearchResultsAdapter(Context context, View.OnClickListener clickListener, Set<String> selectedIDs, GridLayoutManager layoutManager) {
        super(context, clickListener, selectedIDs, layoutManager);

        appConfig = n.c.e.a.a(LocaleHelper.class);
        rtl = appConfig.getLanguage().getRtl();
    }

    /**
     * Compares enum constants by identity, so a group with a null type counts as not a keyword
     * group.
     */
    private boolean isKeywordGroup(ReferenceGroup referenceGroup) {
        return ReferenceGroupType.KEYWORDS == referenceGroup.getType();
    }

    @Override
    public void clearResults() {
        // Nulling the data also reopens setSearchResults, which ignores new data while
        // searchResults is set.
        searchResults = null;

        super.clearResults();
    }

    /**
     * Only tablets are adjusted; on phones the buttons keep their layout widths. The usable width
     * is the layout width minus both header margins and the column gaps (plus both landscape
     * margins in landscape), minus the gap between buttons, split per span and then halved. For
     * example, a 1200 px width with 16 px margins and a 24 px column gap in portrait gives 1144;
     * minus a 24 px distance gives 1120; over 2 spans gives 560; so each button gets at least 280
     * px.
     */
    private void updateFilterButtonWidths(SearchHeaderViewHolder searchHeaderViewHolder) {
        if (isTablet()) {
            final double viewWidth;

            if (isPortrait()) {
                viewWidth = (layoutManager.getWidth() - (context.getResources().getDimensionPixelSize(R.dimen.search_filter_button_header_margin) * 2)) - context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margin_between_cols);
            } else {
                viewWidth = (layoutManager.getWidth() - (context.getResources().getDimensionPixelSize(R.dimen.search_filter_button_header_margin) * 2) - (context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margins_landscape) * 2)) - (context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margin_between_cols) * 2);
            }

            double internalWidth = viewWidth - context.getResources().getDimensionPixelSize(R.dimen.filter_buttons_distance);
            double layoutWidth = internalWidth / (double) layoutManager.getSpanCount();

            // The cast binds before the division, so the double is truncated first and then
            // integer-divided: 561.7 becomes 561, then 280.
            int dynamicLayoutWidth = (int) layoutWidth / 2;

            searchHeaderViewHolder.deleteFilterButton.setMinimumWidth(dynamicLayoutWidth);
            searchHeaderViewHolder.startFilterButton.setMinimumWidth(dynamicLayoutWidth);

            // A measure spec of 0 is unspecified with size 0, so each button reports the width its
            // content and minimum width ask for.
            searchHeaderViewHolder.deleteFilterButton.measure(0, 0);
            searchHeaderViewHolder.startFilterButton.measure(0, 0);

            // When the delete button is shown, both buttons are given the larger of the two
            // measured widths so they match.
            if (searchHeaderViewHolder.deleteFilterButton.getVisibility() == View.VISIBLE) {
                if (searchHeaderViewHolder.deleteFilterButton.getMeasuredWidth() > searchHeaderViewHolder.startFilterButton.getMeasuredWidth()) {
                    searchHeaderViewHolder.startFilterButton.setMinimumWidth(searchHeaderViewHolder.deleteFilterButton.getMeasuredWidth());
                } else {
                    searchHeaderViewHolder.deleteFilterButton.setMinimumWidth(searchHeaderViewHolder.startFilterButton.getMeasuredWidth());
                }
            }
        }
    }

    // view holders

    public class SearchHeaderViewHolder extends BaseTeaserAdapter.BaseViewHolder {

        /**
         * ButterKnife.bind fills these package-private fields through the binding class, which
         * also clears them on unbind.
         */
        @BindView(R.id.button_deletefilter)
        View deleteFilterButton;
        @BindView(R.id.button_startfilter)
        View startFilterButton;
        @BindView(R.id.search_header_related_subjects_container)
        ViewGroup mRelatedSubjectsContainer;
        @BindView(R.id.search_result_count_tv)
        TextView mResultCount;

        @BindView(R.id.search_result_filterbuttons_linearlayout)
        LinearLayout filter_buttons_layout;
        @BindView(R.id.filterbuttons_horizontal)
        View filter_hor;
        @BindView(R.id.filterbuttons_vertical)
        View filter_vert;


        public SearchHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The context is cast to SearchActivity, so the adapter must be created with that
            // activity. The layout is chosen once when the holder is created; later binds do not
            // change it, even if the active filters change.
            if (((SearchActivity) SearchResultsAdapter.this.context).hasActiveFilters()) {
                if (view.getResources().getBoolean(R.bool.is_tablet)) {
                    // buttons horizontal on tablets
                    filter_buttons_layout.setOrientation(LinearLayout.HORIZONTAL);
                    filter_vert.setVisibility(View.GONE);
                    filter_hor.setVisibility(View.VISIBLE);
                } else {
                    // buttons vertical on smartphones
                    filter_buttons_layout.setOrientation((LinearLayout.VERTICAL));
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
            // Both handlers send the current hit count, false here and true in filter, so
            // searchResults must already be set when a button is clicked.
            BusProvider.getBus().post(new FilterChangeEvent(false, searchResults.getHitCount()));
        }

        @OnClick({R.id.button_startfilter, R.id.button_startfilter_vert})
        protected void filter() {
            BusProvider.getBus().post(new FilterChangeEvent(true, searchResults.getHitCount()));
        }
    }

    /**
     * Plain holder for the header data; referenceGroups may be null, which onBindViewHolder
     * handles by hiding the related-subjects container.
     */
    public static class SearchResultsData {

        int hitCount;
        List<ReferenceGroup> referenceGroups;

        public SearchResultsData(int hitCount, List<ReferenceGroup> referenceGroups) {
            this.hitCount = hitCount;
            this.referenceGroups = referenceGroups;
        }

        public int getHitCount() {
            return hitCount;
        }

        public List<ReferenceGroup> getReferenceGroups() {
            return referenceGroups;
        }
    }

    // view binding

    @Override
    protected void bindTeaser(TeaserViewHolder teaserViewHolder, Teaser teaser) {
        // The base binding runs first so the changes below override whatever it set.
        super.bindTeaser(teaserViewHolder, teaser);

        // hide the name view for teasers without a name
        if (teaserViewHolder.nameView != null && TextUtils.isEmpty(teaser.getName())) {
            // INVISIBLE keeps the name's space in the layout, while GONE frees it.
            if (isTablet()) {
                teaserViewHolder.nameView.setVisibility(View.INVISIBLE);
            } else {
                teaserViewHolder.nameView.setVisibility(View.GONE);
            }
        }
        // white background for teasers that are not picture teasers
        if (teaserViewHolder.backgroundView != null
                && TeaserType.PICTURETEASER != teaser.getType()) {
            teaserViewHolder.backgroundView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // add date information
        if (teaserViewHolder.dateView != null) {
            if (teaser.getDisplayDate() != null) {
                teaserViewHolder.dateView.setText(UrlUtils.formatDate(teaser.getDisplayDate()));
                teaserViewHolder.dateView.setVisibility(View.VISIBLE);
            } else {
                teaserViewHolder.dateView.setVisibility(View.GONE);
            }
        }
        if (rtl) {
            // Rotating 180 degrees around the Y axis mirrors the arrow horizontally.
            teaserViewHolder.arrowView.setRotationY(180);
        }
    }

    /**
     * Hides the footer actions when they are switched off.
     */
    @Override
    protected void bindTeaserFooter(FooterViewHolder footer, Teaser teaser) {
        super.bindTeaserFooter(footer, teaser);

        // Visibility is set both ways, so a recycled footer is shown again when actions are
        // switched back on.
        int shareVisibility = hideFooterActions ? View.GONE : View.VISIBLE;
        if (footer.footerActions != null) {
            footer.footerActions.setVisibility(shareVisibility);
        }
    }

    @Override
    public void onBindViewHolder(BaseTeaserAdapter.BaseViewHolder baseViewHolder, int position) {
        if (baseViewHolder instanceof SearchHeaderViewHolder) {
            SearchHeaderViewHolder viewHolder = (SearchHeaderViewHolder) baseViewHolder;

            // mirror the arrow for right-to-left layouts
            if (appConfig.getLanguage().getRtl()) {
                viewHolder.arrowView.setRotationY(180);
            }

            // The header is bound from searchResults, so setSearchResults must have run before the
            // header position is bound.
            List<ReferenceGroup> referenceGroups = searchResults.getReferenceGroups();

            if (referenceGroups != null) {
                // A recycled holder still holds the blocks from its previous bind; without
                // clearing them the blocks would pile up on each bind.
                viewHolder.mRelatedSubjectsContainer.removeAllViews();
                viewHolder.mRelatedSubjectsContainer.setVisibility(View.VISIBLE);

                // Counts only the groups shown with a title. Every titled group after the first
                // gets extra top padding: for an untitled A, titled B and titled C, B keeps its
                // padding and C gets the extra space.
                int referenceCount = 0;

                for (ReferenceGroup refGroup : referenceGroups) {

                    // only keyword groups that have references are shown
                    if (!isKeywordGroup(refGroup) || refGroup.getReferences() == null || refGroup.getReferences().size() <= 0) {
                        continue;
                    }
                    // Inflated without attaching, filled with keywords, and only then added to the
                    // container.
                    View background_view = inflater.inflate(R.layout.search_header_reference_block, viewHolder.mRelatedSubjectsContainer, false);
                    TextView refGroupTitle = (TextView) background_view.findViewById(R.id.search_result_header_title);

                    // hide keyword title for a group if there is no title available
                    if (!TextUtils.isEmpty(refGroup.getName())) {
                        refGroupTitle.setVisibility(View.VISIBLE);
                        refGroupTitle.setText(refGroup.getName());
                        if (referenceCount > 0) {
                            refGroupTitle.setPadding(refGroupTitle.getPaddingLeft(), this.context.getResources().getDimensionPixelSize(R.dimen.search_header_padding_bottom), refGroupTitle.getPaddingRight(), refGroupTitle.getPaddingBottom());
                        }
                        referenceCount++;
                    } else {
                        refGroupTitle.setVisibility(View.GONE);
                    }
                    FlowLayout mKeywordContainer = (FlowLayout) background_view.findViewById(R.id.search_header_related_subjects);

                    // align keywords with the reading direction
                    mKeywordContainer.setGravity(rtl ? Gravity.END : Gravity.START);

                    for (Reference reference : refGroup.getReferences()) {
                        // References with empty names are skipped, so a group whose names are all
                        // empty still adds a block holding at most its title.
                        if (!TextUtils.isEmpty(reference.getName())) {
                            final TextView keyword = (TextView) inflater.inflate(R.layout.article_footer_keyword, mKeywordContainer, false);
                            keyword.setText(reference.getName());
                            // The Reference is stored as a tag so the shared click listener can
                            // tell which keyword was tapped.
                            keyword.setTag(R.id.reference, reference);
                            keyword.setOnClickListener(clickListener);

                            mKeywordContainer.addView(keyword);
                        }
                    }
                    viewHolder.mRelatedSubjectsContainer.addView(background_view);
                }
                // If no group qualified, the container is hidden instead of showing an empty area.
                if (viewHolder.mRelatedSubjectsContainer.getChildCount() == 0) {
                    viewHolder.mRelatedSubjectsContainer.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mRelatedSubjectsContainer.setVisibility(View.GONE);
            }
            // size the filter buttons, then show the result count
            updateFilterButtonWidths(viewHolder);

            String resultTextWithPlaceholder = this.context.getResources().getString(R.string.search_hits);
            // The hit count is turned into a String before formatting, so it fills a string
            // placeholder; 42 becomes "42".
            String exactResultText = String.format(resultTextWithPlaceholder, searchResults.getHitCount() + "");
            viewHolder.mResultCount.setText(exactResultText);
        } else {
            super.onBindViewHolder(baseViewHolder, position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseViewHolder baseViewHolder;
        switch (i) {

            // Must match the 16 that getItemViewType returns for the header position.
            case 16: {
                View view = inflater.inflate(R.layout.search_result_header, viewGroup, false);
                baseViewHolder = new SearchHeaderViewHolder(view);
                break;
            }

            default: {
                baseViewHolder = super.onCreateViewHolder(viewGroup, i);
                break;
            }
        }

        return baseViewHolder;
    }

    @Override
    public void refreshData() {
        super.refreshData();

        if (searchResults != null) {
            // Without search data there is no header to redraw, so no extra notification is sent
            // beyond what the base refresh does.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        if (isHeaderPosition(position)) {
            // Header positions are decided by the base class; 16 is the header type handled in
            // onCreateViewHolder.
            itemViewType = 16;
        } else {
            itemViewType = super.getItemViewType(position);
        }
        return itemViewType;
    }

    public void setSearchResults(int hitCount, List<ReferenceGroup> references) {
        // Only the first call after creation or clearResults takes effect; a later call with, say,
        // a new hit count of 50 leaves the stored count unchanged.
        if (searchResults == null) {
            searchResults = new SearchResultsData(hitCount, references);

            notifyDataSetChanged();
        }
    }

    @Override
    protected int getTeaserSpan(Teaser teaser, int teaserResId, int maxSpan, int position) {
        // The resource id passed in is returned unchanged as the span; maxSpan and position are
        // ignored.
        return teaserResId;
    }

    @Override
    protected boolean isTeaserSelectable(Teaser teaser) {
        // Search result teasers can never be selected.
        return false;
    }

    @Override
    protected boolean isTeaserDraggable(Teaser teaser) {
        // Search result teasers can never be dragged.
        return false;
    }
}
