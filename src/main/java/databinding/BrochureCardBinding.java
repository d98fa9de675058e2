/*
 * Binds the brochure_card layout. inflate builds the views, and bind checks that the single
 * required child exists before wrapping it together with the root frame. A missing child ends in a
 * NullPointerException that names its id, so a returned binding always holds both views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.feature.brochures.ui.BrochureCardView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>brochure_card</code> (res/layout/brochure_card.xml).
 */
public final class BrochureCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>brochure_card_view</code>. */
  @NonNull
  public final BrochureCardView brochureCardView;

  private BrochureCardBinding(@NonNull FrameLayout rootView, @NonNull BrochureCardView brochureCardView) {
    this.rootView = rootView;
    this.brochureCardView = brochureCardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrochureCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrochureCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params that suit that
    // parent; addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.brochure_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrochureCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block is left early when a view is missing, with id still set to that view's
    // id; only a full match reaches the return inside the block.
    missingId: {
      id = R.id.brochure_card_view;
      BrochureCardView brochureCardView = ViewBindings.findChildViewById(rootView, id);
      if (brochureCardView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the lookup succeeds.
      return new BrochureCardBinding((FrameLayout) rootView, brochureCardView);
    }
    // getResourceName turns the failing id into its full resource name, of the form
    // package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
