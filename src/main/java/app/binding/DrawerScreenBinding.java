/*
 * Binds the drawer_screen layout, a DrawerLayout that holds a nested main bar, a drawer list, a
 * header row, a navigation view and several frames. bind resolves the children in a fixed order
 * and hands the two included sub-layouts to MainScreenBinding.bind and IconRowBinding.bind. A view
 * missing inside an include is therefore reported by that nested bind, not here. Two frames are
 * optional and may be null, the rest are required, and the DrawerLayout root is exposed under
 * three fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import de.dw.mobile.road.views.ProgressImageView;

import app.queries.LayoutIds;
import app.queries.ViewIds;

public final class DrawerScreenBinding {
  @NonNull
  public final DrawerLayout rootView;

  /**
   * Binding of the view found under toolbar_include, built by MainScreenBinding.bind.
   */
  @NonNull
  public final MainScreenBinding mainBar;

  /**
   * Found under content_frame with no null check, so it is null when the layout lacks that ID.
   */
  @Nullable
  public final View contentFrame;

  /**
   * Found under drawer_frame, and like contentFrame it is null when that view is absent.
   */
  @Nullable
  public final View drawerFrame;

  /**
   * Same object as rootView and drawerLayout.
   */
  @NonNull
  public final DrawerLayout root;

  @NonNull
  public final ListView drawerList;

  @NonNull
  public final IconRowBinding headerBinding;

  @NonNull
  public final ProgressImageView progressImage;

  /**
   * Found under the drawer_content ID; it is not the root.
   */
  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout torveTroContainerMain;

  public DrawerScreenBinding(@NonNull DrawerLayout rootView, @NonNull MainScreenBinding mainBar,
      @Nullable View contentFrame, @Nullable View drawerFrame, @NonNull DrawerLayout root,
      @NonNull ListView drawerList, @NonNull IconRowBinding headerBinding,
      @NonNull ProgressImageView progressImage, @NonNull ConstraintLayout contentRoot,
      @NonNull NavigationView navigationView, @NonNull FrameLayout frame,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout torveTroContainerMain) {
    this.rootView = rootView;
    this.mainBar = mainBar;
    this.contentFrame = contentFrame;
    this.drawerFrame = drawerFrame;
    this.root = root;
    this.drawerList = drawerList;
    this.headerBinding = headerBinding;
    this.progressImage = progressImage;
    this.contentRoot = contentRoot;
    this.navigationView = navigationView;
    this.frame = frame;
    this.drawerLayout = drawerLayout;
    this.torveTroContainerMain = torveTroContainerMain;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached and added afterwards, so the parent's layout parameters apply
   * either way. The parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static DrawerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.drawer_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ViewIds.toolbar_include;
      View mainBar = ViewBindings.findChildViewById(rootView, id);
      if (mainBar == null) {
        break missingId;
      }
      // The nested bind throws its own exception naming the child missing inside the include, so
      // that failure never reaches the missingId exit below. It also needs a CoordinatorLayout at
      // the include's root.
      MainScreenBinding binding_mainBar = MainScreenBinding.bind(mainBar);

      // Not required; may be null.
      View contentFrame = ViewBindings.findChildViewById(rootView, ViewIds.content_frame);

      // Also optional: with no null check, a missing drawer_frame simply yields null.
      View drawerFrame = ViewBindings.findChildViewById(rootView, ViewIds.drawer_frame);

      // A root that is not a DrawerLayout throws ClassCastException here, after only the toolbar
      // include has been checked.
      DrawerLayout root = (DrawerLayout) rootView;

      id = ViewIds.drawer_list;
      ListView drawerList = ViewBindings.findChildViewById(rootView, id);
      if (drawerList == null) {
        break missingId;
      }

      id = ViewIds.header_include;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // As with the main bar, a view missing inside the header include is reported by
      // IconRowBinding.bind itself.
      IconRowBinding binding_headerBinding = IconRowBinding.bind(headerBinding);

      id = ViewIds.progress_image;
      ProgressImageView progressImage = ViewBindings.findChildViewById(rootView, id);
      if (progressImage == null) {
        break missingId;
      }

      id = ViewIds.drawer_content;
      ConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = ViewIds.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = ViewIds.side_frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.torve_tro_container_main;
      FrameLayout torveTroContainerMain = ViewBindings.findChildViewById(rootView, id);
      if (torveTroContainerMain == null) {
        break missingId;
      }

      // The same root is passed for rootView, root and drawerLayout.
      return new DrawerScreenBinding(root, binding_mainBar, contentFrame,
          drawerFrame, root, drawerList, binding_headerBinding, progressImage, contentRoot,
          navigationView, frame, root, torveTroContainerMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
