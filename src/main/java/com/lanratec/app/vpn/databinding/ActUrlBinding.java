/*
 * Binds the four child views of the act_url layout, including a WebView, to typed, final fields.
 * Each inflate overload delegates to bind, which direct callers can also use on an inflated root.
 * bind finds the children by id in order and constructs the binding only when all four exist.
 * Otherwise it throws with the name of the first missing id.
 */
package com.lanratec.app.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.guangping.vpn.fit.R;

public final class ActUrlBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView finishIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final FrameLayout topBar;

  /**
   * The element with this id must be a WebView or subclass, or its assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final WebView urlView;

  public ActUrlBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView finishIv,
      @NonNull TextView nameTv, @NonNull FrameLayout topBar, @NonNull WebView urlView) {
    this.rootView = rootView;
    this.finishIv = finishIv;
    this.nameTv = nameTv;
    this.topBar = topBar;
    this.urlView = urlView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActUrlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root, while parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.act_url, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActUrlBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block without constructing and reaches the throw, with id set to the
    // failed lookup.
    missingId: {
      id = R.id.finishIv;
      ImageView finishIv = ViewBindings.findChildViewById(rootView, id);
      if (finishIv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.urlView;
      WebView urlView = ViewBindings.findChildViewById(rootView, id);
      if (urlView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout comes after all four children were found.
      return new ActUrlBinding((ConstraintLayout) rootView, finishIv, nameTv, topBar, urlView);
    }
    // With nameTv and urlView both missing, nameTv is reported because it is searched first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
