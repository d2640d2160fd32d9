// Stand-in for vimeo-networking's Configuration (the library is not served): the account an
// app's VimeoClient calls with.
package com.vimeo.networking;

public class Configuration {
    public final String accessToken;
    public final String clientId;
    public final String clientSecret;

    private Configuration(Builder builder) {
        accessToken = builder.accessToken;
        clientId = builder.clientId;
        clientSecret = builder.clientSecret;
    }

    public static class Builder {
        private final String accessToken;
        private String clientId;
        private String clientSecret;

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder setClientIdAndSecret(String clientId, String clientSecret) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
