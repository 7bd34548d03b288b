/*
 * Binds the fourteen child views of the act_subscribe_detail layout to typed, final fields. The
 * two inflate overloads both delegate to bind, which direct callers can also use with an inflated
 * root. bind looks up every child by id in a fixed order and builds the binding only when none is
 * missing. Otherwise it throws with the resource name of the first id not found. The instance
 * keeps no state beyond these view references.
 */
package com.lanratec.app.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.guangping.vpn.fit.R;

public final class ActSubscribeDetailBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView clickTv;

  @NonNull
  public final TextView ctv;

  @NonNull
  public final TextView currentPriceTv;

  @NonNull
  public final ImageView finishIv;

  @NonNull
  public final ImageView iv23;

  @NonNull
  public final LinearLayout llsd;

  @NonNull
  public final TextView oTv;

  @NonNull
  public final TextView oldPriceTv;

  @NonNull
  public final ImageView pIv;

  @NonNull
  public final TextView pcTv;

  @NonNull
  public final TextView stTv;

  /**
   * The element with this id must be a HorizontalScrollView or subclass; any other type fails at
   * its assignment in bind.
   */
  @NonNull
  public final HorizontalScrollView sv;

  @NonNull
  public final TextView tb22;

  @NonNull
  public final FrameLayout topBar;

  /**
   * Stores all fourteen views without checks; the null checks live only in bind, so direct callers
   * must pass non-null views themselves.
   */
  public ActSubscribeDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView clickTv,
      @NonNull TextView ctv, @NonNull TextView currentPriceTv, @NonNull ImageView finishIv,
      @NonNull ImageView iv23, @NonNull LinearLayout llsd, @NonNull TextView oTv,
      @NonNull TextView oldPriceTv, @NonNull ImageView pIv, @NonNull TextView pcTv,
      @NonNull TextView stTv, @NonNull HorizontalScrollView sv, @NonNull TextView tb22,
      @NonNull FrameLayout topBar) {
    this.rootView = rootView;
    this.clickTv = clickTv;
    this.ctv = ctv;
    this.currentPriceTv = currentPriceTv;
    this.finishIv = finishIv;
    this.iv23 = iv23;
    this.llsd = llsd;
    this.oTv = oTv;
    this.oldPriceTv = oldPriceTv;
    this.pIv = pIv;
    this.pcTv = pcTv;
    this.stTv = stTv;
    this.sv = sv;
    this.tb22 = tb22;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSubscribeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from one, and the caller must attach it
    // where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSubscribeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning the layout root instead of the parent, which is the
    // view bind must search.
    View root = inflater.inflate(R.layout.act_subscribe_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSubscribeDetailBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after an early break, it names the view that was not
    // found.
    int id;
    // Single failure exit: any break skips construction and drops to the throw below.
    missingId: {
      // ViewBindings.findChildViewById searches the views under the root and gives null when none
      // carries the id.
      id = R.id.clickTv;
      TextView clickTv = ViewBindings.findChildViewById(rootView, id);
      if (clickTv == null) {
        break missingId;
      }

      id = R.id.ctv;
      TextView ctv = ViewBindings.findChildViewById(rootView, id);
      if (ctv == null) {
        break missingId;
      }

      id = R.id.currentPriceTv;
      TextView currentPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (currentPriceTv == null) {
        break missingId;
      }

      id = R.id.finishIv;
      ImageView finishIv = ViewBindings.findChildViewById(rootView, id);
      if (finishIv == null) {
        break missingId;
      }

      id = R.id.iv23;
      ImageView iv23 = ViewBindings.findChildViewById(rootView, id);
      if (iv23 == null) {
        break missingId;
      }

      id = R.id.llsd;
      LinearLayout llsd = ViewBindings.findChildViewById(rootView, id);
      if (llsd == null) {
        break missingId;
      }

      id = R.id.oTv;
      TextView oTv = ViewBindings.findChildViewById(rootView, id);
      if (oTv == null) {
        break missingId;
      }

      id = R.id.oldPriceTv;
      TextView oldPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceTv == null) {
        break missingId;
      }

      id = R.id.pIv;
      ImageView pIv = ViewBindings.findChildViewById(rootView, id);
      if (pIv == null) {
        break missingId;
      }

      id = R.id.pcTv;
      TextView pcTv = ViewBindings.findChildViewById(rootView, id);
      if (pcTv == null) {
        break missingId;
      }

      id = R.id.stTv;
      TextView stTv = ViewBindings.findChildViewById(rootView, id);
      if (stTv == null) {
        break missingId;
      }

      // Lookups follow this order, so if sv and topBar were both missing the message would name
      // sv, as it is searched first.
      id = R.id.sv;
      HorizontalScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tb22;
      TextView tb22 = ViewBindings.findChildViewById(rootView, id);
      if (tb22 == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; a root of another type than
      // ConstraintLayout throws a ClassCastException here.
      return new ActSubscribeDetailBinding((ConstraintLayout) rootView, clickTv, ctv,
          currentPriceTv, finishIv, iv23, llsd, oTv, oldPriceTv, pIv, pcTv, stTv, sv, tb22,
          topBar);
    }
    // Resolves the remaining id to its full resource name, so the NullPointerException message
    // points at the layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
