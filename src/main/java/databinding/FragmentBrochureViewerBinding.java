/*
 * Binds the fragment_brochure_viewer layout, a coordinator root with an action button, app bar,
 * toolbar, tabs, bottom sheet, brochure pager, swipe overlay, thumbnail, title, offers list,
 * progress bar, next-brochure button, infinite-scroll views and an included store address layout.
 * inflate builds the views and passes the root to bind. bind resolves all sixteen children in
 * alphabetical order of their field names and wraps the included one in a StoreAddressBinding. The
 * first child it cannot find is named in a NullPointerException, so a returned binding has every
 * field set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.taltatia.feature.quamebex.widget.NextBrochureButton;
import com.taltatia.images.view.TaltatiaImageView;
import com.taltatia.kaufda.R;
import com.taltatia.kaufda.quamebex.widget.BrochureSwipeOverlay;

/**
 * Generated view binding for layout <code>fragment_brochure_viewer</code> (res/layout/fragment_brochure_viewer.xml).
 */
public final class FragmentBrochureViewerBinding implements ViewBinding {
  /**
   * The layout root, exposed through getRoot as a CoordinatorLayout; the cast from the given view
   * happens only when the binding is built.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /** Id <code>action_button</code>. */
  @NonNull
  public final MaterialButton actionButton;

  /** Id <code>appBar</code>. */
  @NonNull
  public final AppBarLayout appBar;

  /** Id <code>bottom_sheet_details</code>. */
  @NonNull
  public final NestedScrollView bottomSheetDetails;

  /** Id <code>brochure_pager</code>. */
  @NonNull
  public final ViewPager brochurePager;

  /** Id <code>brochure_swipe_overlay</code>. */
  @NonNull
  public final BrochureSwipeOverlay brochureSwipeOverlay;

  /** Id <code>brochure_thumbnail</code>. */
  @NonNull
  public final TaltatiaImageView brochureThumbnail;

  /** Id <code>brochure_title</code>. */
  @NonNull
  public final TextView brochureTitle;

  /** Id <code>infinite_scroll_navigation</code>. */
  @NonNull
  public final View infiniteScrollNavigation;

  /** Id <code>infinite_scroll_second_navigation</code>. */
  @NonNull
  public final View infiniteScrollSecondNavigation;

  /** Id <code>infinite_scroll_to_next_brochure_container</code>. */
  @NonNull
  public final ConstraintLayout infiniteScrollToNextBrochureContainer;

  /** Id <code>brochure_next_button</code>. */
  @NonNull
  public final NextBrochureButton nextBrochureButton;

  /** Id <code>offers</code>. */
  @NonNull
  public final LinearLayout offers;

  /** Id <code>progress</code>. */
  @NonNull
  public final ProgressBar progress;

  /** Id <code>quame_bex_top_toolbar</code>. */
  @NonNull
  public final MaterialToolbar quameBexTopToolbar;

  /** Id <code>store_details_info</code>. */
  @NonNull
  public final StoreAddressBinding storeDetailsInfo;

