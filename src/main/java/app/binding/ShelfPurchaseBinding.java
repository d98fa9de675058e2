/*
 * Binds the shelf_purchase layout, a card root with six required children: three text views, a
 * linear container, an image button and an image view. Inflation through either overload ends in
 * bind, which resolves each child in a fixed order and constructs the binding only when all six
 * are found. The instance just holds final references; showing, hiding or filling these views is
 * left to the code that uses it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.taltatia.images.view.TaltatiaImageView;
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>shelf_purchase</code> (res/layout/shelf_purchase.xml).
 */
public final class ShelfPurchaseBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts to MaterialCardView, so the layout's root element must be that
   * class.
   */
  @NonNull
  private final MaterialCardView rootView;

  /** Id <code>purchase_date</code>. */
  @NonNull
  public final TextView purchaseDate;

  /** Id <code>purchase_details</code>. */
  @NonNull
  public final LinearLayout purchaseDetails;

  /** Id <code>purchase_expand</code>. */
  @NonNull
  public final ImageButton purchaseExpand;

  /** Id <code>purchase_image</code>. */
  @NonNull
  public final TaltatiaImageView purchaseImage;

  /** Id <code>purchase_status</code>. */
  @NonNull
  public final TextView purchaseStatus;

  /** Id <code>purchase_title</code>. */
  @NonNull
  public final TextView purchaseTitle;

  private ShelfPurchaseBinding(@NonNull MaterialCardView rootView, @NonNull TextView purchaseDate, @NonNull LinearLayout purchaseDetails, @NonNull ImageButton purchaseExpand, @NonNull TaltatiaImageView purchaseImage, @NonNull TextView purchaseStatus, @NonNull TextView purchaseTitle) {
    this.rootView = rootView;
    this.purchaseDate = purchaseDate;
    this.purchaseDetails = purchaseDetails;
    this.purchaseExpand = purchaseExpand;
    this.purchaseImage = purchaseImage;
    this.purchaseStatus = purchaseStatus;
    this.purchaseTitle = purchaseTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root comes back detached with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater derive layout params while attachment is
    // deferred to the explicit addView; attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.shelf_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfPurchaseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Six lookups run from purchase_date to purchase_title; the first one that returns null ends
    // the block, e.g. if purchase_expand is absent, the date and details views are found and the
    // error names purchase_expand.
    missingId: {
      id = R.id.purchase_date;
      TextView purchaseDate = ViewBindings.findChildViewById(rootView, id);
      if (purchaseDate == null) {
        break missingId;
      }

      id = R.id.purchase_details;
      LinearLayout purchaseDetails = ViewBindings.findChildViewById(rootView, id);
      if (purchaseDetails == null) {
        break missingId;
      }

      id = R.id.purchase_expand;
      ImageButton purchaseExpand = ViewBindings.findChildViewById(rootView, id);
      if (purchaseExpand == null) {
        break missingId;
      }

      id = R.id.purchase_image;
      // The custom image view type is enforced by the assignment cast, so a view with this id but
      // another class throws ClassCastException rather than the missing-view exception.
      TaltatiaImageView purchaseImage = ViewBindings.findChildViewById(rootView, id);
      if (purchaseImage == null) {
        break missingId;
      }

      id = R.id.purchase_status;
      TextView purchaseStatus = ViewBindings.findChildViewById(rootView, id);
      if (purchaseStatus == null) {
        break missingId;
      }

      id = R.id.purchase_title;
      TextView purchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTitle == null) {
        break missingId;
      }

      return new ShelfPurchaseBinding((MaterialCardView) rootView, purchaseDate, purchaseDetails, purchaseExpand, purchaseImage, purchaseStatus, purchaseTitle);
    }
    // Only reached via a break, so id is the one whose lookup just failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
