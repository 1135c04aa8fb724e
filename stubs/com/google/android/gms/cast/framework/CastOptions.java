// Stand-in for Google Cast's CastOptions (com.google.android.gms:play-services-cast-framework), which no
// registry here serves: it holds the receiver application id that the options provider names.
package com.google.android.gms.cast.framework;

public final class CastOptions {
    private final String receiverApplicationId;

    private CastOptions(String receiverApplicationId) {
        this.receiverApplicationId = receiverApplicationId;
    }

    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    public static final class Builder {
        private String receiverApplicationId;

        public Builder setReceiverApplicationId(String id) {
            receiverApplicationId = id;
            return this;
        }

        public CastOptions build() {
            return new CastOptions(receiverApplicationId);
        }
    }
}
