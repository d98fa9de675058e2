/*
 * Binds the shelf_push_opt_in layout, giving typed access to its card root, a switch and two text
 * views. Both inflate overloads finish in bind, which finds each child by id before calling the
 * private constructor. If any child is absent, bind throws instead of returning a partial binding,
 * so every field of a returned instance is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>shelf_push_opt_in</code> (res/layout/shelf_push_opt_in.xml).
 */
public final class ShelfPushOptInBinding implements ViewBinding {
  /**
   * Backs getRoot; bind casts the root to MaterialCardView, so the layout's top element must be
   * that type.
   */
  @NonNull
  private final MaterialCardView rootView;

  /** Id <code>opt_in_switch</code>. */
  @NonNull
  public final SwitchMaterial optInSwitch;

  /** Id <code>opt_in_text</code>. */
  @NonNull
  public final TextView optInText;

  /** Id <code>opt_in_title</code>. */
  @NonNull
  public final TextView optInTitle;

  private ShelfPushOptInBinding(@NonNull MaterialCardView rootView, @NonNull SwitchMaterial optInSwitch, @NonNull TextView optInText, @NonNull TextView optInTitle) {
    this.rootView = rootView;
    this.optInSwitch = optInSwitch;
    this.optInText = optInText;
    this.optInTitle = optInTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfPushOptInBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attaching: the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfPushOptInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params here; attaching happens below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shelf_push_opt_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfPushOptInBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Order is switch, text, title; the first absent one leaves its id in id, so a missing
    // opt_in_text is reported even when opt_in_title is missing too.
    missingId: {
      id = R.id.opt_in_switch;
      // The assignment casts the found view to SwitchMaterial, so a view with this id but another
      // class throws ClassCastException.
      SwitchMaterial optInSwitch = ViewBindings.findChildViewById(rootView, id);
      if (optInSwitch == null) {
        break missingId;
      }

      id = R.id.opt_in_text;
      TextView optInText = ViewBindings.findChildViewById(rootView, id);
      if (optInText == null) {
        break missingId;
      }

      id = R.id.opt_in_title;
      TextView optInTitle = ViewBindings.findChildViewById(rootView, id);
      if (optInTitle == null) {
        break missingId;
      }

      return new ShelfPushOptInBinding((MaterialCardView) rootView, optInSwitch, optInText, optInTitle);
    }
    // Converts the failing id into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
