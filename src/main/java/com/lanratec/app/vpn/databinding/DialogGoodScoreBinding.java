/*
 * Holds typed references to the views of the dialog_good_score layout: a ConstraintLayout root
 * with an ImageView, a MyRatingBar and four TextViews. inflate builds the view tree and hands its
 * root to bind. bind looks up each child by id and either returns a fully populated binding or
 * throws, naming the first id it could not find. Callers then reach the widgets through the final
 * fields and the whole tree through getRoot.
 */
package com.lanratec.app.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanratec.app.vpn.ui.custom_view.MyRatingBar;
import com.guangping.vpn.fit.R;

public final class DialogGoodScoreBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final MyRatingBar ratingBar;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  /**
   * Stores the arguments as given; bind only calls this after every lookup has returned a non-null
   * view from the same tree.
   */
  public DialogGoodScoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv,
      @NonNull MyRatingBar ratingBar, @NonNull TextView tv, @NonNull TextView tv2,
      @NonNull TextView tvCancel, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.iv = iv;
    this.ratingBar = ratingBar;
    this.tv = tv;
    this.tv2 = tv2;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoodScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false still lets parent supply the root's layout
    // params. Attaching separately with addView keeps the inflated root, rather than the parent,
    // as what bind receives. When attachToParent is true, parent must not be null, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_good_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoodScoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the view it was searching
    // for. The block otherwise ends in a return, so the throw below is reached only through such a
    // break.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      MyRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new DialogGoodScoreBinding((ConstraintLayout) rootView, iv, ratingBar, tv, tv2,
          tvCancel, tvSure);
    }
    // Lookups run in field order, so if both tv and tvSure are absent, only tv is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
