/*
 * Connects an OfflineTopicsViewHolder to its views: the constructor finds the name and image views
 * in the source view, throwing if either id is missing or of the wrong type, and resolves both
 * colours from the source's context; unbind later drops the view references.
 */
package de.dw.mobile.classic.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.shared.views.FontTextView;

public class OfflineTopicsViewHolder_ViewBinding implements Unbinder {

    private OfflineTopicsViewHolder target;

    public OfflineTopicsViewHolder_ViewBinding(OfflineTopicsViewHolder target, View source) {
        this.target = target;

        target.offline_topic_name = Utils.findRequiredViewAsType(source, R.id.offline_topic_name, "field 'offline_topic_name'", FontTextView.class);
        target.offline_topic_image = Utils.findRequiredViewAsType(source, R.id.offline_topic_image, "field 'offline_topic_image'", ImageView.class);

        Context context = source.getContext();
        target.white = ContextCompat.getColor(context, R.color.white);
        target.grey = ContextCompat.getColor(context, R.color.offlinesettingstextcolorgrey);
    }

    @Override
    public void unbind() {
        OfflineTopicsViewHolder target = this.target;
        // Because target is nulled on the first call, a second unbind throws; the colour ints stay
        // set because they hold no views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.offline_topic_name = null;
        target.offline_topic_image = null;
    }
}
