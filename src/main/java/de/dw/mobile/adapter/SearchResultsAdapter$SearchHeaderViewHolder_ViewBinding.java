/*
 * Binds a SearchHeaderViewHolder to the views inside a source view. It looks up each view by id,
 * stores five of them on the holder's fields, and attaches click listeners so that both delete
 * buttons call deleteFilter and both start buttons call filter. The four button views are also
 * kept in this object's own fields, because unbind must later detach their listeners. unbind works
 * only once, since it clears target and a second call finds it null.
 */
package de.dw.mobile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.idmedia.android.newsportal.R;

public class SearchResultsAdapter$SearchHeaderViewHolder_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can remove the listeners; the two vertical buttons are held here alone
     * and are never assigned to a field of target.
     */
    private View deleteFilterButtonView;
    private View startFilterButtonView;
    private View startFilterVertButtonView;
    private View deleteFilterVertButtonView;
    private SearchResultsAdapter.SearchHeaderViewHolder target;

    public SearchResultsAdapter$SearchHeaderViewHolder_ViewBinding(final SearchResultsAdapter.SearchHeaderViewHolder target, View source) {
        this.target = target;
        // Each lookup requires the id to exist in source with the expected type; the quoted text
        // names the field or method in the error thrown when it does not.
        target.mRelatedSubjectsContainer = Utils.findRequiredViewAsType(source, R.id.search_header_related_subjects_container, "field 'mRelatedSubjectsContainer'", ViewGroup.class);
        target.mResultCount = Utils.findRequiredViewAsType(source, R.id.search_result_count_tv, "field 'mResultCount'", TextView.class);
        target.filter_hor = Utils.findRequiredView(source, R.id.filterbuttons_horizontal, "field 'filter_hor'");
        target.filter_vert = Utils.findRequiredView(source, R.id.filterbuttons_vertical, "field 'filter_vert'");
        target.filter_buttons_layout = Utils.findRequiredViewAsType(source, R.id.search_result_filterbuttons_linearlayout, "field 'filter_buttons_layout'", LinearLayout.class);
        // The chained assignment puts the same view both on target and in this object's field.
        deleteFilterButtonView = target.deleteFilterButton = Utils.findRequiredView(source, R.id.button_deletefilter, "field 'deleteFilterButton' and method 'deleteFilter'");
        // The debouncing listener drops clicks that arrive before a previous click has finished
        // being handled, so a quick double tap calls the target method once.
        deleteFilterButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.deleteFilter();
            }
        });
        startFilterButtonView = target.startFilterButton = Utils.findRequiredView(source, R.id.button_startfilter, "field 'startFilterButton' and method 'filter'");
        startFilterButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.filter();
            }
        });
        startFilterVertButtonView = Utils.findRequiredView(source, R.id.button_startfilter_vert, "method 'filter'");
        startFilterVertButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.filter();
            }
        });
        deleteFilterVertButtonView = Utils.findRequiredView(source, R.id.button_deletefilter_vert, "method 'deleteFilter'");
        deleteFilterVertButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.deleteFilter();
            }
        });
    }

    @Override
    public void unbind() {
        SearchResultsAdapter.SearchHeaderViewHolder target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRelatedSubjectsContainer = null;
        target.mResultCount = null;
        target.filter_hor = null;
        target.filter_vert = null;
        target.filter_buttons_layout = null;
        target.deleteFilterButton = null;
        target.startFilterButton = null;
        deleteFilterButtonView.setOnClickListener(null);
        deleteFilterButtonView = null;
        startFilterButtonView.setOnClickListener(null);
        startFilterButtonView = null;
        startFilterVertButtonView.setOnClickListener(null);
        startFilterVertButtonView = null;
        deleteFilterVertButtonView.setOnClickListener(null);
        deleteFilterVertButtonView = null;
    }
}
