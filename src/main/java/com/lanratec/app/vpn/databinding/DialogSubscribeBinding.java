/*
 * Binds the dialog_subscribe layout: a ConstraintLayout root holding a FrameLayout and five
 * TextViews. inflate creates the tree and passes its root to bind. bind resolves each child by id
 * in a fixed order and returns a binding only when all six are found. Otherwise it throws with the
 * resource name of the first absent id. The final fields then give callers direct access to the
 * widgets without further lookups.
 */
package com.lanratec.app.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.guangping.vpn.fit.R;

public final class DialogSubscribeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bgV;

  @NonNull
  public final TextView cancenTv;

  @NonNull
  public final TextView nextTv;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  public DialogSubscribeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout bgV,
      @NonNull TextView cancenTv, @NonNull TextView nextTv, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3) {
    this.rootView = rootView;
    this.bgV = bgV;
    this.cancenTv = cancenTv;
    this.nextTv = nextTv;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView means bind always gets the layout's own root,
    // even when attaching. attachToParent set to true with a null parent fails with
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each missing view exits this labeled block early, leaving id set to the lookup that failed.
    // The successful path returns from inside the block, so it never reaches the throw.
    missingId: {
      id = R.id.bgV;
      FrameLayout bgV = ViewBindings.findChildViewById(rootView, id);
      if (bgV == null) {
        break missingId;
      }

      id = R.id.cancenTv;
      TextView cancenTv = ViewBindings.findChildViewById(rootView, id);
      if (cancenTv == null) {
        break missingId;
      }

      id = R.id.nextTv;
      TextView nextTv = ViewBindings.findChildViewById(rootView, id);
      if (nextTv == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      // Casting the root means the layout's top element must be a ConstraintLayout, or this line
      // throws ClassCastException.
      return new DialogSubscribeBinding((ConstraintLayout) rootView, bgV, cancenTv, nextTv, tv1,
          tv2, tv3);
    }
    // The message uses the full resource name of the id, not the raw integer. For example, a
    // missing nextTv reports its name even when bgV and cancenTv were found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
