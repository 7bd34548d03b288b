/*
 * Binds the item_rv layout: a ConstraintLayout root with two ImageViews, two TextViews and two
 * plain Views, bBg and v. inflate produces the tree and delegates to bind. bind finds each child
 * by id and builds the binding, or throws NullPointerException naming the first id it could not
 * resolve. The same checked lookup serves both freshly inflated views and roots that were inflated
 * elsewhere.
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

import com.guangping.vpn.fit.R;

public final class ItemRvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bBg;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final View v;

  public ItemRvBinding(@NonNull ConstraintLayout rootView, @NonNull View bBg,
      @NonNull ImageView iv, @NonNull ImageView ivIcon, @NonNull TextView tvName,
      @NonNull TextView tvSpeed, @NonNull View v) {
    this.rootView = rootView;
    this.bBg = bBg;
    this.iv = iv;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
    this.tvSpeed = tvSpeed;
    this.v = v;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated without attaching and added by hand afterwards, so bind works on the
    // item root rather than on the parent. Requesting attachment requires a non-null parent.
    View root = inflater.inflate(R.layout.item_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Breaking out of this label skips the constructor call. id then holds the last attempted
    // lookup, which is the one that returned null.
    missingId: {
      id = R.id.bBg;
      // bBg and v are typed as View, so a child of any widget class with these ids satisfies the
      // lookup; only its absence fails.
      View bBg = ViewBindings.findChildViewById(rootView, id);
      if (bBg == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.v;
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout root is a ConstraintLayout.
      return new ItemRvBinding((ConstraintLayout) rootView, bBg, iv, ivIcon, tvName, tvSpeed, v);
    }
    // Because lookups stop at the first null, only one missing id is reported per call, even if
    // several views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
