// Stand-in for Firebase core options (not served): holds the values the app builds.
package com.google.firebase;

/**
 * Identifies a Firebase project. Built with {@link Builder}.
 */
public final class FirebaseOptions {

    private final String mApplicationId;
    private final String mApiKey;
    private final String mDatabaseUrl;
    private final String mProjectId;

    private FirebaseOptions(Builder builder) {
        mApplicationId = builder.mApplicationId;
        mApiKey = builder.mApiKey;
        mDatabaseUrl = builder.mDatabaseUrl;
        mProjectId = builder.mProjectId;
    }

    public static final class Builder {
        private String mApplicationId;
        private String mApiKey;
        private String mDatabaseUrl;
        private String mProjectId;

        public Builder setApplicationId(String applicationId) {
            mApplicationId = applicationId;
            return this;
        }

        public Builder setApiKey(String apiKey) {
            mApiKey = apiKey;
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            mDatabaseUrl = databaseUrl;
            return this;
        }

        public Builder setProjectId(String projectId) {
            mProjectId = projectId;
            return this;
        }

        public FirebaseOptions build() {
            // No value is checked here; Firebase's build throws IllegalStateException when the
            // application ID is empty.
            return new FirebaseOptions(this);
        }
    }
}
