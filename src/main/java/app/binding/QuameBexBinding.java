/*
 * Gives typed access to the views under a ScrollAwareCoordinatorLayout root. These include an app
 * bar, a toolbar, constraint layouts, image and text views, a button, a progress bar, tabs, a
 * pager and a nested binding for an included view. inflate hands off to inflateAttached with no
 * parent, which inflates the layout and passes the root to bind. bind resolves twenty child ids in
 * a fixed order, builds the nested binding along the way and constructs the object only if every
 * lookup succeeds. If one fails, it throws with the name of the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltatia.feature.quamebex.widget.NextBrochureButton;
import com.taltatia.images.view.TaltatiaImageView;
import com.taltatia.kaufda.R;
import com.taltatia.kaufda.quamebex.widget.BrochureSwipeOverlay;
import com.taltatia.kaufda.ui.layout.ScrollAwareCoordinatorLayout;
import com.taltatia.kaufda.ui.viewpager.NonSwipeableViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Generated view binding for layout <code>brochure_viewer</code> (res/layout/brochure_viewer.xml).
 */
public final class QuameBexBinding implements ViewBinding {
  /** The root view of this binding. */
  private final ScrollAwareCoordinatorLayout root;

  /** Id <code>appBar</code>. */
  @NonNull
  public final AppBarLayout appBar;

  /** Id <code>background_brochure_4</code>. */
  @NonNull
  public final View firstOverlay;

  /** Id <code>background_brochure_2</code>. */
  @NonNull
  public final View secondOverlay;

  /** Id <code>background_brochure_3</code>. */
  @NonNull
  public final View thirdOverlay;

  /** Id <code>brochure_action_button</code>. */
  @NonNull
  public final MaterialButton actionButton;

  /** Id <code>brochure_loader</code>. */
  @NonNull
  public final ProgressBar progressBar;

  /** Id <code>toolbar</code>. */
  @NonNull
  public final MaterialToolbar toolbar;

  /** Id <code>brochure_container</code>. */
  @NonNull
  public final ConstraintLayout headerLayout;

  /** Same view as the root. */
  @NonNull
  public final ScrollAwareCoordinatorLayout contentCoordinator;

  /** Id <code>container</code>. */
  @NonNull
  public final FrameLayout containerFrame;

  /** Id <code>brochure_cover_image</code>. */
  @NonNull
  public final ImageView coverImage;

  /** Id <code>brochure_image</code>. */
  @NonNull
  public final TaltatiaImageView brochureImage;

  /** Id <code>brochure_title</code>. */
  @NonNull
  public final TextView brochureTitle;

  /** Id <code>brochure_merchant_image</code>. */
  @NonNull
  public final ImageView logoImage;

  /** Id <code>brochure_validity_text</code>. */
  @NonNull
  public final TextView brochureSubtitle;

  /** Id <code>brochure_footer</code>. */
  @NonNull
  public final ConstraintLayout footerLayout;

  /** Id <code>brochure_next_button</code>. */
  @NonNull
  public final NextBrochureButton nextBrochureButton;

  /** Id <code>maintenance_view</code>. */
  @NonNull
  public final IncludedViewBinding includedView;

  /** Id <code>overlay_view</code>. */
  @NonNull
  public final BrochureSwipeOverlay swipeOverlay;

  /** Id <code>tab_layout</code>. */
  @NonNull
  public final TabLayout tabLayout;

  /** Id <code>view_pager</code>. */
  @NonNull
  public final NonSwipeableViewPager pager;

  /**
   * Private, so only bind creates instances. root and contentCoordinator receive the same object,
   * so getRoot and that field return one and the same coordinator layout.
   */
  private QuameBexBinding(@NonNull ScrollAwareCoordinatorLayout root, @NonNull AppBarLayout
      appBar, @NonNull View firstOverlay, @NonNull View secondOverlay, @NonNull View thirdOverlay,
      @NonNull MaterialButton actionButton, @NonNull ProgressBar progressBar,
      @NonNull MaterialToolbar toolbar, @NonNull ConstraintLayout headerLayout,
      @NonNull ScrollAwareCoordinatorLayout contentCoordinator, @NonNull FrameLayout containerFrame,
      @NonNull ImageView coverImage, @NonNull TaltatiaImageView brochureImage,
      @NonNull TextView brochureTitle, @NonNull ImageView logoImage,
      @NonNull TextView brochureSubtitle, @NonNull ConstraintLayout footerLayout,
      @NonNull NextBrochureButton nextBrochureButton, @NonNull IncludedViewBinding includedView,
      @NonNull BrochureSwipeOverlay swipeOverlay, @NonNull TabLayout tabLayout,
      @NonNull NonSwipeableViewPager pager) {
    this.root = root;
    this.appBar = appBar;
    this.firstOverlay = firstOverlay;
    this.secondOverlay = secondOverlay;
    this.thirdOverlay = thirdOverlay;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.headerLayout = headerLayout;
    this.contentCoordinator = contentCoordinator;
    this.containerFrame = containerFrame;
    this.coverImage = coverImage;
    this.brochureImage = brochureImage;
    this.brochureTitle = brochureTitle;
    this.logoImage = logoImage;
    this.brochureSubtitle = brochureSubtitle;
    this.footerLayout = footerLayout;
    this.nextBrochureButton = nextBrochureButton;
    this.includedView = includedView;
    this.swipeOverlay = swipeOverlay;
    this.tabLayout = tabLayout;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ScrollAwareCoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout parameters from a
   * container; use inflateAttached when a parent's parameters matter.
   */
  @NonNull
  public static QuameBexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAttached(inflater, null, false);
  }

