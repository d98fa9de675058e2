/*
 * Wraps the save button item layout: a FrameLayout root with a single MaterialButton, found once
 * in bind and kept as a public field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>item_save_button</code> (res/layout/item_save_button.xml).
 */
public final class ItemSaveButtonBinding implements ViewBinding {
  /**
   * Reachable only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>list_item_offer_button</code>. */
  @NonNull
  public final MaterialButton listItemOfferButton;

  private ItemSaveButtonBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton listItemOfferButton) {
    this.rootView = rootView;
    this.listItemOfferButton = listItemOfferButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSaveButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): with no parent, there are no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSaveButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. When attachToParent is true, the root is added
    // with addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_save_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSaveButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With one required view, any break here means list_item_offer_button was not found, and id
    // still holds its value for the message.
    missingId: {
      id = R.id.list_item_offer_button;
      MaterialButton listItemOfferButton = ViewBindings.findChildViewById(rootView, id);
      if (listItemOfferButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout, for example when bind
      // is handed the root of a different layout.
      return new ItemSaveButtonBinding((FrameLayout) rootView, listItemOfferButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
