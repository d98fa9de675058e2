/*
 * Binds the shelf_superbanner_item layout, a FrameLayout root holding a text label and an image
 * view. Inflation via either overload ends in bind, which resolves both children in order and
 * constructs the binding only when both exist. A missing child raises an exception naming it, so
 * neither field is ever null on a returned binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.images.view.TaltatiaImageView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>shelf_superbanner_item</code> (res/layout/shelf_superbanner_item.xml).
 */
public final class ShelfSuperbannerItemBinding implements ViewBinding {
  /**
   * Backs getRoot; bind casts to FrameLayout, so the layout's root element must be that class.
   */
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>superbanner_ad_label</code>. */
  @NonNull
  public final TextView superbannerAdLabel;

  /** Id <code>superbanner_image</code>. */
  @NonNull
  public final TaltatiaImageView superbannerImage;

  private ShelfSuperbannerItemBinding(@NonNull FrameLayout rootView, @NonNull TextView superbannerAdLabel, @NonNull TaltatiaImageView superbannerImage) {
    this.rootView = rootView;
    this.superbannerAdLabel = superbannerAdLabel;
    this.superbannerImage = superbannerImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfSuperbannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfSuperbannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachment is done below and fails at addView if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.shelf_superbanner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfSuperbannerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The label is checked before the image, so if both are missing only superbanner_ad_label is
    // named.
    missingId: {
      id = R.id.superbanner_ad_label;
      TextView superbannerAdLabel = ViewBindings.findChildViewById(rootView, id);
      if (superbannerAdLabel == null) {
        break missingId;
      }

      id = R.id.superbanner_image;
      // Assignment casts to the custom image view class, so a view of another type with this id
      // throws ClassCastException.
      TaltatiaImageView superbannerImage = ViewBindings.findChildViewById(rootView, id);
      if (superbannerImage == null) {
        break missingId;
      }

      return new ShelfSuperbannerItemBinding((FrameLayout) rootView, superbannerAdLabel, superbannerImage);
    }
    // id still holds the failed lookup's id, which is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
