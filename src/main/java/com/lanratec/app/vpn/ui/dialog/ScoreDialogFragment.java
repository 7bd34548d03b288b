package com.lanratec.app.vpn.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lanratec.app.vpn.databinding.DialogGoodScoreBinding;
import com.lanratec.app.vpn.util.CommonUtil;

/**
 * Asks for a rating: Sure with GOOD_SCORE stars or more opens the store page; any answer closes.
 */
public class ScoreDialogFragment extends DialogFragment {
    public static final float GOOD_SCORE = 4f;

    private float score;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogGoodScoreBinding binding = DialogGoodScoreBinding.inflate(inflater, container, false);
        score = 0f;
        binding.ratingBar.setOnRatingChangeListener(rating -> score = rating);
        binding.tvSure.setOnClickListener(v -> {
            if (score >= GOOD_SCORE) {
                CommonUtil.INSTANCE.googlePlayEvaluate(requireContext());
            }
            dismissAllowingStateLoss();
        });
        binding.tvCancel.setOnClickListener(v -> dismissAllowingStateLoss());
        return binding.getRoot();
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
