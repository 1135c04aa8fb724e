/*
 * Wires click handlers of SearchFilterActivity to six views in its layout: a delete-filters
 * button, a filter button, and article, video, audio and photo images. The constructor finds each
 * view by id under the source view, keeps a reference to it and installs a debouncing listener
 * that calls the matching activity method. unbind later removes every listener and clears every
 * reference. All four media images call the same toggleMediaSwitchArticle method with the clicked
 * view cast to ImageView, so any difference between them lies in the view passed.
 */
package de.dw.mobile.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.idmedia.android.newsportal.R;

public final class SearchFilterActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the clicks; set to null by unbind.
     */
    private SearchFilterActivity target;

    /**
     * Each view field is kept only so unbind can remove its listener and drop the reference.
     */
    private View deleteFiltersButton;
    private View filterButton;
    private View articleToggle;
    private View videoToggle;
    private View audioToggle;
    private View fotoToggle;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's window can be
     * found.
     */
    public SearchFilterActivity_ViewBinding(SearchFilterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchFilterActivity_ViewBinding(final SearchFilterActivity target, View source) {
        this.target = target;

        View view;

        // Click Listeners
        view = Utils.findRequiredView(source, R.id.button_delete_filters, "method 'resetFilters'");
        // findRequiredView throws when the id is missing, putting the given description in the
        // message; the found view is kept here for unbind.
        deleteFiltersButton = view;
        // DebouncingOnClickListener ignores a further click that arrives before it re-enables, so
        // a quick double tap calls resetFilters only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resetFilters();
            }
        });

        view = Utils.findRequiredView(source, R.id.button_filter, "method 'filter'");
        filterButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filter();
            }
        });

        view = Utils.findRequiredView(source, R.id.filter_article_img, "method 'toggleMediaSwitchArticle'");
        this.articleToggle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to ImageView and throws, with a message naming
                // doClick and toggleMediaSwitchArticle, if the view is of another type.
                target.toggleMediaSwitchArticle(Utils.castParam(p0, "doClick", 0, "toggleMediaSwitchArticle", 0, ImageView.class));
            }
        });

        // The video, audio and photo images reuse the same target method, and their description
        // strings name it too, so an error for any missing id says toggleMediaSwitchArticle.
        view = Utils.findRequiredView(source, R.id.filter_video_img, "method 'toggleMediaSwitchArticle'");
        this.videoToggle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleMediaSwitchArticle(Utils.castParam(p0, "doClick", 0, "toggleMediaSwitchArticle", 0, ImageView.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.filter_audio_img, "method 'toggleMediaSwitchArticle'");
        this.audioToggle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleMediaSwitchArticle(Utils.castParam(p0, "doClick", 0, "toggleMediaSwitchArticle", 0, ImageView.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.filter_foto_img, "method 'toggleMediaSwitchArticle'");
        this.fotoToggle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleMediaSwitchArticle(Utils.castParam(p0, "doClick", 0, "toggleMediaSwitchArticle", 0, ImageView.class));
            }
        });
    }

    @Override
    public void unbind() {
        // unbind must run at most once: a second call finds the view fields already null and
        // throws a NullPointerException.
        this.target = null;

        // Removing each listener drops the anonymous listeners, which capture target as a final
        // parameter; nulling the field then releases the view.
        deleteFiltersButton.setOnClickListener(null);
        deleteFiltersButton = null;
        filterButton.setOnClickListener(null);
        filterButton = null;
        articleToggle.setOnClickListener(null);
        articleToggle = null;
        videoToggle.setOnClickListener(null);
        videoToggle = null;
        audioToggle.setOnClickListener(null);
        audioToggle = null;
        fotoToggle.setOnClickListener(null);
        fotoToggle = null;
    }

}
