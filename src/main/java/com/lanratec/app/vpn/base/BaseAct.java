package com.lanratec.app.vpn.base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.guangping.vpn.fit.R;
import com.lanratec.app.vpn.databinding.DialogLoadingBinding;

/**
 * Every screen: its binding is made by provideBinding and shown, then initView sets it up.
 */
public abstract class BaseAct<VB extends ViewBinding> extends AppCompatActivity {
    public VB binding;
    private Dialog loadingDialog;

    public abstract VB provideBinding();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = provideBinding();
        setContentView(binding.getRoot());
        setStatusBar();
        initView(savedInstanceState);
    }

    public void setStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            DialogLoadingBinding loading = new DialogLoadingBinding();
            loading.rootView = (CardView) getLayoutInflater().inflate(R.layout.dialog_loading, null);
            loadingDialog = new Dialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(loading.getRoot());
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
