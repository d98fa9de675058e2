/*
 * Gives typed access to the single text item layout: a FrameLayout root and one TextView, resolved
 * in bind and exposed as a final field.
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
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>item_single_text</code> (res/layout/item_single_text.xml).
 */
public final class ItemSingleTextBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the passed root to it.
   */
  @NonNull
  private final FrameLayout rootView;

  /** Id <code>single_text</code>. */
  @NonNull
  public final TextView singleText;

  /**
   * Private; bind is the only caller, and only after confirming singleText is non-null.
   */
  private ItemSingleTextBinding(@NonNull FrameLayout rootView, @NonNull TextView singleText) {
    this.rootView = rootView;
    this.singleText = singleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, then added by hand; parent must not be
    // null in that case.
    View root = inflater.inflate(R.layout.item_single_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null lookup jumps past the return to the exception code, with id still equal to
    // R.id.single_text.
    missingId: {
      id = R.id.single_text;
      TextView singleText = ViewBindings.findChildViewById(rootView, id);
      if (singleText == null) {
        break missingId;
      }

      return new ItemSingleTextBinding((FrameLayout) rootView, singleText);
    }
    // Resolves the id to its package:id/entry name, so the message shows single_text rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
