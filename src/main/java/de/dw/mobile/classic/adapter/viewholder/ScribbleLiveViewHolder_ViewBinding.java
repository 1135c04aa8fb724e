/*
 * Finds the WebView by id in the source view and stores it in the holder's public field, throwing
 * if the view is absent or not a WebView.
 */
package de.dw.mobile.classic.adapter.viewholder;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.idmedia.android.newsportal.R;

public class ScribbleLiveViewHolder_ViewBinding implements Unbinder {

  public ScribbleLiveViewHolder_ViewBinding(ScribbleLiveViewHolder target, View source) {

    target.mBodyWv = Utils.findRequiredViewAsType(source, R.id.comment_scribblelive_wv, "field 'mBodyWv'", WebView.class);

  }

  @Override
  public void unbind() {


  }
}
