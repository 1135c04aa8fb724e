/*
 * Binds the tabs layout: a ConstraintLayout root holding a top frame, a section title, a content
 * frame and a TabLayout. inflate builds the tree from LayoutIds.tabs, attaches it when asked and
 * hands it to bind. bind checks the four children in order and throws a NullPointerException
 * naming the first one missing. Only the three-argument inflate exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import de.dw.mobile.road.views.FontTextView;

import app.queries.LayoutIds;
import app.queries.ViewIds;

public final class TabsBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under top_container.
   */
  @NonNull
  public final FrameLayout frame;

  /**
   * Found under section_title.
   */
  @NonNull
  public final FontTextView title;

  /**
   * Found under tab_content_container, a different view from the top frame.
   */
  @NonNull
  public final FrameLayout frame2;

  @NonNull
  public final TabLayout tabs;

  public TabsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frame,
      @NonNull FontTextView title, @NonNull FrameLayout frame2, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.frame = frame;
    this.title = title;
    this.frame2 = frame2;
    this.tabs = tabs;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated detached. With attachToParent true it is added to parent, which must then
   * be non-null.
   */
  @NonNull
  public static TabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ViewIds.top_container;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.section_title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.tab_content_container;
      FrameLayout frame2 = ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
        break missingId;
      }

      id = ViewIds.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, which throws ClassCastException for any other root
      // type.
      return new TabsBinding((ConstraintLayout) rootView, frame, title, frame2, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
