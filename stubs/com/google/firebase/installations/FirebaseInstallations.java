/* Stand-in for Firebase Installations: an id made once per install and kept. */
package com.google.firebase.installations;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstallations {

    public static FirebaseInstallations getInstance() {
        return new FirebaseInstallations();
    }

    public Task<String> getId() {
        SharedPreferences preferences = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("firebase_installations", 0);
        String id = preferences.getString("id", null);
        if (id == null) {
            // A random UUID, where Firebase gives a 22-character installation id.
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).apply();
        }
        return Tasks.forResult(id);
    }
}
