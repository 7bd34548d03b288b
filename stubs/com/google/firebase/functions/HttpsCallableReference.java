/* Stand-in for Firebase Functions (see FirebaseFunctions). */
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Executor;

public class HttpsCallableReference {
    private final FirebaseApp app;
    private final String name;
    private final Executor executor;

    HttpsCallableReference(FirebaseApp app, String name, Executor executor) {
        this.app = app;
        this.name = name;
        this.executor = executor;
    }

    public Task<HttpsCallableResult> call(Object data) {
        TaskCompletionSource<HttpsCallableResult> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            try {
                Gson gson = new Gson();
                JsonObject body = new JsonObject();
                body.add("data", gson.toJsonTree(data));
                JsonElement result = gson.fromJson(app.post(name, body.toString()), JsonObject.class).get("result");
                Object value = result == null || result.isJsonNull() ? null
                        : result.isJsonPrimitive() && result.getAsJsonPrimitive().isString() ? result.getAsString()
                        : gson.fromJson(result, Object.class);
                source.setResult(new HttpsCallableResult(value));
            } catch (Exception e) {
                // Failures pass on as thrown, an IOException for an answer that is not 200, where
                // Firebase gives a FirebaseFunctionsException.
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
