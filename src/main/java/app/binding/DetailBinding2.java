/*
 * Gives typed access to the views of the detail_2 layout: a header, a title, a divider, a progress
 * image, a section, a subtitle and a footer under a ConstraintLayout root. inflate creates the
 * tree without attaching it, adds it to the parent when asked, then calls bind. bind checks the
 * children in a fixed order and throws for the first one that is absent. Only the three-argument
 * inflate exists, so callers always pass a parent, which may be null, and the attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import de.dw.mobile.road.views.FontTextView;
import de.dw.mobile.road.views.ProgressImageView;

import app.queries.LayoutIds;
import app.queries.ViewIds;

public final class DetailBinding2 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final FontTextView title;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressImageView progress;

  @NonNull
  public final ConstraintLayout sectionOne;

  /**
   * Holds the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout rootContent;

  @NonNull
  public final FontTextView subtitle;

  @NonNull
  public final ConstraintLayout footer;

  public DetailBinding2(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout header,
      @NonNull FontTextView title, @NonNull View divider, @NonNull ProgressImageView progress,
      @NonNull ConstraintLayout sectionOne, @NonNull ConstraintLayout rootContent,
      @NonNull FontTextView subtitle, @NonNull ConstraintLayout footer) {
    this.rootView = rootView;
    this.header = header;
    this.title = title;
    this.divider = divider;
    this.progress = progress;
    this.sectionOne = sectionOne;
    this.rootContent = rootContent;
    this.subtitle = subtitle;
    this.footer = footer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent with attachToRoot false lets the parent's type set the root's layout parameters
   * without adding it. The parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static DetailBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.detail_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailBinding2 bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ViewIds.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.progress;
      ProgressImageView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ViewIds.section_one;
      ConstraintLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      // rootContent needs no lookup because it is the root itself. The cast throws
      // ClassCastException for any other root type, and because it sits between the section_one
      // and subtitle checks, a wrong root type only shows up after the first five children are
      // found.
      ConstraintLayout rootContent = (ConstraintLayout) rootView;

      id = ViewIds.subtitle;
      FontTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      return new DetailBinding2(rootContent, header, title, divider, progress,
          sectionOne, rootContent, subtitle, footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
