/*
 * Runs the main VPN screen. It binds to the background proxy service through a
 * ShadowsocksConnection, copies the service state into the view model's status LiveData, and
 * redraws the connect button and Lottie animation from that status. A connect tap decodes the
 * selected node, which is saved as JSON in SPUtils. It asks the view model for the node to use,
 * then either reloads a running service or launches the VPN start contract. Service callbacks go
 * through changeState, which sends outcomes to toResult; toResult may first request an ad from
 * FitAdUtils, and then toConnectResult opens the success or failure screen. BillingUtil's
 * subscription flag decides where ads, the native ad view and subscribe dialogs appear.
 */
package com.lanratec.app.vpn.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.Animation;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieDrawable;
import com.github.shadowsocks.Core;
import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.NodeBean;
import com.github.shadowsocks.utils.GsonUtil;
import com.github.shadowsocks.utils.SPUtils;
import com.github.shadowsocks.utils.StartService;
import com.lanratec.app.vpn.VpnApplication;
import com.lanratec.app.vpn.base.BaseAct;
import com.lanratec.app.vpn.data.Api;
import com.lanratec.app.vpn.data.NodesCallback;
import com.lanratec.app.vpn.databinding.ActivityMainBinding;
import com.lanratec.app.vpn.ui.dialog.SubscribeDialogFragment;
import com.lanratec.app.vpn.ui.viewmodel.MainVM;
import com.lanratec.app.vpn.util.AnimUtils;
import com.lanratec.app.vpn.util.BillingUtil;
import com.lanratec.app.vpn.util.CommonUtil;
import com.lanratec.app.vpn.util.FunctionEventUtil;
import com.lanratec.app.vpn.util.TimerUtils;
import com.lanratec.app.vpn.util.UIUtils;
import com.lanratec.app.vpn.util.VpnUIState;
import com.lanratec.app.vpn.util.password.AesUtilKt;
import com.google.admob.FitAdUtils;
import com.google.admob.model.AdsPositionModel;
import com.google.admob.model.CacheAdsModel;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.guangping.vpn.fit.R;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

public class MainAct extends BaseAct<ActivityMainBinding> implements ShadowsocksConnection.Callback {

    /**
     * Holds the animation returned by AnimUtils.bigSmallAnim for the idle button, so refreshVpnUI
     * and onDestroy can cancel it before another one starts.
     */
    public Animation animatorSet;
    /**
     * Set by smartSwitchConnect when a switch starts from CONNECTED. toResult reads it to pick the
     * reconnect ad position and then clears it, so it only affects the next CONNECTED result.
     */
    public boolean reconnect = false;
    public MainVM mViewModel;
    /**
     * Set to true by the third callback given to moneyV.beforeShow; showLocalAdRunnable checks it
     * to stop retrying showNativeAd.
     */
    public boolean isShowAd = false;
    public SPUtils spUtils;
    public TimerUtils timerUtils;
    public AppUpdateManager appUpdateManager;
    /**
     * Ad position handed back by moneyV.beforeShow; showNativeAd returns early until this is set.
     */
    public AdsPositionModel positionModel;

    /**
     * Service binding opened in initView with this activity as the callback and closed in
     * onDestroy. onBinderDied also reopens it, and onStart/onStop change its bandwidth timeout.
     */
    public final ShadowsocksConnection connection;

    public MainAct() {
        this.connection = new ShadowsocksConnection(true);
    }

