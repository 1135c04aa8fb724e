/*
 * Inflates the search filter layout and looks up its views once, in the constructor: the content
 * container, four filter images, the time filter picker and the hit count text.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.idmedia.android.newsportal.R;

/** View binding of search_filter.xml. */
public final class SearchFilterBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final View contentContainer;
    public final ImageView filterArticleImg;
    public final ImageView filterVideoImg;
    public final ImageView filterAudioImg;
    public final ImageView filterFotoImg;
    public final NumberPickerView timeFilterPicker;
    public final TextView searchHitsText;

    /**
     * Each lookup searches below rootView and yields null for an id the layout lacks, so the
     * fields are final but may hold null.
     */
    private SearchFilterBinding(FrameLayout rootView) {
        this.rootView = rootView;
        contentContainer = rootView.findViewById(R.id.content_container);
        filterArticleImg = rootView.findViewById(R.id.filter_article_img);
        filterVideoImg = rootView.findViewById(R.id.filter_video_img);
        filterAudioImg = rootView.findViewById(R.id.filter_audio_img);
        filterFotoImg = rootView.findViewById(R.id.filter_foto_img);
        timeFilterPicker = rootView.findViewById(R.id.time_filter_picker);
        searchHitsText = rootView.findViewById(R.id.search_hits_text);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static SearchFilterBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root comes back detached, and the cast requires the layout's
        // root to be a FrameLayout.
        return new SearchFilterBinding((FrameLayout) inflater.inflate(R.layout.search_filter, null, false));
    }
}
