/*
 * Binds the views of the act_setting layout to typed, final fields. Whether the layout is inflated
 * here or an existing root is passed in, control ends in bind. bind resolves ten children by id in
 * a fixed order and constructs the binding only when all ten are present. Otherwise it throws with
 * the resource name of the first missing id.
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

import com.guangping.vpn.fit.R;

public final class ActSettingBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts to ConstraintLayout, so the layout's top element must be that
   * type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView finishIv;

  @NonNull
  public final ImageView iv11;

  @NonNull
  public final LinearLayout llAboutVpn;

  @NonNull
  public final LinearLayout llScore;

  @NonNull
  public final LinearLayout llShare;

  /**
   * Typed as ConstraintLayout, unlike the three LinearLayout fields before it; the layout element
   * with this id must be a ConstraintLayout or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llSubscribe;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  /**
   * Assigns the views without checking them; bind is the path that has already rejected any null.
   */
  public ActSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView finishIv,
      @NonNull ImageView iv11, @NonNull LinearLayout llAboutVpn, @NonNull LinearLayout llScore,
      @NonNull LinearLayout llShare, @NonNull ConstraintLayout llSubscribe,
      @NonNull FrameLayout topBar, @NonNull TextView tv2, @NonNull TextView tv3,
      @NonNull TextView tv4) {
    this.rootView = rootView;
    this.finishIv = finishIv;
    this.iv11 = iv11;
    this.llAboutVpn = llAboutVpn;
    this.llScore = llScore;
    this.llShare = llShare;
    this.llSubscribe = llSubscribe;
    this.topBar = topBar;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the next step, so bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.act_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSettingBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block, skipping construction, and reaches the throw below with id
    // still set to the failed lookup.
    missingId: {
      id = R.id.finishIv;
      ImageView finishIv = ViewBindings.findChildViewById(rootView, id);
      if (finishIv == null) {
        break missingId;
      }

      id = R.id.iv11;
      ImageView iv11 = ViewBindings.findChildViewById(rootView, id);
      if (iv11 == null) {
        break missingId;
      }

      id = R.id.llAboutVpn;
      LinearLayout llAboutVpn = ViewBindings.findChildViewById(rootView, id);
      if (llAboutVpn == null) {
        break missingId;
      }

      id = R.id.llScore;
      LinearLayout llScore = ViewBindings.findChildViewById(rootView, id);
      if (llScore == null) {
        break missingId;
      }

      id = R.id.llShare;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      // The generic lookup result is assigned to ConstraintLayout here, so this is where a
      // mismatched element type in the layout would show up.
      id = R.id.llSubscribe;
      ConstraintLayout llSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (llSubscribe == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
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

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      // Casting the root last means a wrongly typed root is only reported after all ten children
      // were found.
      return new ActSettingBinding((ConstraintLayout) rootView, finishIv, iv11, llAboutVpn, llScore,
          llShare, llSubscribe, topBar, tv2, tv3, tv4);
    }
    // Converts the id left by the failed lookup into its resource name; with both llScore and tv3
    // missing, the message names llScore because it is searched first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
