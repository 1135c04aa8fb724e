/*
 * Wires click handlers for a SearchFilterActivity in the style of ButterKnife. The constructor
 * finds six required views in the given root. Two buttons call resetFilters and filter, and four
 * media images all call toggleMediaSwitchArticle with the clicked view as an ImageView, so that
 * method must tell the images apart by the view it receives. unbind removes every listener and may
 * run only once.
 */
package de.dw.mobile.classic.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.idmedia.android.newsportal.R;

public final class SearchFilterActivity_ViewBinding implements Unbinder {
    private SearchFilterActivity target;
    private View deleteFiltersButton;
    private View filterButton;
    private View articleFilterView;
    private View videoFilterView;
    private View audioFilterView;
    private View fotoFilterView;

    public SearchFilterActivity_ViewBinding(SearchFilterActivity searchFilterActivity) {
        // The window's decor view is only usable once the activity's content is set, so this
        // constructor must run after setContentView.
        this(searchFilterActivity, searchFilterActivity.getWindow().getDecorView());
    }

    public SearchFilterActivity_ViewBinding(final SearchFilterActivity target, View view) {
        this.target = target;
        // findRequiredView throws if the id is absent from the root, and the description names the
        // handler in the error.
        this.deleteFiltersButton = Utils.findRequiredView(view, R.id.button_delete_filters, "method 'resetFilters'");
        // Debouncing drops a rapid second tap, so a double tap runs resetFilters only once.
        this.deleteFiltersButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.resetFilters();
            }
        });
        this.filterButton = Utils.findRequiredView(view, R.id.button_filter, "method 'filter'");
        this.filterButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.filter();
            }
        });
        this.articleFilterView = Utils.findRequiredView(view, R.id.filter_article_img, "method 'toggleMediaSwitchArticle'");
        this.articleFilterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // castParam hands the clicked view on as an ImageView and throws with a
                // descriptive message if it is another type.
                target.toggleMediaSwitchArticle(Utils.castParam(view, "doClick", 0, "toggleMediaSwitchArticle", 0, ImageView.class));
            }
        });
        // The video, audio and foto images share the article handler, so adding a media type means
        // adding another block of the same form.
        this.videoFilterView = Utils.findRequiredView(view, R.id.filter_video_img, "method 'toggleMediaSwitchArticle'");
        this.videoFilterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toggleMediaSwitchArticle(Utils.castParam(view, "doClick", 0, "toggleMediaSwitchArticle", 0, ImageView.class));
            }
        });
        this.audioFilterView = Utils.findRequiredView(view, R.id.filter_audio_img, "method 'toggleMediaSwitchArticle'");
        this.audioFilterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toggleMediaSwitchArticle(Utils.castParam(view, "doClick", 0, "toggleMediaSwitchArticle", 0, ImageView.class));
            }
        });
        this.fotoFilterView = Utils.findRequiredView(view, R.id.filter_foto_img, "method 'toggleMediaSwitchArticle'");
        this.fotoFilterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toggleMediaSwitchArticle(Utils.castParam(view, "doClick", 0, "toggleMediaSwitchArticle", 0, ImageView.class));
            }
        });
    }

    @Override
    public void unbind() {
        // A second call finds no target and throws, as ButterKnife's generated bindings do.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated call throws at the check above before it
        // touches the already-nulled views.
        target = null;
        // Removing the listener drops the anonymous class's reference to the target activity.
        deleteFiltersButton.setOnClickListener(null);
        deleteFiltersButton = null;
        filterButton.setOnClickListener(null);
        filterButton = null;
        articleFilterView.setOnClickListener(null);
        articleFilterView = null;
        videoFilterView.setOnClickListener(null);
        videoFilterView = null;
        audioFilterView.setOnClickListener(null);
        audioFilterView = null;
        fotoFilterView.setOnClickListener(null);
        fotoFilterView = null;
    }
}
