/*
 * Fetches the server node list from three sources at once, keeps the first non-empty encrypted
 * payload, decrypts it and hands the parsed nodes to a NodesCallback. getNetFormServers merges
 * httpCf, functionServer and functionServerIndia. Each source emits one pair of source label and
 * payload, and turns its own failure into an empty payload. dealWithData then flattens the
 * per-country lists and marks the saved selection. Every request carries a token from
 * getXClientToken, which blocks until getFirebaseId yields the installation id cached in the
 * static fireBaseId.
 */
package com.lanratec.app.vpn.data;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.database.NodeBean;
import com.github.shadowsocks.utils.GsonUtil;
import com.github.shadowsocks.utils.SPUtils;
import com.lanratec.app.vpn.model.DataBean;
import com.lanratec.app.vpn.model.ServerResultBean;
import com.lanratec.app.vpn.util.BillingUtil;
import com.lanratec.app.vpn.util.CommonUtil;
import com.lanratec.app.vpn.util.FunctionEventUtil;
import com.lanratec.app.vpn.util.HttpPost;
import com.lanratec.app.vpn.util.password.AesUtilKt;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.firebase.installations.FirebaseInstallations;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Api {

    /**
     * Callable client for the default region; functionServerIndia builds its own client for
     * asia-south1 instead.
     */
    public final FirebaseFunctions functions;
    public final FirebaseCrashlytics crashlytics;
    /**
     * Static, so once any fetch has succeeded, the init_node_success event is not reported again
     * for the rest of the process.
     */
    public static boolean initSuccess = false;
    /**
     * Cache of the installation id, filled by getFirebaseId; while it is empty, every token
     * request asks the installations service again.
     */
    public static String fireBaseId = "";
    public Application application;

    /**
     * Holds the shared instance, which is created when Holder is first initialized.
     */
    public static class Holder {
        public static Api instance = new Api();
    }

    public static Api getInstance() {
        return Api.Holder.instance;
    }

    public Api() {
        functions = FirebaseFunctions.getInstance();
        crashlytics = FirebaseCrashlytics.getInstance();
        // Core.app must already be set, since the SPUtils calls in this class read and write
        // preferences through it.
        application = Core.app;
    }

    public void getNetFormServers(final String position, NodesCallback callBack) {
        // Observable.merge subscribes the sources in order on one io thread, and httpCf blocks
        // inside its subscribe. As a result, the two callable requests are issued only after the
        // HTTP request returns.
        Observable.merge(httpCf(), functionServer(), functionServerIndia())
                .filter(new Predicate<Pair<String, String>>() {
                    @Override
                    public boolean test(Pair<String, String> sourceAndPayload) throws Throwable {
                        // Drops empty payloads, so a failed source cannot win firstOrError; if all
                        // three are empty, the stream completes with no item and firstOrError
                        // signals onError instead.
                        return sourceAndPayload != null && sourceAndPayload.second != null && !sourceAndPayload.second.isEmpty();
                    }
                })
                .compose(getSchedulerTransformer())
                .firstOrError()
                .subscribe(new SingleObserver<Pair<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Pair<String, String> sourceAndPayload) {
                        if (!initSuccess) {
                            initSuccess = true;
                            Bundle bundle = new Bundle();
                            bundle.putString("form_function", sourceAndPayload.first);
                            bundle.putString("position", position);
                            FunctionEventUtil.getInstance().report("init_node_success", bundle);
                        }
                        // The payload is stored still encrypted under LOCAL_SERVER; only the
                        // decrypted copy is parsed.
                        String decrypted = AesUtilKt.aesDecrypt(sourceAndPayload.second);
                        new SPUtils(application).putString(SPUtils.LOCAL_SERVER, sourceAndPayload.second);
                        dealWithData(decrypted, callBack);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Also reached when no source returned data, in which case neither
                        // callback method is ever called.
                        crashlytics.log("getNetFormServers");
                        crashlytics.recordException(e);
                    }
                });
    }

    public Observable<Pair<String, String>> functionServerIndia() {
        return Observable.create(new ObservableOnSubscribe<Pair<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Pair<String, String>> emitter) throws Throwable {
                Map<String, String> data = new HashMap<>();
                data.put("x_client_token", getXClientToken());

                // Uses a separate client bound to the asia-south1 region, not the functions field.
                FirebaseFunctions.getInstance("asia-south1").getHttpsCallable("serversIndia")
                    .call(data)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            crashlytics.recordException(e);
                            FunctionEventUtil.getInstance().functionReport("serversIndia", false, e.getMessage());
                            // A failure still emits one pair with an empty payload and completes,
                            // so merge keeps waiting on the other sources instead of erroring.
                            emitter.onNext(new Pair<>("serversIndia", ""));
                            emitter.onComplete();
                        }
                    })
                    .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                        @Override
                        public void onSuccess(HttpsCallableResult httpsCallableResult) {
                            FunctionEventUtil.getInstance().functionReport("serversIndia", true, null);
                            Object json = httpsCallableResult.getData();
                            // A result that is not a String is treated like a failure and emitted
                            // as an empty payload.
                            if (json instanceof String) {
                                emitter.onNext(new Pair<>("serversIndia", (String) json));
                            } else {
                                emitter.onNext(new Pair<>("serversIndia", ""));
                            }

                            emitter.onComplete();
                        }
                    });
            }
        });
    }

    public Observable<Pair<String, String>> functionServer() {
        return Observable.create(new ObservableOnSubscribe<Pair<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Pair<String, String>> emitter) throws Throwable {
                Map<String, String> data = new HashMap<>();
                data.put("x_client_token", getXClientToken());
                functions.getHttpsCallable("servers")
                        .call(data)
                        .continueWith(new Continuation<HttpsCallableResult, String>() {
                            @Override
                            public String then(@NonNull Task<HttpsCallableResult> task) {
                                // If the call failed, getResult throws here, and a result that is
                                // not a String fails the cast; both cases fail this continuation
                                // and reach the failure listener below.
                                return (String) task.getResult().getData();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                crashlytics.recordException(e);
                                FunctionEventUtil.getInstance().functionReport("servers", false, e.getMessage());
                                // This source is labelled data, and the label is what
                                // init_node_success reports as form_function when this source
                                // wins.
                                emitter.onNext(new Pair<>("data", ""));
                                emitter.onComplete();
                            }
                        })
                        .addOnSuccessListener(new OnSuccessListener<String>() {
                            @Override
                            public void onSuccess(String s) {
                                FunctionEventUtil.getInstance().functionReport("servers", true, null);
                                emitter.onNext(new Pair<>("data", s));
                                emitter.onComplete();
                            }
                        });
            }
        });
    }

    /**
     * A synchronous HTTP request on the subscribing thread. A null result is dropped by the
     * filter, and a failed request becomes an empty payload, so the other sources still answer.
     */
    public Observable<Pair<String, String>> httpCf() {
        return Observable.create(new ObservableOnSubscribe<Pair<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Pair<String, String>> emitter) throws Throwable {
                Map<String, String> data = new HashMap<>();
                data.put("product", "fit-vpn-android");
                String node;
                try {
                    // A fresh token is built for each request, which blocks on getFirebaseId
                    // inside this subscribe body.
                    node = HttpPost.request("getBestServers", getXClientToken(), data);
                } catch (Exception e) {
                    crashlytics.recordException(e);
                    node = "";
                }
                emitter.onNext(new Pair<>("Cloudflare", node));
                emitter.onComplete();
            }
        });
    }

    public void dealWithData(String data, NodesCallback callBack) {
        // Parses the decrypted JSON; when the data object is missing, the method ends here without
        // calling either callback method.
        DataBean dataBean = GsonUtil.fromJson(data, ServerResultBean.class).getData();
        if (dataBean == null) return;
        // The recommended node is delivered before the list, and is delivered even when
        // country_servers is absent.
        callBack.recommendBean(dataBean.fastest_server);
        Map<String, List<NodeBean>> country_servers = dataBean.country_servers;
        if (country_servers != null) {
            Iterator<Map.Entry<String, List<NodeBean>>> iterator = country_servers.entrySet().iterator();
            List<NodeBean> result = new ArrayList<>();
            // Flattens every country's list into one list, in the map's iteration order.
            while (iterator.hasNext()) {
                Map.Entry<String, List<NodeBean>> next = iterator.next();
                String key = next.getKey();
                List<NodeBean> value = next.getValue();
                // For a non-subscriber, the US list is cut to its first size/2 entries. For
                // example, 5 nodes give len 2 (indices 0 and 1) and 4 nodes also give 2. A list of
                // 0 or 1 nodes is kept whole.
                if ("US".equals(key) && !BillingUtil.INSTANCE.isSubscribe()) {//美国免费只给一半
                    int len;
                    if (value.size() > 1) {
                        len = value.size() / 2;
                        for (int startIndex = 0; startIndex < len; startIndex++) {
                            NodeBean nodeBean = value.get(startIndex);
                            result.add(nodeBean);
                        }
                    } else {
                        result.addAll(value);
                    }
                } else {
                    result.addAll(value);
                }
            }

            // The saved selection is NodeBean JSON, and it is matched against the fresh list by ip
            // only.
            String select = new SPUtils(application).getString(SPUtils.SELECT_SERVER);
            NodeBean selectNode = null;
            if (!TextUtils.isEmpty(select)) {
                selectNode = GsonUtil.fromJson(select, NodeBean.class);
            }
            for (int i = 0; i < result.size(); i++) {
                NodeBean nodeBean = result.get(i);
                if (selectNode != null && selectNode.ip.equals(nodeBean.ip)) {
                    nodeBean.isSelect = true;
                    // Only the first node with the saved ip is marked; the others keep isSelect as
                    // parsed.
                    break;
                }
            }
            callBack.nodes(result);
        }
    }

    public Observable<String> getFirebaseId() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Throwable {
                // The cached id is emitted directly; the installations service is queried only
                // while the cache is empty.
                if (TextUtils.isEmpty(fireBaseId)) {
                    FirebaseInstallations.getInstance().getId().addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (task.isSuccessful()) {
                                // On failure, fireBaseId keeps its previous value, and that value
                                // is still emitted, so a failed lookup still releases
                                // blockingFirst in getXClientToken.
                                fireBaseId = task.getResult();
                            }
                            emitter.onNext(fireBaseId);
                            emitter.onComplete();
                        }
                    });
                } else {
                    emitter.onNext(fireBaseId);
                    emitter.onComplete();

                }
            }
        });
    }

    public final String getXClientToken() {
        // Waits for the id; the installations listener is delivered on the main thread, so a
        // main-thread caller with no cached id would wait on a listener queued to its own thread.
        String firebaseId = getFirebaseId().blockingFirst();
        long timestamp = System.currentTimeMillis() * 1000;//microsecond
        long nanoTime = System.nanoTime();
        // nonce is the sub-millisecond part of nanoTime in nanoseconds. For example, nanoTime
        // 5,123,456,789 gives 456,789, nonce/1000 adds 456 microseconds, and a timestamp of
        // 1,000,000 becomes a nonceTimeStamp of 1,000,456.
        long nonce = nanoTime - (nanoTime / 1000000L) * 1000000;
        long nonceTimeStamp = timestamp + nonce / 1000;
        String encrypted = "";
        try {
            // The JSON carries the id, the timestamp without the sub-millisecond part, and as
            // nonce the md5 of nonceTimeStamp, a dash and the id.
            encrypted = AesUtilKt.aesEncrypt("{\"id\":\"" + firebaseId + "\",\"timestamp\":" + timestamp + ",\"nonce\":\"" + CommonUtil.INSTANCE.md5(nonceTimeStamp + "-" + firebaseId) + "\"}");
        } catch (Exception e) {

        }
        // An encryption failure yields an empty token, which callers still send.
        return encrypted;

    }

    public <T> ObservableTransformer<T, T> getSchedulerTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The io subscribeOn sits nearest the source, so the sources' subscribe bodies run
                // on an io thread; the mainThread subscribeOn only affects the hop above it, and
                // results are observed on the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

}
