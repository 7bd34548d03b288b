/* Stand-in for the Singular SDK (see Singular): the keys are taken and not kept, as nothing here sends them. */
package com.singular.sdk;

public class SingularConfig {
    public SingularConfig(String apiKey, String secret) {
    }
}
