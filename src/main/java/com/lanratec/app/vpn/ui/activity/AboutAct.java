/*
 * Shows an about screen: the close icon finishes it, two text rows open in-app web pages for the
 * privacy policy and the terms through UrlAct with a localized title, and another row shows the
 * app version prefixed with V.
 */
package com.lanratec.app.vpn.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanratec.app.vpn.base.BaseAct;
import com.lanratec.app.vpn.databinding.ActAboutBinding;
import com.lanratec.app.vpn.util.CommonUtil;
import com.guangping.vpn.fit.R;

public class AboutAct extends BaseAct<ActAboutBinding> {

    @Override
    public ActAboutBinding provideBinding() {
        return ActAboutBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.finishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each link uses the activity as the context, both to resolve the page title
                // string and to launch UrlAct from.
                Context context = AboutAct.this;
                UrlAct.startUrl(context,
                        context.getString(R.string.privacy_policy),
                        "https://shieldapp.example/privacy");
            }
        });
        binding.tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = AboutAct.this;
                UrlAct.startUrl(context,
                        context.getString(R.string.terms_of_service),
                        "https://shieldapp.example/legal");
            }
        });
        // For version name 2.3.1 the row reads V2.3.1.
        binding.tv2.setText("V" + CommonUtil.INSTANCE.getAppVersionName(this));
    }

}
