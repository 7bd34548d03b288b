/*
 * Lets the user pick a VPN node from a one-item recommended list and a general list, and shows
 * live upload and download totals while the screen is open. The ViewModel fills both lists through
 * a NodesCallback. Tapping a row posts the node to the shared GlobalEvent current node, returns it
 * to the caller as the activity result, and closes the screen. A ShadowsocksConnection is bound in
 * initView, rebound when its binder dies, and unbound in onDestroy. Bandwidth updates are turned
 * on in onStart and off in onStop.
 */
package com.lanratec.app.vpn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.NodeBean;
import com.github.shadowsocks.utils.GlobalEvent;
import com.github.shadowsocks.utils.SPUtils;
import com.lanratec.app.vpn.base.BaseAct;
import com.lanratec.app.vpn.data.NodesCallback;
import com.lanratec.app.vpn.databinding.ActSelectServerBinding;
import com.lanratec.app.vpn.ui.adapter.ServerAdapter;
import com.lanratec.app.vpn.ui.viewmodel.MainVM;
import com.lanratec.app.vpn.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectServerAct extends BaseAct<ActSelectServerBinding> implements ShadowsocksConnection.Callback {
    /**
     * The same connection instance is reused for the first bind, for every rebind in onBinderDied,
     * and for the final unbind in onDestroy.
     */
    public final ShadowsocksConnection connection = new ShadowsocksConnection(true);
    public ServerAdapter recommendAdapter;
    public ServerAdapter serverAdapter;

    public MainVM mViewModel;

    @Override
    public ActSelectServerBinding provideBinding() {
        // mViewModel is set here rather than in initView, which calls it, so provideBinding has to
        // run before initView.
        mViewModel = new ViewModelProvider(this).get(MainVM.class);
        return ActSelectServerBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The value is read once. If no node has been chosen yet it is null, and the header keeps
        // its layout defaults.
        NodeBean currentNodeBean = GlobalEvent.INSTANCE.currentNodeBean.getValue();
        connection.connect(this, this);

        if (currentNodeBean != null) {
            binding.tv13.setText(currentNodeBean.city);
            binding.ivCountry.setImageResource(CommonUtil.INSTANCE.getSelectServerActCountryLogo(currentNodeBean.country_code));
        }

        binding.finishIv.setOnClickListener(v -> finish());

        recommendAdapter = new ServerAdapter(true);
        binding.rvRecommend.setLayoutManager(new LinearLayoutManager(this));
        binding.rvRecommend.setAdapter(recommendAdapter);

        serverAdapter = new ServerAdapter(false);
        binding.rvServer.setLayoutManager(new LinearLayoutManager(this));
        binding.rvServer.setAdapter(serverAdapter);

        // Both lists share one click handler, so picking from either list gives the same result.
        recommendAdapter.setOnItemClickListener(this::click);
        serverAdapter.setOnItemClickListener(this::click);

        // These observers and trafficUpdated write to the same two TextViews, so whichever update
        // comes last is what the user sees.
        GlobalEvent.INSTANCE.uploadStr.observe(this, s -> binding.tvUploadValue.setText(s));
        GlobalEvent.INSTANCE.downloadStr.observe(this, s -> binding.tvDownloadValue.setText(s));

        mViewModel.getNodesFromLocalAndNet(new NodesCallback() {
            @Override
            public void recommendBean(NodeBean bean) {
                if (bean == null) {
                    binding.tvRecommend.setVisibility(View.GONE);
                    binding.rvRecommend.setVisibility(View.GONE);
                } else {
                    binding.tvRecommend.setVisibility(View.VISIBLE);
                    binding.rvRecommend.setVisibility(View.VISIBLE);

                    // The single recommended node is wrapped in a new one-element list, so the
                    // recommended list always shows exactly one row.
                    List<NodeBean> beans = new ArrayList<>();
                    beans.add(bean);

                    // Each callback replaces the adapter data as a whole and then calls
                    // notifyDataSetChanged, so a later call overwrites an earlier one.
                    recommendAdapter.data = beans;
                    recommendAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void nodes(List<NodeBean> data) {
                // A null list and an empty list are handled the same way: the header and the list
                // are both hidden.
                if (data == null || data.isEmpty()) {
                    binding.tvFree.setVisibility(View.GONE);
                    binding.rvServer.setVisibility(View.GONE);
                } else {
                    binding.tvFree.setVisibility(View.VISIBLE);
                    binding.rvServer.setVisibility(View.VISIBLE);

                    serverAdapter.data = data;
                    serverAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public final void click(NodeBean item) {
        // postValue updates the shared current node asynchronously. The node is also returned
        // under the SPUtils.SELECT_SERVER key, which requires NodeBean to be usable as a
        // Parcelable or Serializable extra.
        GlobalEvent.INSTANCE.currentNodeBean.postValue(item);
        Intent intent = new Intent();
        intent.putExtra(SPUtils.SELECT_SERVER, item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onServiceConnected(@NonNull IShadowsocksService iShadowsocksService) {

    }

    @Override
    public void onServiceDisconnected() {

    }

    @Override
    public void onBinderDied() {
        // After the binder dies the old binding is dropped and a fresh bind is made with the same
        // context and callback.
        connection.disconnect(this);
        connection.connect(this, this);
    }

    @Override
    public void stateChanged(@NonNull BaseService.State state, @Nullable String profileName, @Nullable String msg) {

    }

    @Override
    public void trafficUpdated(long profileId, @NonNull TrafficStats trafficStats) {
        // Tx is the cumulative sent total and Rx the cumulative received total. formatFileSize
        // turns these byte counts into unit-scaled text.
        binding.tvUploadValue.setText(Formatter.formatFileSize(this, trafficStats.getTxTotal()));
        binding.tvDownloadValue.setText(Formatter.formatFileSize(this, trafficStats.getRxTotal()));
    }

    @Override
    public void trafficPersisted(long profileId) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // While the screen is visible, the service is asked for bandwidth updates every 500 ms.
        connection.setBandwidthTimeout(500L);
    }

    @Override
    public void onStop() {
        // A timeout of 0 stops the bandwidth updates while the screen is not visible.
        connection.setBandwidthTimeout(0L);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        connection.disconnect(this);
        super.onDestroy();
    }
}
