/*
 * Gives typed access to the views of the act_result layout. The inflate overloads build the view
 * tree from that layout and pass its root to bind, which finds each required child by id and hands
 * them all to the constructor, so every field of a bound instance refers to a view under one root.
 * Callers can also call bind directly with a view they inflated themselves, as long as it is a
 * RelativeLayout holding every listed id. If any child is absent, bind stops at the first one in
 * its fixed lookup order and throws, so it never returns a partly filled instance. getRoot returns
 * the same root the views were found under, and the instance keeps no other state.
 */
package com.lanratec.app.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.widget.LocalMoneyView;
import com.guangping.vpn.fit.R;

/**
 * Implements ViewBinding so generic code can reach the layout root through getRoot without knowing
 * the concrete binding type.
 */
public final class ActResultBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A ConstraintLayout Group: changing its visibility changes the visibility of each view it
   * references, so several views can be shown or hidden together.
   */
  @NonNull
  public final Group failGroup;

  @NonNull
  public final ImageView finishIv;

  /**
   * Also a Group, so setting its visibility affects every view it references rather than one view.
   */
  @NonNull
  public final Group group1;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBroken;

  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivFail;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivSuccessTips;

  @NonNull
  public final ImageView ivUpload;

  @NonNull
  public final ImageView ivWifi;

  @NonNull
  public final LocalMoneyView moneyV;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv11;

  @NonNull
  public final TextView tv12;

  @NonNull
  public final TextView tv13;

  @NonNull
  public final TextView tv14;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvDownloadKey;

  @NonNull
  public final TextView tvDownloadValue;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvResultTips;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvUpload;

  @NonNull
  public final TextView tvUploadKey;

  @NonNull
  public final TextView tvUploadValue;

  /**
   * Stores the given references as they are and checks none of them, because NonNull annotations
   * are not enforced at run time; the non-null guarantee holds for instances built by bind, which
   * rejects missing views first.
   */
  public ActResultBinding(@NonNull RelativeLayout rootView, @NonNull Group failGroup,
      @NonNull ImageView finishIv, @NonNull Group group1, @NonNull ImageView ivBg,
      @NonNull ImageView ivBroken, @NonNull ImageView ivCountry, @NonNull ImageView ivDownload,
      @NonNull ImageView ivFail, @NonNull ImageView ivShare, @NonNull ImageView ivSuccessTips,
      @NonNull ImageView ivUpload, @NonNull ImageView ivWifi, @NonNull LocalMoneyView moneyV,
      @NonNull FrameLayout topBar, @NonNull TextView tv1, @NonNull TextView tv11,
      @NonNull TextView tv12, @NonNull TextView tv13, @NonNull TextView tv14, @NonNull TextView tv2,
      @NonNull TextView tvCountry, @NonNull TextView tvDownload, @NonNull TextView tvDownloadKey,
      @NonNull TextView tvDownloadValue, @NonNull TextView tvFail, @NonNull TextView tvResultTips,
      @NonNull TextView tvScore, @NonNull TextView tvSpeed, @NonNull TextView tvUpload,
      @NonNull TextView tvUploadKey, @NonNull TextView tvUploadValue) {
    this.rootView = rootView;
    this.failGroup = failGroup;
    this.finishIv = finishIv;
    this.group1 = group1;
    this.ivBg = ivBg;
    this.ivBroken = ivBroken;
    this.ivCountry = ivCountry;
    this.ivDownload = ivDownload;
    this.ivFail = ivFail;
    this.ivShare = ivShare;
    this.ivSuccessTips = ivSuccessTips;
    this.ivUpload = ivUpload;
    this.ivWifi = ivWifi;
    this.moneyV = moneyV;
    this.topBar = topBar;
    this.tv1 = tv1;
    this.tv11 = tv11;
    this.tv12 = tv12;
    this.tv13 = tv13;
    this.tv14 = tv14;
    this.tv2 = tv2;
    this.tvCountry = tvCountry;
    this.tvDownload = tvDownload;
    this.tvDownloadKey = tvDownloadKey;
    this.tvDownloadValue = tvDownloadValue;
    this.tvFail = tvFail;
    this.tvResultTips = tvResultTips;
    this.tvScore = tvScore;
    this.tvSpeed = tvSpeed;
    this.tvUpload = tvUpload;
    this.tvUploadKey = tvUploadKey;
    this.tvUploadValue = tvUploadValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind received, the top of the tree in which every field was
    // found.
    return rootView;
  }

  @NonNull
  public static ActResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere, so the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here: a given parent still supplies layout params for the root,
    // but LayoutInflater would otherwise return the parent instead of the new root, and bind needs
    // the root.
    View root = inflater.inflate(R.layout.act_result, parent, false);
    if (attachToParent) {
      // Adding the view only after inflation keeps the inflated root for bind; this path needs a
      // non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActResultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block works as an early exit: each break skips the return and lands on the throw
    // below, with id still holding the id of the view that was not found.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first is
      // reported; for example, if both tv11 and tvFail are absent, the message names tv11 and
      // tvFail is never looked up.
      id = R.id.failGroup;
      // findChildViewById searches below rootView and returns null when no view has the id; its
      // generic result is cast to the variable's type, so a view of another class under this id
      // fails with ClassCastException rather than null.
      Group failGroup = ViewBindings.findChildViewById(rootView, id);
      if (failGroup == null) {
        break missingId;
      }

      id = R.id.finishIv;
      ImageView finishIv = ViewBindings.findChildViewById(rootView, id);
      if (finishIv == null) {
        break missingId;
      }

      id = R.id.group1;
      Group group1 = ViewBindings.findChildViewById(rootView, id);
      if (group1 == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivBroken;
      ImageView ivBroken = ViewBindings.findChildViewById(rootView, id);
      if (ivBroken == null) {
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

      id = R.id.ivFail;
      ImageView ivFail = ViewBindings.findChildViewById(rootView, id);
      if (ivFail == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivSuccessTips;
      ImageView ivSuccessTips = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccessTips == null) {
        break missingId;
      }

      id = R.id.ivUpload;
      ImageView ivUpload = ViewBindings.findChildViewById(rootView, id);
      if (ivUpload == null) {
        break missingId;
      }

      id = R.id.ivWifi;
      ImageView ivWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivWifi == null) {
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

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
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

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tvCountry;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tvDownload;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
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

      id = R.id.tvFail;
      TextView tvFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.tvResultTips;
      TextView tvResultTips = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTips == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tvUpload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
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

      // Reached only after all 31 lookups succeed; the cast throws ClassCastException if the view
      // passed in is not a RelativeLayout.
      return new ActResultBinding((RelativeLayout) rootView, failGroup, finishIv, group1, ivBg,
          ivBroken, ivCountry, ivDownload, ivFail, ivShare, ivSuccessTips, ivUpload, ivWifi,
          moneyV, topBar, tv1, tv11, tv12, tv13, tv14, tv2, tvCountry, tvDownload, tvDownloadKey,
          tvDownloadValue, tvFail, tvResultTips, tvScore, tvSpeed, tvUpload, tvUploadKey,
          tvUploadValue);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException marks that the binding cannot meet its non-null contract for this
    // layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
