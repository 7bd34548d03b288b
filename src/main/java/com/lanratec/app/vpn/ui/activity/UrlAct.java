/*
 * Shows a titled web page inside the app. startUrl puts the title and URL into the extras under
 * the keys title and url, and initView reads them back under the same keys.
 */
package com.lanratec.app.vpn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanratec.app.vpn.base.BaseAct;
import com.lanratec.app.vpn.databinding.ActUrlBinding;

public class UrlAct extends BaseAct<ActUrlBinding> {
    public static void startUrl(Context context, String title, String url) {
        Intent intent = new Intent(context, UrlAct.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public ActUrlBinding provideBinding() {
        return ActUrlBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.finishIv.setOnClickListener(v -> finish());

        // JavaScript is turned on before loadUrl, so scripts run from the first load.
        binding.urlView.getSettings().setJavaScriptEnabled(true);
        String title = getIntent().getStringExtra("title");
        // Both extras are null if the activity is started without startUrl.
        String url = getIntent().getStringExtra("url");

        binding.nameTv.setText(title);
        binding.urlView.loadUrl(url);
    }
}
