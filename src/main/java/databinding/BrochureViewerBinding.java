/*
 * Binds the brochure_viewer layout: a scroll-aware coordinator root holding a toolbar, a loader, a
 * swipe overlay, a next-brochure button, a store button, a content frame, an infinite-scroll group
 * and an included store address layout. inflate builds the views and hands the root to bind. bind
 * looks up all twelve children in a fixed order and wraps the included one in its own
 * StoreAddressBinding. The first child it cannot find stops the search and is named in a
 * NullPointerException, so any binding that is returned has every field set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.taltatia.feature.quamebex.widget.NextBrochureButton;
import com.taltatia.images.view.TaltatiaImageView;
import com.taltatia.kaufda.R;
import com.taltatia.kaufda.quamebex.widget.BrochureSwipeOverlay;
import com.taltatia.kaufda.ui.layout.ScrollAwareCoordinatorLayout;

/**
 * Generated view binding for layout <code>brochure_viewer</code> (res/layout/brochure_viewer.xml).
 */
public final class BrochureViewerBinding implements ViewBinding {
  /**
   * The layout root, typed as the coordinator subclass so callers can use its own methods without
   * casting.
   */
  @NonNull
  private final ScrollAwareCoordinatorLayout rootView;

  /** Id <code>toolbar</code>. */
  @NonNull
  public final MaterialToolbar toolbar;

  /** Id <code>brochure_loader</code>. */
  @NonNull
  public final ProgressBar progressBar;

  /** Id <code>overlay_view</code>. */
  @NonNull
  public final BrochureSwipeOverlay swipeOverlay;

  /** Id <code>brochure_next_button</code>. */
  @NonNull
  public final NextBrochureButton nextBrochureButton;

  /** Id <code>store_button</code>. */
  @NonNull
  public final MaterialButton storeButton;

  /** Id <code>contentContainer</code>. */
  @NonNull
  public final FrameLayout contentContainer;

  /** Id <code>infinite_scroll_to_next_brochure_container</code>. */
  @NonNull
  public final ConstraintLayout infiniteScrollToNextBrochureContainer;

  /** Id <code>infinite_scroll_image</code>. */
  @NonNull
  public final TaltatiaImageView infiniteScrollImage;

  /** Id <code>infinite_scroll_text</code>. */
  @NonNull
  public final TextView infiniteScrollText;

  /** Id <code>infinite_scroll_navigation</code>. */
  @NonNull
  public final View infiniteScrollNavigation;

  /** Id <code>infinite_scroll_second_navigation</code>. */
  @NonNull
  public final View infiniteScrollSecondNavigation;

  /** Id <code>store_address_binding</code>. */
  @NonNull
  public final StoreAddressBinding storeAddressBinding;

  /**
   * Private and called only from bind, after every lookup has succeeded, which is what keeps all
   * fields non-null.
   */
  private BrochureViewerBinding(@NonNull ScrollAwareCoordinatorLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull ProgressBar progressBar, @NonNull BrochureSwipeOverlay swipeOverlay, @NonNull NextBrochureButton nextBrochureButton, @NonNull MaterialButton storeButton, @NonNull FrameLayout contentContainer, @NonNull ConstraintLayout infiniteScrollToNextBrochureContainer, @NonNull TaltatiaImageView infiniteScrollImage, @NonNull TextView infiniteScrollText, @NonNull View infiniteScrollNavigation, @NonNull View infiniteScrollSecondNavigation, @NonNull StoreAddressBinding storeAddressBinding) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.swipeOverlay = swipeOverlay;
    this.nextBrochureButton = nextBrochureButton;
    this.storeButton = storeButton;
    this.contentContainer = contentContainer;
    this.infiniteScrollToNextBrochureContainer = infiniteScrollToNextBrochureContainer;
    this.infiniteScrollImage = infiniteScrollImage;
    this.infiniteScrollText = infiniteScrollText;
    this.infiniteScrollNavigation = infiniteScrollNavigation;
    this.infiniteScrollSecondNavigation = infiniteScrollSecondNavigation;
    this.storeAddressBinding = storeAddressBinding;
  }

  @Override
  @NonNull
  public ScrollAwareCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrochureViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so no container supplies layout params for the root and the root
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrochureViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only shapes the root's layout params; attaching waits until after inflation
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.brochure_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child is missing the exception is thrown while the root
    // is already attached to parent.
    return bind(root);
  }

  @NonNull
  public static BrochureViewerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before the lookup, so when a lookup returns null and breaks out of
    // this block, id still names that child. For example, if toolbar is found but brochure_loader
    // is not, the break leaves id at R.id.brochure_loader and the later children are never
    // searched.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.brochure_loader;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      BrochureSwipeOverlay swipeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (swipeOverlay == null) {
        break missingId;
      }

      id = R.id.brochure_next_button;
      NextBrochureButton nextBrochureButton = ViewBindings.findChildViewById(rootView, id);
      if (nextBrochureButton == null) {
        break missingId;
      }

      id = R.id.store_button;
      MaterialButton storeButton = ViewBindings.findChildViewById(rootView, id);
      if (storeButton == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.infinite_scroll_to_next_brochure_container;
      ConstraintLayout infiniteScrollToNextBrochureContainer = ViewBindings.findChildViewById(rootView, id);
      if (infiniteScrollToNextBrochureContainer == null) {
        break missingId;
      }

      id = R.id.infinite_scroll_image;
      TaltatiaImageView infiniteScrollImage = ViewBindings.findChildViewById(rootView, id);
      if (infiniteScrollImage == null) {
        break missingId;
      }

      id = R.id.infinite_scroll_text;
      TextView infiniteScrollText = ViewBindings.findChildViewById(rootView, id);
      if (infiniteScrollText == null) {
        break missingId;
      }

      id = R.id.infinite_scroll_navigation;
      // Typed as a plain View, so a view of any class with this id passes; the same holds for
      // infinite_scroll_second_navigation below.
      View infiniteScrollNavigation = ViewBindings.findChildViewById(rootView, id);
      if (infiniteScrollNavigation == null) {
        break missingId;
      }

      id = R.id.infinite_scroll_second_navigation;
      View infiniteScrollSecondNavigation = ViewBindings.findChildViewById(rootView, id);
      if (infiniteScrollSecondNavigation == null) {
        break missingId;
      }

      id = R.id.store_address_binding;
      // The included layout is first found as a plain View and then bound separately.
      View storeAddressBinding = ViewBindings.findChildViewById(rootView, id);
      if (storeAddressBinding == null) {
        break missingId;
      }
      // StoreAddressBinding.bind checks the included layout's own two children and throws its own
      // NullPointerException naming whichever is missing; it also casts this view to LinearLayout.
      StoreAddressBinding binding_storeAddressBinding = StoreAddressBinding.bind(storeAddressBinding);

      // The root is cast only here, after all lookups, so a root of the wrong type surfaces as a
      // ClassCastException only once every child has been found.
      return new BrochureViewerBinding((ScrollAwareCoordinatorLayout) rootView, toolbar, progressBar, swipeOverlay, nextBrochureButton, storeButton, contentContainer, infiniteScrollToNextBrochureContainer, infiniteScrollImage, infiniteScrollText, infiniteScrollNavigation, infiniteScrollSecondNavigation, binding_storeAddressBinding);
    }
    // Reached only through a break; it turns the last id tried into a resource name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
