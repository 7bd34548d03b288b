/*
 * Stand-in for Firebase Remote Config: the defaults until a fetch brings values from the app's
 * stub server ("remoteConfig", a JSON object of strings) and activate makes them the active ones;
 * the update listeners hear which keys a later fetch changed.
 */
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> fetched = new ConcurrentHashMap<>();
    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final List<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Executor worker = Executors.newSingleThreadExecutor();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The fetch interval is not kept: every fetch asks the server. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Asks the server with the app's installation id, as a fetch does. */
    public Task<Void> fetch() {
        FirebaseApp app = FirebaseApp.getInstance();
        return FirebaseInstallations.getInstance().getId().continueWithTask(id -> {
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            JsonObject request = new JsonObject();
            request.addProperty("appInstanceId", id.getResult());
            worker.execute(() -> {
                try {
                    JsonObject answer = new Gson().fromJson(app.post("remoteConfig", request.toString()), JsonObject.class);
                    boolean fetchedBefore = !fetched.isEmpty();
                    Set<String> updated = new HashSet<>();
                    // Keys missing from a later answer stay in fetched, and so stay active, where
                    // Firebase replaces the whole fetched and active config.
                    for (Map.Entry<String, JsonElement> entry : answer.entrySet()) {
                        JsonElement value = entry.getValue();
                        String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
                        if (!Objects.equals(fetched.put(entry.getKey(), text), text)) {
                            updated.add(entry.getKey());
                        }
                    }
                    main.post(() -> {
                        source.setResult(null);
                        // Listeners hear only of the app's own fetches after the first; Firebase,
                        // once a listener is added, keeps a real-time connection and fetches on
                        // its own when the server changes.
                        if (fetchedBefore && !updated.isEmpty()) {
                            for (ConfigUpdateListener listener : listeners) {
                                listener.onUpdate(new ConfigUpdate(updated));
                            }
                        }
                    });
                } catch (Exception e) {
                    source.setException(e);
                }
            });
            return source.getTask();
        });
    }

    /** Makes the fetched values the active ones; true when that changed any of them. */
    public Task<Boolean> activate() {
        boolean changed = false;
        for (Map.Entry<String, String> entry : fetched.entrySet()) {
            changed |= !entry.getValue().equals(values.put(entry.getKey(), entry.getValue()));
        }
        return Tasks.forResult(changed);
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch().onSuccessTask(done -> activate());
    }

    public String getString(String key) {
        String value = values.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    /**
     * Returns nothing, where Firebase gives a registration whose remove ends the updates.
     */
    public void addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
    }
}
