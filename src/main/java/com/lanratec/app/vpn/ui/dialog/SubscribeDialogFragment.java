package com.lanratec.app.vpn.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.utils.SPUtils;
import com.lanratec.app.vpn.databinding.DialogSubscribeBinding;
import com.lanratec.app.vpn.ui.activity.SubscribeDetailAct;

/**
 * Offers the subscription: Next opens SubscribeDetailAct, Cancel closes and tells the callback.
 */
public class SubscribeDialogFragment extends DialogFragment {

    public interface Callback {
        void cancel();
    }

    public static final long SHOW_INTERVAL = 24 * 3600 * 1000L;

    public Callback callback;

    /**
     * True at most once a day; a true answer counts as a showing from now.
     */
    public static boolean showSubscribeDialog() {
        SPUtils spUtils = new SPUtils(Core.app);
        long now = System.currentTimeMillis();
        if (now - spUtils.getLong(SPUtils.SHOW_SUBSCRIBE_DIALOG_TIME, 0L) < SHOW_INTERVAL) {
            return false;
        }
        spUtils.putLong(SPUtils.SHOW_SUBSCRIBE_DIALOG_TIME, now);
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogSubscribeBinding binding = DialogSubscribeBinding.inflate(inflater, container, false);
        binding.nextTv.setOnClickListener(v -> {
            startActivity(new Intent(requireContext(), SubscribeDetailAct.class));
            dismissAllowingStateLoss();
        });
        binding.cancenTv.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.cancel();
            }
        });
        return binding.getRoot();
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
