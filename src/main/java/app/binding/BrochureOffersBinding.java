/*
 * Holds typed references to the three views of the brochure_offers layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind, and bind can also be given a view that was
 * inflated elsewhere. bind looks up each child id in a fixed order and builds the object only when
 * all three are found. As a result, a finished binding never has a null view field, and a layout
 * without one of the ids fails at once instead of later.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.feature.brochures.ui.BrochureInfoView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>brochure_offers</code> (res/layout/brochure_offers.xml).
 */
public final class BrochureOffersBinding implements ViewBinding {
  /**
   * The layout root that getRoot returns; callers attach or display this view rather than any of
   * the children.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>brochure_view</code>. */
  @NonNull
  public final BrochureInfoView brochureView;

  /** Id <code>frame_layout_cover_wrapper</code>. */
  @NonNull
  public final FrameLayout frameLayoutCoverWrapper;

  /** Id <code>offers</code>. */
  @NonNull
  public final RecyclerView offers;

  private BrochureOffersBinding(@NonNull LinearLayout rootView, @NonNull BrochureInfoView brochureView, @NonNull FrameLayout frameLayoutCoverWrapper, @NonNull RecyclerView offers) {
    this.rootView = rootView;
    this.brochureView = brochureView;
    this.frameLayoutCoverWrapper = frameLayoutCoverWrapper;
    this.offers = offers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrochureOffersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so no container layout parameters are applied and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrochureOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters from it, while attaching is done in
    // the next step. If attachToParent is true but parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.brochure_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrochureOffersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first view that
    // was not found. For example, if brochure_view is present but offers is missing, the exception
    // names offers.
    missingId: {
      id = R.id.brochure_view;
      BrochureInfoView brochureView = ViewBindings.findChildViewById(rootView, id);
      if (brochureView == null) {
        break missingId;
      }

      id = R.id.frame_layout_cover_wrapper;
      FrameLayout frameLayoutCoverWrapper = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutCoverWrapper == null) {
        break missingId;
      }

      id = R.id.offers;
      RecyclerView offers = ViewBindings.findChildViewById(rootView, id);
      if (offers == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new BrochureOffersBinding((LinearLayout) rootView, brochureView, frameLayoutCoverWrapper, offers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