  @NonNull
  public static QuameBexBinding inflateAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout parameters for the root from it, while
    // false leaves attaching to the explicit step below.
    View root = inflater.inflate(R.layout.brochure_viewer, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuameBexBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any lookup that returns null breaks out of this labeled block, skipping the return and
    // falling through to the exception; reaching the return therefore means every lookup
    // succeeded.
    missingId: {
      // Only the first absent id in this order is reported: if both appBar and view_pager are
      // missing, the break fires while id still holds appBar, and the message names only that one.
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The layout ids here do not follow the field names: firstOverlay is bound to
      // background_brochure_4, and secondOverlay and thirdOverlay to background_brochure_2 and
      // background_brochure_3.
      id = R.id.background_brochure_4;
      View firstOverlay = ViewBindings.findChildViewById(rootView, id);
      if (firstOverlay == null) {
        break missingId;
      }

      id = R.id.background_brochure_2;
      View secondOverlay = ViewBindings.findChildViewById(rootView, id);
      if (secondOverlay == null) {
        break missingId;
      }

      id = R.id.background_brochure_3;
      View thirdOverlay = ViewBindings.findChildViewById(rootView, id);
      if (thirdOverlay == null) {
        break missingId;
      }

      id = R.id.brochure_action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.brochure_loader;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.brochure_container;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // No lookup is done here; the root itself is cast part-way through the sequence. A root of
      // the wrong type therefore throws ClassCastException at this point, before container and the
      // later ids are checked, and any of those that are missing go unreported.
      ScrollAwareCoordinatorLayout contentCoordinator = (ScrollAwareCoordinatorLayout) rootView;

      id = R.id.container;
      FrameLayout containerFrame = ViewBindings.findChildViewById(rootView, id);
      if (containerFrame == null) {
        break missingId;
      }

      id = R.id.brochure_cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.brochure_image;
      TaltatiaImageView brochureImage = ViewBindings.findChildViewById(rootView, id);
      if (brochureImage == null) {
        break missingId;
      }

      id = R.id.brochure_title;
      TextView brochureTitle = ViewBindings.findChildViewById(rootView, id);
      if (brochureTitle == null) {
        break missingId;
      }

      id = R.id.brochure_merchant_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.brochure_validity_text;
      TextView brochureSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (brochureSubtitle == null) {
        break missingId;
      }

      id = R.id.brochure_footer;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.brochure_next_button;
      NextBrochureButton nextBrochureButton = ViewBindings.findChildViewById(rootView, id);
      if (nextBrochureButton == null) {
        break missingId;
      }

      // Fetched as a plain View because the field stores the binding built from this view rather
      // than the view itself.
      id = R.id.maintenance_view;
      View includedView = ViewBindings.findChildViewById(rootView, id);
      if (includedView == null) {
        break missingId;
      }
      // The nested binding is built before overlay_view, tab_layout and view_pager are checked, so
      // anything it throws about its own contents comes ahead of a missing later id in this
      // method.
      IncludedViewBinding includedViewBinding = IncludedViewBinding.bind(includedView);

      id = R.id.overlay_view;
      BrochureSwipeOverlay swipeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (swipeOverlay == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NonSwipeableViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // rootView is cast again for the root field; it is the same object already stored as
      // contentCoordinator.
      return new QuameBexBinding((ScrollAwareCoordinatorLayout) rootView, appBar,
          firstOverlay, secondOverlay, thirdOverlay, actionButton, progressBar, toolbar,
          headerLayout, contentCoordinator, containerFrame, coverImage, brochureImage,
          brochureTitle, logoImage, brochureSubtitle, footerLayout, nextBrochureButton,
          includedViewBinding, swipeOverlay, tabLayout, pager);
    }
    // getResourceName converts the id left at the failed lookup into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
