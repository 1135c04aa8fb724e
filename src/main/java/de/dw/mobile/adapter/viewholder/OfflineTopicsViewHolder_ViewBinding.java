/*
 * Wires an OfflineTopicsViewHolder to its layout. The constructor finds the name text and the
 * image by id and reads both colours from the view's context; unbind() later clears the two view
 * references.
 */
package de.dw.mobile.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.views.FontTextView;

public class OfflineTopicsViewHolder_ViewBinding implements Unbinder{

    private OfflineTopicsViewHolder target;

    public OfflineTopicsViewHolder_ViewBinding(OfflineTopicsViewHolder topicsViewHolder, View source) {
        this.target = topicsViewHolder;

        // findRequiredViewAsType throws if the id is missing or the view is not a FontTextView;
        // the quoted field name goes into that exception's message.
        topicsViewHolder.offline_topic_name = Utils.findRequiredViewAsType(source, R.id.offline_topic_name, "field 'offline_topic_name'", FontTextView.class);
        topicsViewHolder.offline_topic_image = Utils.findRequiredViewAsType(source, R.id.offline_topic_image, "field 'offline_topic_image'", ImageView.class);

        Context context = source.getContext();

        topicsViewHolder.white = ContextCompat.getColor(context, R.color.white);
        topicsViewHolder.grey = ContextCompat.getColor(context, R.color.offlinesettingstextcolorgrey);
    }

    @Override
    public void unbind() {
        OfflineTopicsViewHolder target = this.target;
        // Unlike the two other bindings, a second unbind() here throws instead of returning; the
        // colour ints are left as they are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.offline_topic_name = null;
        target.offline_topic_image = null;
    }
}
