// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.AdSlot): what one request asks for,
// built with AdSlot.Builder.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public final String codeId;

    private AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId);
        }
    }
}
