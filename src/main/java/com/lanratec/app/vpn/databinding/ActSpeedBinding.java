/*
 * Binds the five child views of the act_speed layout, among them a LottieAnimationView and a
 * LocalMoneyView, to typed, final fields. The inflate overloads and direct callers all reach bind.
 * bind resolves the children by id in order and constructs the binding only when every one is
 * present. Otherwise it throws, naming the first missing id.
 */
package com.lanratec.app.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.widget.LocalMoneyView;
import com.guangping.vpn.fit.R;

public final class ActSpeedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView finishIv;

  @NonNull
  public final LottieAnimationView lottieSpeed;

  /**
   * The layout element with this id must be a LocalMoneyView or a subclass; any other type fails
   * at its assignment in bind.
   */
  @NonNull
  public final LocalMoneyView moneyV;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final TextView tvState;

  public ActSpeedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView finishIv,
      @NonNull LottieAnimationView lottieSpeed, @NonNull LocalMoneyView moneyV,
      @NonNull FrameLayout topBar, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.finishIv = finishIv;
    this.lottieSpeed = lottieSpeed;
    this.moneyV = moneyV;
    this.topBar = topBar;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root that bind expects, while
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.act_speed, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSpeedBinding bind(@NonNull View rootView) {
    int id;
    // Early breaks from this labeled block all land on the single throw after it.
    missingId: {
      id = R.id.finishIv;
      ImageView finishIv = ViewBindings.findChildViewById(rootView, id);
      if (finishIv == null) {
        break missingId;
      }

      id = R.id.lottieSpeed;
      LottieAnimationView lottieSpeed = ViewBindings.findChildViewById(rootView, id);
      if (lottieSpeed == null) {
        break missingId;
      }

      id = R.id.moneyV;
      LocalMoneyView moneyV = ViewBindings.findChildViewById(rootView, id);
      if (moneyV == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after all five children were found.
      return new ActSpeedBinding((ConstraintLayout) rootView, finishIv, lottieSpeed, moneyV, topBar,
          tvState);
    }
    // id still holds the failed lookup's value; with both moneyV and tvState missing, moneyV is
    // reported because it is searched first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
