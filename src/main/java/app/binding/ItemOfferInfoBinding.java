/*
 * Holds direct references to the root LinearLayout and the five text views of the offer info item
 * layout, so callers can set text without repeated lookups. Both inflate overloads build the view
 * tree and pass its root to bind. bind resolves every child id and only then calls the private
 * constructor. getRoot hands the root back so it can be placed in a parent.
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
import com.taltatia.kaufda.R;

/**
 * Generated view binding for layout <code>item_offer_info</code> (res/layout/item_offer_info.xml).
 */
public final class ItemOfferInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as LinearLayout because bind casts
   * the passed root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Id <code>offer_description</code>. */
  @NonNull
  public final TextView offerDescription;

  /** Id <code>offer_price</code>. */
  @NonNull
  public final TextView offerPrice;

  /** Id <code>offer_subtitle</code>. */
  @NonNull
  public final TextView offerSubtitle;

  /** Id <code>offer_title</code>. */
  @NonNull
  public final TextView offerTitle;

  /** Id <code>offer_validity</code>. */
  @NonNull
  public final TextView offerValidity;

  /**
   * Private so that bind is the only way in; every argument has already passed bind's null checks,
   * so each public field is non-null for the life of the binding.
   */
  private ItemOfferInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView offerDescription, @NonNull TextView offerPrice, @NonNull TextView offerSubtitle, @NonNull TextView offerTitle, @NonNull TextView offerValidity) {
    this.rootView = rootView;
    this.offerDescription = offerDescription;
    this.offerPrice = offerPrice;
    this.offerSubtitle = offerSubtitle;
    this.offerTitle = offerTitle;
    this.offerValidity = offerValidity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attachToParent is true, so the inflater uses parent only to
    // build layout params and returns the inflated root; the view is added by hand below, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_offer_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the first view
    // not found, and later ids are not tried. Example: if offer_price is absent, offer_description
    // resolves, the second check breaks out with id equal to R.id.offer_price, and the message
    // ends in id/offer_price.
    missingId: {
      id = R.id.offer_description;
      TextView offerDescription = ViewBindings.findChildViewById(rootView, id);
      if (offerDescription == null) {
        break missingId;
      }

      id = R.id.offer_price;
      TextView offerPrice = ViewBindings.findChildViewById(rootView, id);
      if (offerPrice == null) {
        break missingId;
      }

      id = R.id.offer_subtitle;
      TextView offerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (offerSubtitle == null) {
        break missingId;
      }

      id = R.id.offer_title;
      TextView offerTitle = ViewBindings.findChildViewById(rootView, id);
      if (offerTitle == null) {
        break missingId;
      }

      id = R.id.offer_validity;
      TextView offerValidity = ViewBindings.findChildViewById(rootView, id);
      if (offerValidity == null) {
        break missingId;
      }

      // Reached only when all five views exist; the cast throws ClassCastException if rootView is
      // not a LinearLayout.
      return new ItemOfferInfoBinding((LinearLayout) rootView, offerDescription, offerPrice, offerSubtitle, offerTitle, offerValidity);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
