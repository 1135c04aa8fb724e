/*
 * Holds typed references to the 29 child views of a scrolling layout rooted in a ConstraintLayout.
 * inflate creates the layout detached, optionally adds it to the parent, then passes the root to
 * bind. bind walks the ids in constructor order. The 21 required views are null-checked and stop
 * the walk at the first miss; the 8 optional ones (captionText, badgeText, itemLayout, unitText,
 * dateText, timeText, rowLayout, scrollView) are kept even when null. One labeled block and one
 * throw site report whichever required id was absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import de.dw.mobile.road.views.FontTextView;
import androidx.viewbinding.ViewBindings;
import app.queries.LayoutIds;
import app.queries.ViewIds;

public final class ScrollLayoutBinding {
  @NonNull
  public final FontTextView amountText;

  @NonNull
  public final SwitchCompat enabledSwitch;

  @NonNull
  public final ConstraintLayout actionLayout;

  @Nullable
  public final FontTextView badgeText;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @Nullable
  public final FontTextView captionText;

  @NonNull
  public final FontTextView codeText;

  @Nullable
  public final FontTextView dateText;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Typed only as View, so bind applies no cast and any view type with this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final FontTextView hintText;

  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final FontTextView infoText;

  @Nullable
  public final ConstraintLayout itemLayout;

  @NonNull
  public final FontTextView labelText;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final FontTextView noteText;

  @NonNull
  public final FontTextView nameText;

  @NonNull
  public final ConstraintLayout headerLayout;

  @Nullable
  public final ConstraintLayout rowLayout;

  /**
   * Nullable like the other optional views, so code that scrolls must handle its absence.
   */
  @Nullable
  public final NestedScrollView scrollView;

  @NonNull
  public final SwitchCompat toggleSwitch;

  @NonNull
  public final FontTextView priceText;

  @NonNull
  public final FontTextView subtitleText;

  @Nullable
  public final FontTextView timeText;

  @NonNull
  public final FontTextView titleText;

  @Nullable
  public final FontTextView unitText;

  @NonNull
  public final FontTextView valueText;

  @NonNull
  public final ConstraintLayout root;

  public ScrollLayoutBinding(@NonNull final ConstraintLayout root,
      @NonNull final FontTextView titleText, @NonNull final FontTextView subtitleText,
      @NonNull final ConstraintLayout headerLayout, @NonNull final FontTextView valueText,
      @NonNull final ConstraintLayout contentLayout, @Nullable final FontTextView captionText,
      @NonNull final FrameLayout frameContainer, @Nullable final FontTextView badgeText,
      @NonNull final View divider, @Nullable final ConstraintLayout itemLayout,
      @NonNull final FontTextView labelText, @NonNull final FontTextView hintText,
      @NonNull final ConstraintLayout detailLayout, @NonNull final FontTextView priceText,
      @NonNull final FontTextView amountText, @Nullable final FontTextView unitText,
      @Nullable final FontTextView dateText, @Nullable final FontTextView timeText,
      @NonNull final SwitchCompat enabledSwitch, @NonNull final ConstraintLayout actionLayout,
      @NonNull final FontTextView nameText, @NonNull final FontTextView codeText,
      @NonNull final ConstraintLayout footerLayout, @NonNull final FontTextView infoText,
      @NonNull final FontTextView noteText, @NonNull final SwitchCompat toggleSwitch,
      @Nullable final ConstraintLayout rowLayout, @NonNull final ConstraintLayout bottomLayout,
      @Nullable final NestedScrollView scrollView) {
    this.root = root;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.headerLayout = headerLayout;
    this.valueText = valueText;
    this.contentLayout = contentLayout;
    this.captionText = captionText;
    this.frameContainer = frameContainer;
    this.badgeText = badgeText;
    this.divider = divider;
    this.itemLayout = itemLayout;
    this.labelText = labelText;
    this.hintText = hintText;
    this.detailLayout = detailLayout;
    this.priceText = priceText;
    this.amountText = amountText;
    this.unitText = unitText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.enabledSwitch = enabledSwitch;
    this.actionLayout = actionLayout;
    this.nameText = nameText;
    this.codeText = codeText;
    this.footerLayout = footerLayout;
    this.infoText = infoText;
    this.noteText = noteText;
    this.toggleSwitch = toggleSwitch;
    this.rowLayout = rowLayout;
    this.bottomLayout = bottomLayout;
    this.scrollView = scrollView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScrollLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // false is always passed, so the parent only supplies layout parameters. When attachToParent
    // is true, parent must be non-null or addView throws NullPointerException.
    final var root = inflater.inflate(LayoutIds.scroll_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing required view throws with the root already added to
    // the parent.
    return bind(root);
  }

  @NonNull
  public static ScrollLayoutBinding bind(@NonNull final View rootView) {
    int id;
    // id is reassigned before every required lookup, so a break leaves it holding the id that
    // failed. For example, if title_text resolves but subtitle_text does not, the second
    // assignment is the last one and the message names subtitle_text.
    missingId: {
      id = ViewIds.title_text;
      final var titleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = ViewIds.subtitle_text;
      final var subtitleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      id = ViewIds.header_layout;
      final var headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      id = ViewIds.value_text;
      final var valueText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }
      id = ViewIds.content_layout;
      final var contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      {
        // Optional views are looked up without a null check.
        final var captionText = (FontTextView) ViewBindings.findChildViewById(rootView, ViewIds.caption_text);
        // The nested blocks only scope the local variables. A break from any depth still leaves
        // missingId and reaches the throw with id already set.
        id = ViewIds.frame_container;
        final var frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (frameContainer == null) {
          break missingId;
        }
        // Optional lookups never touch id, so at a break it can only hold the id of a required
        // view.
        final var badgeText = (FontTextView) ViewBindings.findChildViewById(rootView, ViewIds.badge_text);
        id = ViewIds.divider;
        // No cast here, which matches the View-typed divider field.
        final var divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
          break missingId;
        }
        // itemLayout is cast to ConstraintLayout when present; a view of another type under this
        // id throws ClassCastException rather than yielding null.
        final var itemLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, ViewIds.item_layout);
        id = ViewIds.label_text;
        final var labelText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
        if (labelText == null) {
          break missingId;
        }
        id = ViewIds.hint_text;
        final var hintText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
        if (hintText == null) {
          break missingId;
        }
        id = ViewIds.detail_layout;
        final var detailLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (detailLayout == null) {
          break missingId;
        }
        id = ViewIds.price_text;
        final var priceText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
        if (priceText == null) {
          break missingId;
        }
        id = ViewIds.amount_text;
        final var amountText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
        if (amountText == null) {
          break missingId;
        }
        {
          // unitText, dateText and timeText may each be null and go to the constructor unchanged.
          final var unitText = (FontTextView) ViewBindings.findChildViewById(rootView, ViewIds.unit_text);
          final var dateText = (FontTextView) ViewBindings.findChildViewById(rootView, ViewIds.date_text);
          final var timeText = (FontTextView) ViewBindings.findChildViewById(rootView, ViewIds.time_text);
          // Both switch lookups cast to SwitchCompat, so a view of another class under this id
          // throws ClassCastException instead of taking the missing-view path.
          id = ViewIds.enabled_switch;
          final var enabledSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
          if (enabledSwitch == null) {
            break missingId;
          }
          id = ViewIds.action_layout;
          final var actionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
          if (actionLayout == null) {
            break missingId;
          }
          id = ViewIds.name_text;
          final var nameText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
          if (nameText == null) {
            break missingId;
          }
          id = ViewIds.code_text;
          final var codeText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
          if (codeText == null) {
            break missingId;
          }
          id = ViewIds.footer_layout;
          final var footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
          if (footerLayout == null) {
            break missingId;
          }
          id = ViewIds.info_text;
          final var infoText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
          if (infoText == null) {
            break missingId;
          }
          id = ViewIds.note_text;
          final var noteText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
          if (noteText == null) {
            break missingId;
          }
          id = ViewIds.toggle_switch;
          final var toggleSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
          if (toggleSwitch == null) {
            break missingId;
          }
          // rowLayout is optional and sits between two required lookups; its absence does not
          // affect id.
          final var rowLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, ViewIds.row_layout);
          id = ViewIds.bottom_layout;
          final var bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
          if (bottomLayout == null) {
            break missingId;
          }
          // scrollView is the last lookup, and an absent one still lets construction proceed
          // because nothing checks it.
          final var scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, ViewIds.scroll_view);
          // Reached only after all 21 required lookups succeed. The root cast requires the layout
          // root to be a ConstraintLayout.
          return new ScrollLayoutBinding((ConstraintLayout) rootView, titleText, subtitleText,
              headerLayout, valueText, contentLayout, captionText, frameContainer,
              badgeText, divider, itemLayout, labelText, hintText, detailLayout,
              priceText, amountText, unitText, dateText, timeText, enabledSwitch,
              actionLayout, nameText, codeText, footerLayout, infoText, noteText,
              toggleSwitch, rowLayout, bottomLayout, scrollView);
        }
      }
    }
    // Reached only through a break. For example, if every view up to amount_text exists but
    // enabled_switch does not, id is that switch's id and the message carries its resource name.
    final var missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
