/*
 * Binds the shelf_location_prompt layout, exposing its card root plus one button and two text
 * views as final typed fields. Callers either inflate the layout through one of the two inflate
 * overloads or hand an existing view to bind; both paths resolve every child before constructing
 * the binding. A missing child stops construction with an exception naming the absent id, so a
 * returned binding always has all three views.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>shelf_location_prompt</code> (res/layout/shelf_location_prompt.xml).
 */
public final class ShelfLocationPromptBinding implements ViewBinding {
  /**
   * Backs getRoot; bind casts the root view to MaterialCardView, so the layout's top element must
   * be of that type or a ClassCastException follows.
   */
  @NonNull
  private final MaterialCardView rootView;

  /** Id <code>location_prompt_button</code>. */
  @NonNull
  public final MaterialButton locationPromptButton;

  /** Id <code>location_prompt_text</code>. */
  @NonNull
  public final TextView locationPromptText;

  /** Id <code>location_prompt_title</code>. */
  @NonNull
  public final TextView locationPromptTitle;

  private ShelfLocationPromptBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton locationPromptButton, @NonNull TextView locationPromptText, @NonNull TextView locationPromptTitle) {
    this.rootView = rootView;
    this.locationPromptButton = locationPromptButton;
    this.locationPromptText = locationPromptText;
    this.locationPromptTitle = locationPromptTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfLocationPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attaching; the root is returned detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfLocationPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left false here and done manually afterwards, while the parent still shapes the
    // root's layout params; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.shelf_location_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfLocationPromptBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Children are looked up in declaration order; with location_prompt_button present but
    // location_prompt_text absent, the second check breaks out and id is left at
    // R.id.location_prompt_text.
    missingId: {
      id = R.id.location_prompt_button;
      // The lookup result is cast to the declared type on assignment, so a view with the right id
      // but another class throws ClassCastException instead of the missing-view error.
      MaterialButton locationPromptButton = ViewBindings.findChildViewById(rootView, id);
      if (locationPromptButton == null) {
        break missingId;
      }

      id = R.id.location_prompt_text;
      TextView locationPromptText = ViewBindings.findChildViewById(rootView, id);
      if (locationPromptText == null) {
        break missingId;
      }

      id = R.id.location_prompt_title;
      TextView locationPromptTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationPromptTitle == null) {
        break missingId;
      }

      return new ShelfLocationPromptBinding((MaterialCardView) rootView, locationPromptButton, locationPromptText, locationPromptTitle);
    }
    // The resource name is resolved from the id left by the failed lookup, giving a readable name
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