    /**
     * Requests one runtime permission; toggle uses it for POST_NOTIFICATIONS.
     */
    public final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {

            });

    /**
     * Launched by startConnect with no input to start the VPN service through the StartService
     * contract.
     */
    public final ActivityResultLauncher<Void> connect = registerForActivityResult(new StartService(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean granted) {
            if (granted) {
                toResult(VpnUIState.ERROR, "no vpn permission");
            }
        }
    });

    /**
     * Handles the return from SelectServerAct. The native ad area is refreshed after every return,
     * whatever the result. A switch starts only when the result is OK and carries a NodeBean under
     * SPUtils.SELECT_SERVER.
     */
    public final ActivityResultLauncher<Intent> startNodeActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        consumeLocalCache();
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            NodeBean nodeBean = (NodeBean) result.getData().getSerializableExtra(SPUtils.SELECT_SERVER);
            if (nodeBean != null) {
                refreshServerUI(nodeBean);

                FunctionEventUtil.getInstance().report("connect_change", null);

                // smartSwitchConnect reads the current status, so if the VPN is already connected
                // this becomes a reconnect that reloads the service instead of starting it.
                smartSwitchConnect(nodeBean);

            }
        }

    });

    /**
     * Acts on the choice made in FailResultAct. RECONNECT retries with the node last stored under
     * SELECT_SERVER, and REPLACE_LINK opens the server picker again. Any other result code does
     * nothing here.
     */
    public final ActivityResultLauncher<Intent> startFailResultAct = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == FailResultAct.RECONNECT) {
            NodeBean nodeBean;
            String last_server = new SPUtils(this).getString(SPUtils.SELECT_SERVER);
            nodeBean = GsonUtil.getGson().fromJson(last_server, NodeBean.class);
            smartSwitchConnect(nodeBean);
            consumeLocalCache();
        } else if (result.getResultCode() == FailResultAct.REPLACE_LINK) {
            startNodeActivity.launch(new Intent(this, SelectServerAct.class));
        }
    });

    /**
     * Passed to startUpdateFlowForResult in update and onResume to carry the Play in-app update
     * flow.
     */
    public final ActivityResultLauncher<IntentSenderRequest> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {

    });

    /**
     * Fills moneyV with the native ad cached under "local_1", once positionModel is known. If no
     * local cache exists yet, it posts showLocalAdRunnable to run one second later. That runnable
     * calls back into this method, so the check repeats about every second until a cache appears
     * or isShowAd becomes true.
     */
    private void showNativeAd() {
        if (positionModel == null) return;
        FitAdUtils adUtils = FitAdUtils.Companion.getINSTANCE();
        if (adUtils != null && adUtils.localAdHasCache()) {
            CacheAdsModel<NativeAd> cache = adUtils.getLocalCache("local_1");
            if (cache != null) {
                binding.moneyV.setNativeAd(cache.getType(), "local_2", positionModel, cache.getLoadAps());
            }
        } else {
            UIUtils.postDelayed(showLocalAdRunnable, 1000);
        }

    }

    /**
     * Shared by imageF and connectBtn. Taps are ignored while CONNECTING or STOPPING, so a
     * transition cannot be started twice. Otherwise the saved node is decoded and passed to
     * toggle.
     */
    public final View.OnClickListener connectClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!clickEnable()) return;
            String last_server = spUtils.getString(SPUtils.SELECT_SERVER, "");
            NodeBean nodeBean = GsonUtil.getGson().fromJson(last_server, NodeBean.class);
            toggle(nodeBean);
        }
    };

    /**
     * Observes the subscription LiveData for this activity's lifecycle, so moneyV hides as soon as
     * a purchase is reported and shows again if the flag turns false.
     */
    public final void showSubscribeView() {
        BillingUtil.INSTANCE.getEventSubscribe().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSubscribe) {
                binding.moneyV.setVisibility(isSubscribe ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Runs when ResultAct closes, after both connected and stopped outcomes; the native ad area is
     * refreshed before the subscribe dialog is considered.
     */
    public final ActivityResultLauncher<Intent> startSuccessResultAct = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        consumeLocalCache();

        // The dialog appears only when the user is not subscribed, the ad helper's remote config
        // enables it, and SubscribeDialogFragment.showSubscribeDialog() agrees.
        FitAdUtils fitAdUtils = FitAdUtils.Companion.getINSTANCE();
        if (!BillingUtil.INSTANCE.isSubscribe() && fitAdUtils != null && fitAdUtils.getFitConfig().getConfigBean().getConnectSuccessSubscribeDialog() && SubscribeDialogFragment.showSubscribeDialog()) {
            SubscribeDialogFragment subscribeDialogFragment = new SubscribeDialogFragment();
            subscribeDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "SubscribeDialogFragment");
        }
    });

    /**
     * lastStatus is read before status is set to CONNECTING, because the callback needs the
     * earlier value. If that value was CONNECTED, the service is reloaded with the newly saved
     * node; otherwise startConnect launches it. The node is saved before connecting so that
     * changeState can read its country and IP once Connected arrives.
     */
    public final void smartSwitchConnect(NodeBean nodeBean) {
        VpnUIState lastStatus = mViewModel.status.getValue();
        reconnect = lastStatus == VpnUIState.CONNECTED;
        FunctionEventUtil.getInstance().report("vpnStartConnect", null);
        mViewModel.status.setValue(VpnUIState.CONNECTING);
        // Only the first value of the pair is used here. When it is true, the attempt ends at once
        // as an ERROR result with the message "is cn".
        Pair<Boolean, String> isInForbiddenCountry = CommonUtil.INSTANCE.isInForbiddenCountry(getApplication());
        if (isInForbiddenCountry.getFirst()) {
            toResult(VpnUIState.ERROR, "is cn");
            return;
        }

        // The view model may hand back a different node from the one passed in. recommendedNode is
        // the one that gets shown, saved and connected.
        mViewModel.smartSwitch(reconnect, nodeBean, new MainVM.SmartSwitchCallback() {
            @Override
            public void result(NodeBean recommendedNode) {
                refreshServerUI(recommendedNode);
                spUtils.putString(SPUtils.SELECT_SERVER, GsonUtil.toJson(recommendedNode));
                if (lastStatus == VpnUIState.CONNECTED) {
                    Core.INSTANCE.reloadService();
                } else {
                    startConnect();
                }
            }

            @Override
            public void error(String msg) {
                toResult(VpnUIState.ERROR, msg);
            }
        });

    }

    @Override
    public ActivityMainBinding provideBinding() {
        // The view model is created here, so mViewModel is set as soon as the binding is provided.
        mViewModel = new ViewModelProvider(this).get(MainVM.class);
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    /**
     * Returns true unless status is CONNECTING or STOPPING. A null status, before any value is
     * set, counts as enabled.
     */
    public final boolean clickEnable() {
        return mViewModel.status.getValue() != VpnUIState.CONNECTING && mViewModel.status.getValue() != VpnUIState.STOPPING;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // If the server list has not loaded yet, a fetch tagged "main" is started; both of its
        // callbacks ignore the result here.
        if (!Api.initSuccess) {
            Api.getInstance().getNetFormServers("main", new NodesCallback() {
                @Override
                public void nodes(List<NodeBean> nodes) {

                }

                @Override
                public void recommendBean(NodeBean nodeBean) {

                }
            });
        }
        spUtils = new SPUtils(this);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // The UI starts drawn as IDLE and status is set to IDLE. The real service state arrives
        // later through onServiceConnected, once the binding below completes.
        refreshVpnUI(VpnUIState.IDLE);
        changeState(BaseService.State.Idle, null, false, false);
        connection.connect(this, this);
        // After this point every status change redraws the button area through refreshVpnUI.
        mViewModel.status.observe(this, new Observer<VpnUIState>() {
            @Override
            public void onChanged(VpnUIState vpnUIState) {
                refreshVpnUI(vpnUIState);
            }
        });
        showSubscribeView();
        BillingUtil billingUtil = BillingUtil.INSTANCE;
        if (!billingUtil.isSubscribe()) {
            binding.moneyV.setVisibility(View.VISIBLE);

            // beforeShow receives three callbacks. The first opens SubscribeDetailAct when the
            // view is clicked. The second stores a non-null ad position and shows the native ad.
            // The third sets isShowAd, which stops the retries from showLocalAdRunnable.
            binding.moneyV.beforeShow("local_1", (view) -> {
                startActivity(new Intent(this, SubscribeDetailAct.class));
            }, (adsPositionModel) -> {
                if (adsPositionModel != null) {
                    positionModel = adsPositionModel;
                    showNativeAd();
                }
                return Unit.INSTANCE;
            }, () -> {
                isShowAd = true;
                return Unit.INSTANCE;
            });

        } else {
            binding.moneyV.setVisibility(View.GONE);
        }

        if (binding != null) {
            // With no saved node, the locally stored server list is decrypted and the view model
            // picks a recommended node. That node is saved as the selected server and shown. If
            // the decrypted list is empty, the server row keeps its layout defaults.
            String cache_nodeBean = spUtils.getString(SPUtils.SELECT_SERVER, "");

            if (TextUtils.isEmpty(cache_nodeBean)) {
                String nodes = AesUtilKt.aesDecrypt(spUtils.getString(SPUtils.LOCAL_SERVER));
                if (!TextUtils.isEmpty(nodes)) {
                    mViewModel.getNodesFromLocal(nodes, new NodesCallback() {
                        @Override
                        public void nodes(List<NodeBean> nodes) {

                        }

                        @Override
                        public void recommendBean(NodeBean nodeBean) {
                            if (nodeBean != null) {
                                // Saving it here makes this the node that the next connect tap and
                                // changeState will read.
                                spUtils.putString(SPUtils.SELECT_SERVER, new Gson().toJson(nodeBean));
                                refreshServerUI(nodeBean);
                            }
                        }
                    });
                }
            } else {
                NodeBean nodeBean = GsonUtil.getGson().fromJson(cache_nodeBean, NodeBean.class);
                refreshServerUI(nodeBean);
            }

            binding.iSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickEnable()) return;
                    startActivity(new Intent(MainAct.this, SettingAct.class));
                }
            });

            binding.iSelectServer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickEnable()) return;
                    startNodeActivity.launch(new Intent(MainAct.this, SelectServerAct.class));
                }
            });

            binding.imageF.setOnClickListener(connectClick);
            binding.connectBtn.setOnClickListener(connectClick);
        }
        // Chooses between the startup subscribe dialog and the update check. Subscribers, or a
        // missing ad helper, go straight to update. Otherwise the dialog is shown instead of the
        // update check when three things hold: remote config enables it, more than 86,400,000 ms
        // (24 h) have passed since INSTALL_TIME, and showSubscribeDialog agrees. If INSTALL_TIME
        // was never stored it reads as 0, so the elapsed time exceeds 24 h.
        FitAdUtils fitAdUtils = FitAdUtils.Companion.getINSTANCE();
        long installTime = spUtils.getLong(SPUtils.INSTALL_TIME, 0L);
        if (fitAdUtils == null || billingUtil.isSubscribe()) {
            update();
        } else if (fitAdUtils.getFitConfig().getConfigBean().getOpen24SubscribeDialog() && (System.currentTimeMillis() - installTime) > 24 * 3600 * 1000L && SubscribeDialogFragment.showSubscribeDialog()) {
            SubscribeDialogFragment subscribeDialogFragment = new SubscribeDialogFragment();
            subscribeDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "SubscribeDialogFragment");
        } else {
            update();
        }
    }

    /**
     * Limits Play update prompts to one per 24 hours. The first call only records the current time
     * as the baseline, so the first launch never prompts. A later call more than 86,400,000 ms
     * after the stored time saves a new time before querying, so even a failed query waits another
     * day. Only IMMEDIATE updates are started.
     */
    public final void update() {
        long last = spUtils.getLong(SPUtils.SHOW_UPDATE_APP_TIME, 0L);
        if (last == 0) {
            last = System.currentTimeMillis();
            spUtils.putLong(SPUtils.SHOW_UPDATE_APP_TIME, last);
        }

        if (System.currentTimeMillis() - last > 24 * 3600 * 1000L) {
            spUtils.putLong(SPUtils.SHOW_UPDATE_APP_TIME, System.currentTimeMillis());
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo info) {
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        FirebaseAnalytics.getInstance(Core.INSTANCE.getApp()).logEvent("UPDATE_APP", null);
                        appUpdateManager.startUpdateFlowForResult(info, activityResultLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build());
                    }
                }
            });
        }
    }

    /**
     * A failure to launch is recorded in Crashlytics and reported as an ERROR with
     * "start_connect_error", which leads through toResult to FailResultAct.
     */
    public final void startConnect() {
        try {
            connect.launch(null);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            toResult(VpnUIState.ERROR, "start_connect_error");
        }
    }

    /**
     * nodeBean must be non-null, since its fields are read directly. The flag image comes from
     * CommonUtil by country_code, and the IP is shown with an "IP:" prefix.
     */
    public final void refreshServerUI(NodeBean nodeBean) {

        stopAnim();
        binding.tvName.setText(nodeBean.city);
        binding.ivCountry.setImageResource(CommonUtil.INSTANCE.getMainActCountryLogo(nodeBean.country_code));

        binding.tvIp.setText("IP:" + nodeBean.ip);

    }

    /**
     * When CONNECTED, status goes to STOPPING and toResult(STOPPED) runs the ad and result-screen
     * path, which ends by setting STOPPED. Any other status starts a connection instead.
     */
    public final void toggle(NodeBean nodeBean) {
        if (mViewModel.status.getValue() == VpnUIState.CONNECTED) {
            mViewModel.status.setValue(VpnUIState.STOPPING);
            toResult(VpnUIState.STOPPED, null);

        } else {
            // The permission request only fires on API 33 (TIRAMISU) or later; on older versions
            // nothing is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    }
                }
            }
            // The connection starts at once, without waiting for the answer to the permission
            // request.
            smartSwitchConnect(nodeBean);
        }
    }

    /**
     * Last service state passed to changeState; trafficUpdated shows real numbers only while this
     * is Connected.
     */
    public BaseService.State state = BaseService.State.Idle;

    /**
     * Maps service states to UI status. Idle sets IDLE. Connected logs success only when status
     * was CONNECTING and copies the saved node's country and IP into VpnApplication. With resume
     * false it then goes through toResult; with resume true it restores CONNECTED without a result
     * screen. Stopped clears those VpnApplication values and opens the failure path only when a
     * message is present. Any other state only updates the state field.
     */
    public final void changeState(BaseService.State state, String msg, boolean animate, boolean resume) {
        this.state = state;
        VpnUIState vpnStatus = mViewModel.status.getValue();
        if (state == BaseService.State.Idle) {
            mViewModel.status.setValue(VpnUIState.IDLE);

        } else if (state == BaseService.State.Connected) {

            if (mViewModel.status.getValue() == VpnUIState.CONNECTING) {
                FunctionEventUtil.getInstance().report("vpnConnectSuccess", null);
            }

            String last_server = spUtils.getString(SPUtils.SELECT_SERVER);
            if (!TextUtils.isEmpty(last_server)) {
                NodeBean nodeBean = GsonUtil.fromJson(last_server, NodeBean.class);
                VpnApplication.code_country = nodeBean.country_code;
                VpnApplication.appIp = nodeBean.ip;
            }
            VpnApplication.connected = true;
            if (!resume) {
                toResult(VpnUIState.CONNECTED, msg);
            } else {
                // On resume the timer restarts from the current time, not from an earlier
                // SUCCESS_TIME, and SUCCESS_TIME is overwritten.
                long startTime = System.currentTimeMillis();
                spUtils.putLong(SPUtils.SUCCESS_TIME, startTime);

                startTimer(startTime);
                mViewModel.status.setValue(VpnUIState.CONNECTED);
            }

        } else if (state == BaseService.State.Stopped) {
            VpnApplication.code_country = "";
            VpnApplication.appIp = "";
            VpnApplication.connected = false;

            // A Stopped without a message, as after a normal disconnect, changes nothing more
            // here. A stop the user asks for has already gone through toResult in toggle.
            if (!TextUtils.isEmpty(msg)) {
                toResult(VpnUIState.ERROR, msg);
            }
        }
    }

    /**
     * Picks the ad position from the outcome: STOPPED gives "middle_2_broken" and ERROR gives
     * "middle_2_fail". ERROR also logs vpnConnectFail with the message, or "null" when it is
     * missing. CONNECTED gives the reconnect or the success position, and any other state gives
     * "middle_2_fail".
     */
    public final void toResult(VpnUIState vpnUIState, String msg) {
        String adPosition = null;
        if (vpnUIState == VpnUIState.STOPPED) {
            adPosition = "middle_2_broken";
        } else if (vpnUIState == VpnUIState.ERROR) {
            adPosition = "middle_2_fail";
            Bundle bundle = new Bundle();
            bundle.putString("failMessage", msg == null ? "null" : msg);
            FunctionEventUtil.getInstance().report("vpnConnectFail", bundle);
        } else if (vpnUIState == VpnUIState.CONNECTED) {
            if (reconnect) {
                adPosition = "middle_2_reconnect";
                reconnect = false;
            } else {
                adPosition = "middle_2_success";
            }
        } else {
            adPosition = "middle_2_fail";
        }

        // For non-subscribers with the ad helper present, a local ad is cached first: "local_2"
        // after an error, "local_0" otherwise. The result screen then opens only from getAd's
        // callback. Otherwise toConnectResult runs at once.
        FitAdUtils fitAdUtils = FitAdUtils.Companion.getINSTANCE();
        if (fitAdUtils != null && !BillingUtil.INSTANCE.isSubscribe()) {
            if (vpnUIState == VpnUIState.ERROR) {
                fitAdUtils.cacheLocalAds("local_2");
            } else {
                fitAdUtils.cacheLocalAds("local_0");
            }
            fitAdUtils.getAd(adPosition, this, () -> {
                toConnectResult(vpnUIState);
                return Unit.INSTANCE;
            });
        } else {
            toConnectResult(vpnUIState);
        }
    }

    /**
     * ERROR opens FailResultAct. CONNECTED stores SUCCESS_TIME, starts the timer and opens
     * ResultAct. STOPPED opens ResultAct, stops the timer and resets the counters. Other states do
     * nothing, and in each handled case status is set last.
     */
    public final void toConnectResult(VpnUIState vpnUIState) {
        if (vpnUIState == VpnUIState.ERROR) {
            Intent intent = new Intent(this, FailResultAct.class);
            startFailResultAct.launch(intent);
            mViewModel.status.setValue(VpnUIState.ERROR);
        } else if (vpnUIState == VpnUIState.CONNECTED) {
            long startTime = System.currentTimeMillis();
            spUtils.putLong(SPUtils.SUCCESS_TIME, startTime);
            startTimer(startTime);
            Intent intent = new Intent(this, ResultAct.class);
            // ResultAct receives the outcome as the state's getValue() under the key "vpnStatus".
            intent.putExtra("vpnStatus", vpnUIState.getValue());
            startSuccessResultAct.launch(intent);
            mViewModel.status.setValue(VpnUIState.CONNECTED);
        } else if (vpnUIState == VpnUIState.STOPPED) {
            Intent intent = new Intent(this, ResultAct.class);
            intent.putExtra("vpnStatus", vpnUIState.getValue());
            startSuccessResultAct.launch(intent);

            stopTimer();

            // These reset texts match the placeholder that trafficUpdated shows when not
            // connected.
            binding.tDownloadValue.setText("00.00 /kb");
            binding.tUploadValue.setText("00.00 /kb");
            binding.tTime.setText("00 : 00 : 00");
            mViewModel.status.setValue(VpnUIState.STOPPED);
        }
    }

    /**
     * First resets everything the states share. It hides both buttons and the Lottie view, pauses
     * the animation and cancels the button animation. It sets imageBtnY's scale back to 1, so a
     * cancelled scale animation cannot leave the button at an in-between size. Each case then
     * turns on only what it needs.
     */
    public final void refreshVpnUI(VpnUIState vpnUIState) {
        binding.imageF.setVisibility(View.GONE);
        binding.connectBtn.setVisibility(View.GONE);
        binding.avLottie.setVisibility(View.GONE);
        binding.avLottie.pauseAnimation();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        binding.imageBtnY.clearAnimation();
        binding.imageBtnY.setScaleY(1);
        binding.imageBtnY.setScaleX(1);
        switch (vpnUIState) {
            // Shows the connecting animation parked at frame 0, restarts the pulsing animation on
            // imageBtnY and labels the button Connect.
            case IDLE, STOPPED, ERROR -> {
                binding.avLottie.setVisibility(View.VISIBLE);
                binding.avLottie.removeAllAnimatorListeners();
                binding.avLottie.setAnimation("vpn_connecting.json");
                binding.avLottie.setImageAssetsFolder("vpn_connecting");
                binding.avLottie.setProgress(0);

                binding.imageF.setVisibility(View.VISIBLE);
                binding.connectBtn.setVisibility(View.VISIBLE);

                animatorSet = AnimUtils.INSTANCE.bigSmallAnim(binding.imageBtnY);
                binding.imageBtnY.setImageResource(R.drawable.mf);
                binding.connectBtn.setText(R.string.connect);
            }
            // Loops frames 16–75 of the stopping animation. The buttons stay hidden, so nothing
            // can be tapped while the service stops.
            case STOPPING -> {
                binding.avLottie.setVisibility(View.VISIBLE);
                binding.avLottie.removeAllAnimatorListeners();
                binding.avLottie.setAnimation("vpn_stopping.json");
                binding.avLottie.setImageAssetsFolder("vpn_stopping");
                binding.avLottie.setRepeatCount(LottieDrawable.INFINITE);
                binding.avLottie.setRepeatMode(LottieDrawable.RESTART);
                binding.avLottie.setMinAndMaxFrame(16, 75);
                binding.avLottie.playAnimation();
            }
            // Plays frames 0–16, then the listener below narrows the range on the first repeat, so
            // the intro is followed by a back-and-forth pulse until the status changes.
            case CONNECTING -> {
                binding.avLottie.setVisibility(View.VISIBLE);
                binding.avLottie.removeAllAnimatorListeners();
                binding.avLottie.setAnimation("vpn_connecting.json");
                binding.avLottie.setImageAssetsFolder("vpn_connecting");
                binding.avLottie.setRepeatCount(LottieDrawable.INFINITE);
                binding.avLottie.setMinAndMaxFrame(0, 16);

                binding.avLottie.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animation) {
                        // On each repeat the range becomes 16–34 in REVERSE mode.
                        // removeAllAnimatorListeners in the other branches drops this listener
                        // once the state leaves CONNECTING.
                        binding.avLottie.setMinAndMaxFrame(16, 34);
                        binding.avLottie.setRepeatMode(LottieDrawable.REVERSE);
                    }
                });

                binding.avLottie.playAnimation();
            }
            // Shows the first frame without the pulsing animation, since animatorSet was cancelled
            // above and is not restarted, and labels the button Disconnect.
            case CONNECTED -> {
                binding.avLottie.setVisibility(View.VISIBLE);
                binding.avLottie.removeAllAnimatorListeners();
                binding.avLottie.setAnimation("vpn_connecting.json");
                binding.avLottie.setImageAssetsFolder("vpn_connecting");
                binding.avLottie.setProgress(0);

                binding.imageF.setVisibility(View.VISIBLE);
                binding.connectBtn.setVisibility(View.VISIBLE);

                binding.imageBtnY.setImageResource(R.drawable.mg);
                binding.connectBtn.setText(R.string.disconnect);

            }
        }
    }

    public final void stopAnim() {
    }

    /**
     * Live state changes from the service pass resume as false, so a Connected arriving here opens
     * the result screen through toResult.
     */
    @Override
    public void stateChanged(BaseService.State state, String activityName, String msg) {
        changeState(state, msg, true, false);
    }

    /**
     * On bind, resume is true, so an already-connected service restores the UI without a result
     * screen. A failed remote call falls back to Idle.
     */
    @Override
    public void onServiceConnected(IShadowsocksService service) {
        try {
            // The int from the service is used as an index into BaseService.State.values(), so it
            // depends on the enum's declared order.
            changeState(BaseService.State.values()[service.getState()], null, true, true);
        } catch (RemoteException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            changeState(BaseService.State.Idle, null, true, true);
        }
    }

    @Override
    public void onServiceDisconnected() {
        // Losing the service is treated like the Idle state, without a result screen.
        changeState(BaseService.State.Idle, null, true, false);
    }

    /**
     * The dead binding is dropped and a fresh bind is made, which leads to onServiceConnected
     * again.
     */
    @Override
    public void onBinderDied() {
        connection.disconnect(this);
        connection.connect(this, this);
    }

    /**
     * Shows cumulative totals, TxTotal as upload and RxTotal as download, sized by
     * Formatter.formatFileSize. The placeholder is shown whenever the last state was not
     * Connected.
     */
    @Override
    public void trafficUpdated(long profileId, @NonNull TrafficStats stats) {
        String up = "00.00 /kb";

        String down = "00.00 /kb";

        if (state == BaseService.State.Connected) {
            up = Formatter.formatFileSize(this, stats.getTxTotal());
            down = Formatter.formatFileSize(this, stats.getRxTotal());
        }

        binding.tDownloadValue.setText(down);
        binding.tUploadValue.setText(up);
    }


    @Override
    public void trafficPersisted(long profileId) {

    }

    /**
     * Stops any running timer before creating a new one, so only one timer updates tTime.
     * TimerUtils gets startTime and passes each tick's text to onTimerTick.
     */
    public final void startTimer(long startTime) {
        if (timerUtils != null) {
            timerUtils.stopTimer();
        }
        timerUtils = new TimerUtils(startTime, new TimerUtils.TimerListener() {
            @Override
            public void onTimerTick(String time) {
                binding.tTime.setText(time);
            }
        });
        timerUtils.setTime();

    }

    public final void stopTimer() {
        if (timerUtils != null) {
            timerUtils.stopTimer();
        }
    }

    /**
     * Retry step for showNativeAd. It does nothing once isShowAd is true, and showNativeAd posts
     * it again while no local cache exists. onDestroy removes any pending run.
     */
    public Runnable showLocalAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isShowAd) {
                showNativeAd();
            }
        }
    };

    /**
     * Traffic callbacks are requested every 500 ms while the screen is visible; onStop sets the
     * timeout back to 0.
     */
    @Override
    public void onStart() {
        super.onStart();
        connection.setBandwidthTimeout(500);
    }

    @Override
    public void onStop() {
        connection.setBandwidthTimeout(0L);
        super.onStop();
    }

    /**
     * Cancels the pulsing animation, the pending ad retry, the native ad and the timer, and
     * unbinds the service before calling super.
     */
    @Override
    public void onDestroy() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        UIUtils.removeCallbacks(showLocalAdRunnable);
        stopAnim();
        binding.moneyV.destroyNativeAd();

        stopTimer();
        connection.disconnect(this);
        super.onDestroy();
    }

    /**
     * Called after returning from the result and server screens: non-subscribers see moneyV and a
     * fresh attempt at the native ad, while subscribers have it hidden.
     */
    public final void consumeLocalCache() {
        if (!BillingUtil.INSTANCE.isSubscribe()) {
            binding.moneyV.setVisibility(View.VISIBLE);
            showNativeAd();
        } else {
            binding.moneyV.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the purchase status, and resumes an IMMEDIATE update if one was already in
     * progress, for example when the app was left during the update flow.
     */
    @Override
    public void onResume() {
        super.onResume();
        BillingUtil.INSTANCE.queryPurchasesStatus();
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, activityResultLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build());
                }
            }
        });
    }

    /**
     * Non-subscribers may see an exit subscribe dialog, if config and showSubscribeDialog allow
     * it. While it shows, super is not called, so the activity stays open. Choosing cancel
     * finishes the task and ends the process with System.exit(0).
     */
    @Override
    public void onBackPressed() {
        FitAdUtils fitAdUtils = FitAdUtils.Companion.getINSTANCE();
        if (fitAdUtils != null && !BillingUtil.INSTANCE.isSubscribe()) {
            if (fitAdUtils.getFitConfig().getConfigBean().getExitSubscribeDialog() && SubscribeDialogFragment.showSubscribeDialog()) {
                SubscribeDialogFragment subscribeDialogFragment = new SubscribeDialogFragment();
                subscribeDialogFragment.callback = new SubscribeDialogFragment.Callback() {
                    @Override
                    public void cancel() {
                        finishAndRemoveTask();
                        System.exit(0);
                    }
                };
                subscribeDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "SubscribeDialogFragment");
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
