/*
 * Binds the act_launcher layout, whose root ConstraintLayout holds one required
 * LottieAnimationView, avLottie. inflate creates the tree and bind resolves the child by id.
 */
package com.lanratec.app.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.guangping.vpn.fit.R;

public final class ActLauncherBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView avLottie;

  public ActLauncherBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView avLottie) {
    this.rootView = rootView;
    this.avLottie = avLottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added by hand, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.act_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActLauncherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If avLottie is absent, control leaves this block, and the exception below names the missing
    // id by its resource name.
    missingId: {
      id = R.id.avLottie;
      LottieAnimationView avLottie = ViewBindings.findChildViewById(rootView, id);
      if (avLottie == null) {
        break missingId;
      }

      // Fails with a cast error if the given root is not a ConstraintLayout.
      return new ActLauncherBinding((ConstraintLayout) rootView, avLottie);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
