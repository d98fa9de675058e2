/*
 * Binds the cashback offers shelf layout: a LinearLayout root with a RecyclerView list and a
 * TextView title. Inflation flows into bind, which checks both children before constructing the
 * binding, so callers never see a half-filled instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>shelf_cashback_offers</code> (res/layout/shelf_cashback_offers.xml).
 */
public final class ShelfCashbackOffersBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>cashback_list</code>. */
  @NonNull
  public final RecyclerView cashbackList;

  /** Id <code>cashback_title</code>. */
  @NonNull
  public final TextView cashbackTitle;

  /**
   * Constructed only by bind, with both views already non-null.
   */
  private ShelfCashbackOffersBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView cashbackList, @NonNull TextView cashbackTitle) {
    this.rootView = rootView;
    this.cashbackList = cashbackList;
    this.cashbackTitle = cashbackTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfCashbackOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfCashbackOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives it rather than parent. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.shelf_cashback_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfCashbackOffersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // cashback_list is checked first, so it is the one reported when both views are missing.
    missingId: {
      id = R.id.cashback_list;
      RecyclerView cashbackList = ViewBindings.findChildViewById(rootView, id);
      if (cashbackList == null) {
        break missingId;
      }

      id = R.id.cashback_title;
      TextView cashbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (cashbackTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ShelfCashbackOffersBinding((LinearLayout) rootView, cashbackList, cashbackTitle);
    }
    // The resource name is looked up only on failure, so the success path does no string work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
