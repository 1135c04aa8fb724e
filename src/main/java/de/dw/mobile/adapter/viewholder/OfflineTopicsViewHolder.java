/*
 * Fills one offline-topic cell. The constructor binds the name text, the image and two colours
 * from the item view, and bind() shows a topic in them: its name goes into the text, and its
 * enabled flag sets the image's visibility and the text colour. bind() must only run after the
 * constructor, because the view fields are null until then.
 */
package de.dw.mobile.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.data.offline.OfflineTopic;
import de.dw.mobile.views.FontTextView;

/**
 * Viewholder for the content of a topic cell
 */

public class OfflineTopicsViewHolder {

    @BindView(R.id.offline_topic_name)
    FontTextView offline_topic_name;
    @BindView(R.id.offline_topic_image)
    ImageView offline_topic_image;

    @BindColor(R.color.white)
    int white;
    @BindColor(R.color.offlinesettingstextcolorgrey)
    int grey;

    private View rootView;

    public OfflineTopicsViewHolder(View itemView) {
        rootView = itemView;
        ButterKnife.bind(this, rootView);
    }

    public void bind(OfflineTopic topic) {

        // Set name
        String name = topic.getName();
        offline_topic_name.setText(name);
        // The name is also used as the content description, so accessibility services read the
        // same text that is shown.
        offline_topic_name.setContentDescription(name);


        if(topic.isEnabled()) {
            offline_topic_image.setVisibility(View.VISIBLE);
            offline_topic_name.setTextColor(white);
        } else {
            // INVISIBLE rather than GONE keeps the image's space in the layout for a disabled
            // topic.
            offline_topic_image.setVisibility(View.INVISIBLE);
            offline_topic_name.setTextColor(grey);
        }
    }
}
