/*
 * Holds typed references to the views of the widget_item layout so callers reach them without
 * repeated lookups. The inflate overloads inflate the layout and pass its root to bind, which
 * looks up each required child by id and builds the binding only when all of them are found.
 * Otherwise bind throws, naming the id that was missing. getRoot returns the layout's top-level
 * view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>widget_item</code> (res/layout/widget_item.xml).
 */
public final class WidgetItemBinding implements ViewBinding {
  /**
   * Holds the same object as widgetItemRl; this field is what getRoot returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  /** Id <code>more_text</code>. */
  @NonNull
  public final TextView moreText;

  /** Id <code>widget_item_iv</code>. */
  @NonNull
  public final ImageView widgetItemIv;

  /** Same view as the root. */
  @NonNull
  public final RelativeLayout widgetItemRl;

  /** Id <code>widget_item_subtitle</code>. */
  @NonNull
  public final TextView widgetItemSubtitle;

  /** Id <code>widget_item_title</code>. */
  @NonNull
  public final TextView widgetItemTitle;

  private WidgetItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView moreText, @NonNull ImageView widgetItemIv, @NonNull RelativeLayout widgetItemRl, @NonNull TextView widgetItemSubtitle, @NonNull TextView widgetItemTitle) {
    this.rootView = rootView;
    this.moreText = moreText;
    this.widgetItemIv = widgetItemIv;
    this.widgetItemRl = widgetItemRl;
    this.widgetItemSubtitle = widgetItemSubtitle;
    this.widgetItemTitle = widgetItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the layout root's own layout attributes are not turned
    // into LayoutParams, since no parent is given to create them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root rather than the parent, and adds it by hand. attachToParent true therefore needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.widget_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On each failed lookup the code breaks out of this labeled block with id still set to the id
    // that was not found, so the code after the block can report it. A full success returns from
    // inside the block.
    missingId: {
      id = R.id.more_text;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.widget_item_iv;
      ImageView widgetItemIv = ViewBindings.findChildViewById(rootView, id);
      if (widgetItemIv == null) {
        break missingId;
      }

      // The root itself is the RelativeLayout, so it is cast rather than looked up; a root of any
      // other type throws ClassCastException.
      RelativeLayout widgetItemRl = (RelativeLayout) rootView;

      id = R.id.widget_item_subtitle;
      TextView widgetItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetItemSubtitle == null) {
        break missingId;
      }

      id = R.id.widget_item_title;
      TextView widgetItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetItemTitle == null) {
        break missingId;
      }

      return new WidgetItemBinding((RelativeLayout) rootView, moreText, widgetItemIv, widgetItemRl, widgetItemSubtitle, widgetItemTitle);
    }
    // getResourceName gives the full "package:type/entry" name of the id, which makes the error
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
