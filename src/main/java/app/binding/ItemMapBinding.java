/*
 * Holds typed references to the item_map layout's five views under a LinearLayout root: address
 * and name text views, an image, a map view and a direction text view. Both inflate overloads
 * inflate the layout and pass it to bind. bind can also be called directly with an existing view.
 * bind resolves the ids in a fixed order and builds the object only when each one is found,
 * otherwise throwing with the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.gms.maps.MapView;
import com.taltatia.images.view.TaltatiaImageView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>item_map</code> (res/layout/item_map.xml).
 */
public final class ItemMapBinding implements ViewBinding {
  /**
   * The root returned by getRoot; the public views are found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>map_address</code>. */
  @NonNull
  public final TextView mapAddress;

  /** Id <code>map_image</code>. */
  @NonNull
  public final TaltatiaImageView mapImage;

  /** Id <code>map_name</code>. */
  @NonNull
  public final TextView mapName;

  /** Id <code>offer_details_map_view</code>. */
  @NonNull
  public final MapView offerDetailsMapView;

  /** Id <code>offer_get_direction_text</code>. */
  @NonNull
  public final TextView offerGetDirectionText;

  private ItemMapBinding(@NonNull LinearLayout rootView, @NonNull TextView mapAddress, @NonNull TaltatiaImageView mapImage, @NonNull TextView mapName, @NonNull MapView offerDetailsMapView, @NonNull TextView offerGetDirectionText) {
    this.rootView = rootView;
    this.mapAddress = mapAddress;
    this.mapImage = mapImage;
    this.mapName = mapName;
    this.offerDetailsMapView = offerDetailsMapView;
    this.offerGetDirectionText = offerGetDirectionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the full overload with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters, and addView attaches only on request, needing a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step records its id before the search, so the error names the first missing view. For
    // example, if only the map view is absent, address, image and name pass and the error names
    // offer_details_map_view.
    missingId: {
      id = R.id.map_address;
      TextView mapAddress = ViewBindings.findChildViewById(rootView, id);
      if (mapAddress == null) {
        break missingId;
      }

      id = R.id.map_image;
      TaltatiaImageView mapImage = ViewBindings.findChildViewById(rootView, id);
      if (mapImage == null) {
        break missingId;
      }

      id = R.id.map_name;
      TextView mapName = ViewBindings.findChildViewById(rootView, id);
      if (mapName == null) {
        break missingId;
      }

      // The map view is bound like any other child; nothing here drives its own lifecycle.
      id = R.id.offer_details_map_view;
      MapView offerDetailsMapView = ViewBindings.findChildViewById(rootView, id);
      if (offerDetailsMapView == null) {
        break missingId;
      }

      id = R.id.offer_get_direction_text;
      TextView offerGetDirectionText = ViewBindings.findChildViewById(rootView, id);
      if (offerGetDirectionText == null) {
        break missingId;
      }

      // Reached only when all five views exist; the cast throws ClassCastException for a root that
      // is not a LinearLayout.
      return new ItemMapBinding((LinearLayout) rootView, mapAddress, mapImage, mapName, offerDetailsMapView, offerGetDirectionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
