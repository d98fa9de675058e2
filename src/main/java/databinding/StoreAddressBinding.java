/*
 * Binds the store_address layout, a linear root with two text views, one for the store's distance
 * and address and one placeholder. The two brochure viewer bindings here reuse it by calling bind
 * on their included view. inflate builds the views and passes the root to bind. bind requires both
 * text views and throws a NullPointerException naming the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>store_address</code> (res/layout/store_address.xml).
 */
public final class StoreAddressBinding implements ViewBinding {
  /**
   * The root given by getRoot; when the layout is embedded, this is the included view that the
   * outer binding found.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>store_distance_and_address</code>. */
  @NonNull
  public final TextView storeDistanceAndAddress;

  /** Id <code>store_distance_and_address_place_holder</code>. */
  @NonNull
  public final TextView storeDistanceAndAddressPlaceHolder;

  /**
   * Private, so instances come only from bind, after both text views have been found.
   */
  private StoreAddressBinding(@NonNull LinearLayout rootView, @NonNull TextView storeDistanceAndAddress, @NonNull TextView storeDistanceAndAddressPlaceHolder) {
    this.rootView = rootView;
    this.storeDistanceAndAddress = storeDistanceAndAddress;
    this.storeDistanceAndAddressPlaceHolder = storeDistanceAndAddressPlaceHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The brochure viewer bindings also call this on their included view; the exception thrown here
   * then passes out of their bind and names a child of this layout.
   */
  @NonNull
  public static StoreAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The text view is checked before the placeholder, so if both are absent the message names
      // store_distance_and_address.
      id = R.id.store_distance_and_address;
      TextView storeDistanceAndAddress = ViewBindings.findChildViewById(rootView, id);
      if (storeDistanceAndAddress == null) {
        break missingId;
      }

      id = R.id.store_distance_and_address_place_holder;
      TextView storeDistanceAndAddressPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (storeDistanceAndAddressPlaceHolder == null) {
        break missingId;
      }

      // The root is cast after both lookups, so a root that is not a LinearLayout fails here with
      // a ClassCastException.
      return new StoreAddressBinding((LinearLayout) rootView, storeDistanceAndAddress, storeDistanceAndAddressPlaceHolder);
    }
    // Reached only through a break; id still holds the text view that was not found, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
