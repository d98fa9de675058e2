/*
 * Gives typed access to a RelativeLayout root and the four views inside it: a NestedScrollWebView,
 * an ImageButton, a ProgressBar and a TextView. inflate builds the tree and passes the root to
 * bind. bind checks the four child ids in order and constructs the object only when all of them
 * exist; otherwise it throws, naming the first id that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltatia.kaufda.R;
import com.taltatia.kaufda.ui.webview.NestedScrollWebView;

/**
 * Generated view binding for layout <code>web_page</code> (res/layout/web_page.xml).
 */
public final class WebPageBinding implements ViewBinding {
  /** The root view of this binding. */
  private final RelativeLayout root;

  /** Id <code>page_content</code>. */
  @NonNull
  public final NestedScrollWebView webView;

  /** Id <code>back_button</code>. */
  @NonNull
  public final ImageButton backButton;

  /** Id <code>loader</code>. */
  @NonNull
  public final ProgressBar progressBar;

  /** Id <code>page_title</code>. */
  @NonNull
  public final TextView titleText;

  private WebPageBinding(@NonNull RelativeLayout root, @NonNull NestedScrollWebView webView,
      @NonNull ImageButton backButton, @NonNull ProgressBar progressBar,
      @NonNull TextView titleText) {
    this.root = root;
    this.webView = webView;
    this.backButton = backButton;
    this.progressBar = progressBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to give the root matching layout parameters; false leaves attaching
    // to the step below.
    View root = inflater.inflate(R.layout.web_page, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null lookup breaks out of this labeled block and skips the return, so control reaches the
    // exception below with id still set to the failed lookup.
    missingId: {
      // Lookups run in this order and the first absent one decides the message: if both loader and
      // page_title are missing, id holds loader when the break fires.
      id = R.id.page_content;
      NestedScrollWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.page_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four children are found, so a root of
      // the wrong type throws ClassCastException here instead.
      return new WebPageBinding((RelativeLayout) rootView, webView, backButton, progressBar,
          titleText);
    }
    // getResourceName gives the package:type/entry form of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
