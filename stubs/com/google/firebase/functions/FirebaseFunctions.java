/* Stand-in for Firebase Functions: a callable is a POST of {"data": ...} answered by {"result": ...}. */
package com.google.firebase.functions;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseFunctions {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public static FirebaseFunctions getInstance() {
        return new FirebaseFunctions();
    }

    /** The region picks a data centre; the stub server is one. */
    public static FirebaseFunctions getInstance(String region) {
        return new FirebaseFunctions();
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(FirebaseApp.getInstance(), name, EXECUTOR);
    }
}
