/*
 * Binds the views of the act_select_server layout to typed, final fields so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, and a caller holding an already
 * inflated root can call bind directly. bind resolves each required child by resource id in a
 * fixed order and builds the instance only when every one is found. Otherwise it throws, naming
 * the first id it could not find. The instance holds no other state, and its fields never change
 * after construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.guangping.vpn.fit.R;

public final class ActSelectServerBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the passed view to ConstraintLayout, so the layout's
   * top element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView finishIv;

  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ImageView ivUpload;

  /**
   * Looked up under the resource id ll_speed, whose spelling differs from this field's name; bind
   * only finds it while the layout keeps that exact id.
   */
  @NonNull
  public final LinearLayout llSpeed;

  @NonNull
  public final RecyclerView rvRecommend;

  @NonNull
  public final RecyclerView rvServer;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final TextView tv13;

  @NonNull
  public final TextView tvDownloadKey;

  @NonNull
  public final TextView tvDownloadValue;

  @NonNull
  public final TextView tvFree;

  @NonNull
  public final TextView tvRecommend;

  @NonNull
  public final TextView tvUploadKey;

  @NonNull
  public final TextView tvUploadValue;

  /**
   * Stores each view as given with no checks of its own; only bind checks every argument for null
   * first, so code calling this constructor directly must keep that promise itself.
   */
  public ActSelectServerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView finishIv,
      @NonNull ImageView ivCountry, @NonNull ImageView ivDownload, @NonNull ImageView ivTop,
      @NonNull ImageView ivUpload, @NonNull LinearLayout llSpeed, @NonNull RecyclerView rvRecommend,
      @NonNull RecyclerView rvServer, @NonNull FrameLayout topBar, @NonNull TextView tv13,
      @NonNull TextView tvDownloadKey, @NonNull TextView tvDownloadValue, @NonNull TextView tvFree,
      @NonNull TextView tvRecommend, @NonNull TextView tvUploadKey,
      @NonNull TextView tvUploadValue) {
    this.rootView = rootView;
    this.finishIv = finishIv;
    this.ivCountry = ivCountry;
    this.ivDownload = ivDownload;
    this.ivTop = ivTop;
    this.ivUpload = ivUpload;
    this.llSpeed = llSpeed;
    this.rvRecommend = rvRecommend;
    this.rvServer = rvServer;
    this.topBar = topBar;
    this.tv13 = tv13;
    this.tvDownloadKey = tvDownloadKey;
    this.tvDownloadValue = tvDownloadValue;
    this.tvFree = tvFree;
    this.tvRecommend = tvRecommend;
    this.tvUploadKey = tvUploadKey;
    this.tvUploadValue = tvUploadValue;
  }

  /**
   * Returns the stored root unchanged, so every call yields the same view instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static ActSelectServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for the root from it, while the false
   * flag stops the inflater from attaching. Were it attached there, inflate would return the
   * parent rather than the layout root, and bind would search the wrong view.
   */
  @NonNull
  public static ActSelectServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_select_server, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSelectServerBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so an early exit from the block below leaves it holding the id
    // of the view that was not found.
    int id;
    // Labeled block as the single failure exit: any break skips the constructor call and falls
    // through to the exception after the block.
    missingId: {
      id = R.id.finishIv;
      // ViewBindings.findChildViewById searches below the root, not the root itself, and gives
      // null when no view carries the id.
      ImageView finishIv = ViewBindings.findChildViewById(rootView, id);
      if (finishIv == null) {
        break missingId;
      }

      id = R.id.ivCountry;
      ImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivCountry == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivTop;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ivUpload;
      ImageView ivUpload = ViewBindings.findChildViewById(rootView, id);
      if (ivUpload == null) {
        break missingId;
      }

      id = R.id.ll_speed;
      LinearLayout llSpeed = ViewBindings.findChildViewById(rootView, id);
      if (llSpeed == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so the reported id is the first missing one; if both
      // rvRecommend and tvFree were absent, the message would name rvRecommend.
      id = R.id.rvRecommend;
      RecyclerView rvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommend == null) {
        break missingId;
      }

      id = R.id.rvServer;
      RecyclerView rvServer = ViewBindings.findChildViewById(rootView, id);
      if (rvServer == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv13;
      TextView tv13 = ViewBindings.findChildViewById(rootView, id);
      if (tv13 == null) {
        break missingId;
      }

      id = R.id.tvDownloadKey;
      TextView tvDownloadKey = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadKey == null) {
        break missingId;
      }

      id = R.id.tvDownloadValue;
      TextView tvDownloadValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadValue == null) {
        break missingId;
      }

      id = R.id.tvFree;
      TextView tvFree = ViewBindings.findChildViewById(rootView, id);
      if (tvFree == null) {
        break missingId;
      }

      id = R.id.tvRecommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      id = R.id.tvUploadKey;
      TextView tvUploadKey = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadKey == null) {
        break missingId;
      }

      id = R.id.tvUploadValue;
      TextView tvUploadValue = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadValue == null) {
        break missingId;
      }

      // Reached only after all sixteen children were found; a root that is not a ConstraintLayout
      // still fails here with a ClassCastException.
      return new ActSelectServerBinding((ConstraintLayout) rootView, finishIv, ivCountry,
          ivDownload, ivTop, ivUpload, llSpeed, rvRecommend, rvServer, topBar, tv13, tvDownloadKey,
          tvDownloadValue, tvFree, tvRecommend, tvUploadKey, tvUploadValue);
    }
    // Turns the numeric id into its full resource name, so the message names a layout entry rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as a NullPointerException, so a caller that wants to handle a missing view must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
