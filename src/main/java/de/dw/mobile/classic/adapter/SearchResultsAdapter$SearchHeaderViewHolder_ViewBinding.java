/*
 * Attaches a SearchResultsAdapter.SearchHeaderViewHolder to the views of its header layout and
 * sends clicks on four filter buttons to the holder's filter and deleteFilter methods. The
 * constructor finds each view by resource id, stores it in a holder field or a local field, and
 * installs debouncing click listeners. unbind undoes this: it nulls the fields and detaches the
 * listeners, and it may run only once per binding.
 */
package de.dw.mobile.classic.adapter;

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
   * Holder that receives the views and click calls; set to null by unbind, which is how a second
   * unbind is detected.
   */
  private SearchResultsAdapter.SearchHeaderViewHolder target;

  private View deleteFilterView;
  private View startFilterView;
  /**
   * The vertical buttons have no holder field, so they are kept here only so that unbind can
   * detach their listeners.
   */
  private View startFilterVertView;
  private View deleteFilterVertView;

  public SearchResultsAdapter$SearchHeaderViewHolder_ViewBinding(
      final SearchResultsAdapter.SearchHeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at construction if the id is absent from source, and the quoted text names
    // the field or method in that error.
    target.mRelatedSubjectsContainer = Utils.findRequiredViewAsType(source, R.id.search_header_related_subjects_container, "field 'mRelatedSubjectsContainer'", ViewGroup.class);
    target.mResultCount = Utils.findRequiredViewAsType(source, R.id.search_result_count_tv, "field 'mResultCount'", TextView.class);
    target.filter_hor = Utils.findRequiredView(source, R.id.filterbuttons_horizontal, "field 'filter_hor'");
    target.filter_vert = Utils.findRequiredView(source, R.id.filterbuttons_vertical, "field 'filter_vert'");
    target.filter_buttons_layout = Utils.findRequiredViewAsType(source, R.id.search_result_filterbuttons_linearlayout, "field 'filter_buttons_layout'", LinearLayout.class);
    deleteFilterView = Utils.findRequiredView(source, R.id.button_deletefilter, "field 'deleteFilterButton' and method 'deleteFilter'");
    target.deleteFilterButton = deleteFilterView;
    // The debouncing listener drops taps that arrive too soon after one it has already handled, so
    // a double tap posts one filter event.
    deleteFilterView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.deleteFilter();
      }
    });
    startFilterView = Utils.findRequiredView(source, R.id.button_startfilter, "field 'startFilterButton' and method 'filter'");
    target.startFilterButton = startFilterView;
    startFilterView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.filter();
      }
    });
    // The horizontal and vertical start buttons both call filter, so either layout variant
    // triggers the same action.
    startFilterVertView = Utils.findRequiredView(source, R.id.button_startfilter_vert, "method 'filter'");
    startFilterVertView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.filter();
      }
    });
    deleteFilterVertView = Utils.findRequiredView(source, R.id.button_deletefilter_vert, "method 'deleteFilter'");
    deleteFilterVertView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.deleteFilter();
      }
    });
  }

  @Override
  public void unbind() {
    SearchResultsAdapter.SearchHeaderViewHolder target = this.target;
    // Calling unbind twice throws instead of silently nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelatedSubjectsContainer = null;
    target.mResultCount = null;
    target.filter_hor = null;
    target.filter_vert = null;
    target.filter_buttons_layout = null;
    target.deleteFilterButton = null;
    target.startFilterButton = null;

    // Each listener is an anonymous class that captures target, so it is cleared to stop the views
    // keeping the holder reachable.
    deleteFilterView.setOnClickListener(null);
    deleteFilterView = null;
    startFilterView.setOnClickListener(null);
    startFilterView = null;
    startFilterVertView.setOnClickListener(null);
    startFilterVertView = null;
    deleteFilterVertView.setOnClickListener(null);
    deleteFilterVertView = null;
  }
}
