/*
 * Gives typed access to the views of the act_result_fail layout in the same way. inflate builds
 * the tree from that layout and passes its root to bind, which looks up twelve required children
 * by id and hands them with the root to the constructor. The root must be a ConstraintLayout. bind
 * stops at the first missing id in its lookup order and throws instead of returning a partial
 * instance, and getRoot returns the root the views came from.
 */
package com.lanratec.app.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.widget.LocalMoneyView;
import com.guangping.vpn.fit.R;

public final class ActResultFailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView finishIv;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LocalMoneyView moneyV;

  @NonNull
  public final TextView reconnectTv;

  @NonNull
  public final TextView replaceLinkTv;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final TextView tv11;

  @NonNull
  public final TextView tv12;

  @NonNull
  public final TextView tv13;

  @NonNull
  public final TextView tv14;

  /**
   * Assigns the references without checks; only instances built through bind are known to have
   * every field filled.
   */
  public ActResultFailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView finishIv,
      @NonNull ImageView imageView, @NonNull ImageView ivShare, @NonNull LinearLayout ll1,
      @NonNull LocalMoneyView moneyV, @NonNull TextView reconnectTv,
      @NonNull TextView replaceLinkTv, @NonNull FrameLayout topBar, @NonNull TextView tv11,
      @NonNull TextView tv12, @NonNull TextView tv13, @NonNull TextView tv14) {
    this.rootView = rootView;
    this.finishIv = finishIv;
    this.imageView = imageView;
    this.ivShare = ivShare;
    this.ll1 = ll1;
    this.moneyV = moneyV;
    this.reconnectTv = reconnectTv;
    this.replaceLinkTv = replaceLinkTv;
    this.topBar = topBar;
    this.tv11 = tv11;
    this.tv12 = tv12;
    this.tv13 = tv13;
    this.tv14 = tv14;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActResultFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActResultFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept false during inflation so the inflater returns the new root rather than
    // the parent, while a given parent still supplies its layout params.
    View root = inflater.inflate(R.layout.act_result_fail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since the view is added by hand
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActResultFailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Each break leaves this block with id set to the view that was not found and goes straight to
    // the throw below.
    missingId: {
      // The order is fixed, so with both finishIv and tv14 absent the message names finishIv and
      // the later lookups never run.
      id = R.id.finishIv;
      // Returns null when no view below rootView has this id; a view of the wrong class under the
      // id causes a ClassCastException on assignment instead.
      ImageView finishIv = ViewBindings.findChildViewById(rootView, id);
      if (finishIv == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.moneyV;
      LocalMoneyView moneyV = ViewBindings.findChildViewById(rootView, id);
      if (moneyV == null) {
        break missingId;
      }

      id = R.id.reconnectTv;
      TextView reconnectTv = ViewBindings.findChildViewById(rootView, id);
      if (reconnectTv == null) {
        break missingId;
      }

      id = R.id.replaceLinkTv;
      TextView replaceLinkTv = ViewBindings.findChildViewById(rootView, id);
      if (replaceLinkTv == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv11;
      TextView tv11 = ViewBindings.findChildViewById(rootView, id);
      if (tv11 == null) {
        break missingId;
      }

      id = R.id.tv12;
      TextView tv12 = ViewBindings.findChildViewById(rootView, id);
      if (tv12 == null) {
        break missingId;
      }

      id = R.id.tv13;
      TextView tv13 = ViewBindings.findChildViewById(rootView, id);
      if (tv13 == null) {
        break missingId;
      }

      id = R.id.tv14;
      TextView tv14 = ViewBindings.findChildViewById(rootView, id);
      if (tv14 == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the cast fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActResultFailBinding((ConstraintLayout) rootView, finishIv, imageView, ivShare,
          ll1, moneyV, reconnectTv, replaceLinkTv, topBar, tv11, tv12, tv13, tv14);
    }
    // Converts the numeric id into its full package:type/entry name so the exception message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
