/*
 * Fills one offline-topic row: the constructor binds the name text, the image and two colours
 * through ButterKnife, then bind copies the topic's name into the text and its content description
 * and lets the enabled flag pick image visibility and text colour.
 */
package de.dw.mobile.classic.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.classic.data.offline.OfflineTopic;
import de.dw.mobile.shared.views.FontTextView;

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

    public OfflineTopicsViewHolder(View view) {
        rootView = view;
        ButterKnife.bind(this, view);
    }

    public void bind(OfflineTopic topic) {
        final String title = topic.getName();
        offline_topic_name.setText(title);

        offline_topic_name.setContentDescription(title);

        if(topic.isEnabled()) {
            offline_topic_image.setVisibility(View.VISIBLE);
            offline_topic_name.setTextColor(white);
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so enabled and disabled rows
            // line up; the name turns grey.
            offline_topic_image.setVisibility(View.INVISIBLE);
            offline_topic_name.setTextColor(grey);
        }
    }


}
