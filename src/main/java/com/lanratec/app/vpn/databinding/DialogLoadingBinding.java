/*
 * Exposes a CardView, assigned by callers through the public mutable rootView field, as the
 * binding's root.
 */
package com.lanratec.app.vpn.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
