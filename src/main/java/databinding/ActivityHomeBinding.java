/*
 * Holds typed references to the views of the activity_home layout, found once when the binding is
 * made so callers do not look them up by id. inflate creates the layout and hands its root to
 * bind. bind finds each required child view, throws with the missing view's resource name if any
 * is absent, and only then builds the binding through the private constructor. The root is taken
 * as a CoordinatorLayout and returned by getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>activity_home</code> (res/layout/activity_home.xml).
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; every field below is a view found inside it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /** Id <code>activityHomeNavigationHost</code>. */
  @NonNull
  public final FrameLayout activityHomeNavigationHost;

  /** Id <code>appBar</code>. */
  @NonNull
  public final AppBarLayout appBar;

  /** Id <code>bottom_navigation</code>. */
  @NonNull
  public final BottomNavigationView bottomNavigation;

  /** Id <code>button_unread_favorite</code>. */
  @NonNull
  public final ExtendedFloatingActionButton buttonUnreadFavorite;

  /** Id <code>nearby_button</code>. */
  @NonNull
  public final MaterialButton nearbyButton;

  /** Id <code>new_button</code>. */
  @NonNull
  public final MaterialButton newButton;

  /** Id <code>new_feature_indicator</code>. */
  @NonNull
  public final View newFeatureIndicator;

  /** Id <code>popular_button</code>. */
  @NonNull
  public final MaterialButton popularButton;

  /** Id <code>search_field</code>. */
  @NonNull
  public final ComposeView searchField;

  /** Id <code>shelf_title</code>. */
  @NonNull
  public final TextView shelfTitle;

  /** Id <code>sorting_fab_menu</code>. */
  @NonNull
  public final LinearLayout sortingFabMenu;

  /** Id <code>tab_layout</code>. */
  @NonNull
  public final ComposeView tabLayout;

  /** Id <code>toolbar</code>. */
  @NonNull
  public final MaterialToolbar toolbar;

  /** Id <code>tour_starter</code>. */
  @NonNull
  public final FrameLayout tourStarter;

  /**
   * Private, so a binding exists only after bind has found every view; all fields are final and
   * set once here.
   */
  private ActivityHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout activityHomeNavigationHost, @NonNull AppBarLayout appBar, @NonNull BottomNavigationView bottomNavigation, @NonNull ExtendedFloatingActionButton buttonUnreadFavorite, @NonNull MaterialButton nearbyButton, @NonNull MaterialButton newButton, @NonNull View newFeatureIndicator, @NonNull MaterialButton popularButton, @NonNull ComposeView searchField, @NonNull TextView shelfTitle, @NonNull LinearLayout sortingFabMenu, @NonNull ComposeView tabLayout, @NonNull MaterialToolbar toolbar, @NonNull FrameLayout tourStarter) {
    this.rootView = rootView;
    this.activityHomeNavigationHost = activityHomeNavigationHost;
    this.appBar = appBar;
    this.bottomNavigation = bottomNavigation;
    this.buttonUnreadFavorite = buttonUnreadFavorite;
    this.nearbyButton = nearbyButton;
    this.newButton = newButton;
    this.newFeatureIndicator = newFeatureIndicator;
    this.popularButton = popularButton;
    this.searchField = searchField;
    this.shelfTitle = shelfTitle;
    this.sortingFabMenu = sortingFabMenu;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tourStarter = tourStarter;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated detached and gets no container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards, because inflating with attach would
    // return the parent instead of the layout's root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id before searching, so when a view is null the break leaves the block with
    // id still naming the missing view. The views are checked in a fixed order, so only the first
    // missing one is reported.
    missingId: {
      id = R.id.activityHomeNavigationHost;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // instead of throwing when no view has the id.
      FrameLayout activityHomeNavigationHost = ViewBindings.findChildViewById(rootView, id);
      if (activityHomeNavigationHost == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.button_unread_favorite;
      ExtendedFloatingActionButton buttonUnreadFavorite = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnreadFavorite == null) {
        break missingId;
      }

      id = R.id.nearby_button;
      MaterialButton nearbyButton = ViewBindings.findChildViewById(rootView, id);
      if (nearbyButton == null) {
        break missingId;
      }

      id = R.id.new_button;
      MaterialButton newButton = ViewBindings.findChildViewById(rootView, id);
      if (newButton == null) {
        break missingId;
      }

      id = R.id.new_feature_indicator;
      // Typed only as View, so any kind of view with this id in the layout satisfies the binding.
      View newFeatureIndicator = ViewBindings.findChildViewById(rootView, id);
      if (newFeatureIndicator == null) {
        break missingId;
      }

      id = R.id.popular_button;
      MaterialButton popularButton = ViewBindings.findChildViewById(rootView, id);
      if (popularButton == null) {
        break missingId;
      }

      id = R.id.search_field;
      // The search field and tab layout are Compose hosts; the binding only finds them and does
      // not set their content.
      ComposeView searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.shelf_title;
      TextView shelfTitle = ViewBindings.findChildViewById(rootView, id);
      if (shelfTitle == null) {
        break missingId;
      }

      id = R.id.sorting_fab_menu;
      LinearLayout sortingFabMenu = ViewBindings.findChildViewById(rootView, id);
      if (sortingFabMenu == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      ComposeView tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tour_starter;
      FrameLayout tourStarter = ViewBindings.findChildViewById(rootView, id);
      if (tourStarter == null) {
        break missingId;
      }

      // Reached only when all fourteen child views were found. The cast requires the root to be a
      // CoordinatorLayout and throws ClassCastException otherwise.
      return new ActivityHomeBinding((CoordinatorLayout) rootView, activityHomeNavigationHost, appBar, bottomNavigation, buttonUnreadFavorite, nearbyButton, newButton, newFeatureIndicator, popularButton, searchField, shelfTitle, sortingFabMenu, tabLayout, toolbar, tourStarter);
    }
    // getResourceName gives the full package:type/name form of the missing id, so an absent
    // toolbar yields a message ending in :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