  /** Id <code>tab_layout</code>. */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * Private and called only from bind after every child has been found, so no field of an instance
   * is ever null.
   */
  private FragmentBrochureViewerBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton actionButton, @NonNull AppBarLayout appBar, @NonNull NestedScrollView bottomSheetDetails, @NonNull ViewPager brochurePager, @NonNull BrochureSwipeOverlay brochureSwipeOverlay, @NonNull TaltatiaImageView brochureThumbnail, @NonNull TextView brochureTitle, @NonNull View infiniteScrollNavigation, @NonNull View infiniteScrollSecondNavigation, @NonNull ConstraintLayout infiniteScrollToNextBrochureContainer, @NonNull NextBrochureButton nextBrochureButton, @NonNull LinearLayout offers, @NonNull ProgressBar progress, @NonNull MaterialToolbar quameBexTopToolbar, @NonNull StoreAddressBinding storeDetailsInfo, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.appBar = appBar;
    this.bottomSheetDetails = bottomSheetDetails;
    this.brochurePager = brochurePager;
    this.brochureSwipeOverlay = brochureSwipeOverlay;
    this.brochureThumbnail = brochureThumbnail;
    this.brochureTitle = brochureTitle;
    this.infiniteScrollNavigation = infiniteScrollNavigation;
    this.infiniteScrollSecondNavigation = infiniteScrollSecondNavigation;
    this.infiniteScrollToNextBrochureContainer = infiniteScrollToNextBrochureContainer;
    this.nextBrochureButton = nextBrochureButton;
    this.offers = offers;
    this.progress = progress;
    this.quameBexTopToolbar = quameBexTopToolbar;
    this.storeDetailsInfo = storeDetailsInfo;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrochureViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so no container supplies layout params for the root and the root
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrochureViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get suitable layout params; attaching happens next and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_brochure_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child is missing the exception is thrown while the root
    // stays attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentBrochureViewerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field-name order, and each stores its id before searching; the first lookup
    // that returns null breaks out with id naming that child. For example, a layout lacking both
    // offers and tab_layout reports offers, because offers is checked first.
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_details;
      NestedScrollView bottomSheetDetails = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetails == null) {
        break missingId;
      }

      id = R.id.brochure_pager;
      ViewPager brochurePager = ViewBindings.findChildViewById(rootView, id);
      if (brochurePager == null) {
        break missingId;
      }

      id = R.id.brochure_swipe_overlay;
      BrochureSwipeOverlay brochureSwipeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (brochureSwipeOverlay == null) {
        break missingId;
      }

      id = R.id.brochure_thumbnail;
      TaltatiaImageView brochureThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (brochureThumbnail == null) {
        break missingId;
      }

      id = R.id.brochure_title;
      TextView brochureTitle = ViewBindings.findChildViewById(rootView, id);
      if (brochureTitle == null) {
        break missingId;
      }

      id = R.id.infinite_scroll_navigation;
      // Typed as a plain View, so a view of any class with this id passes; the same holds for
      // infinite_scroll_second_navigation.
      View infiniteScrollNavigation = ViewBindings.findChildViewById(rootView, id);
      if (infiniteScrollNavigation == null) {
        break missingId;
      }

      id = R.id.infinite_scroll_second_navigation;
      View infiniteScrollSecondNavigation = ViewBindings.findChildViewById(rootView, id);
      if (infiniteScrollSecondNavigation == null) {
        break missingId;
      }

      id = R.id.infinite_scroll_to_next_brochure_container;
      ConstraintLayout infiniteScrollToNextBrochureContainer = ViewBindings.findChildViewById(rootView, id);
      if (infiniteScrollToNextBrochureContainer == null) {
        break missingId;
      }

      id = R.id.brochure_next_button;
      // Checked after the infinite-scroll children because the order follows the field name
      // nextBrochureButton, not the id brochure_next_button.
      NextBrochureButton nextBrochureButton = ViewBindings.findChildViewById(rootView, id);
      if (nextBrochureButton == null) {
        break missingId;
      }

      id = R.id.offers;
      LinearLayout offers = ViewBindings.findChildViewById(rootView, id);
      if (offers == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.quame_bex_top_toolbar;
      MaterialToolbar quameBexTopToolbar = ViewBindings.findChildViewById(rootView, id);
      if (quameBexTopToolbar == null) {
        break missingId;
      }

      id = R.id.store_details_info;
      // The included store address layout is found as a plain View and bound right after.
      View storeDetailsInfo = ViewBindings.findChildViewById(rootView, id);
      if (storeDetailsInfo == null) {
        break missingId;
      }
      // The include is bound before tab_layout is checked. A missing child inside the include is
      // therefore reported with that child's id, even when tab_layout is missing too.
      StoreAddressBinding binding_storeDetailsInfo = StoreAddressBinding.bind(storeDetailsInfo);

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, so a root of the wrong type gives a
      // ClassCastException only after all sixteen lookups and the include binding have passed.
      return new FragmentBrochureViewerBinding((CoordinatorLayout) rootView, actionButton, appBar, bottomSheetDetails, brochurePager, brochureSwipeOverlay, brochureThumbnail, brochureTitle, infiniteScrollNavigation, infiniteScrollSecondNavigation, infiniteScrollToNextBrochureContainer, nextBrochureButton, offers, progress, quameBexTopToolbar, binding_storeDetailsInfo, tabLayout);
    }
    // Reached only through a break; id holds the child that failed, and getResourceName turns it
    // into a full name such as package:id/offers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
