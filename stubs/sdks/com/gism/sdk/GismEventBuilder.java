// Stand-in for the UC (Gism) attribution SDK's event builders (see GismSDK).
package com.gism.sdk;

import com.gism.sdk.event.IGismEvent;

public class GismEventBuilder {

    public static PayBuilder onPayEvent() {
        return new PayBuilder();
    }

    public static RegisterBuilder onRegisterEvent() {
        return new RegisterBuilder();
    }

    public static class PayBuilder {
        private boolean success;
        private float amount;
        private String channel;

        public PayBuilder isPaySuccess(boolean success) {
            this.success = success;
            return this;
        }

        public PayBuilder payAmount(float amount) {
            this.amount = amount;
            return this;
        }

        public PayBuilder payChannelName(String channel) {
            this.channel = channel;
            return this;
        }

        public IGismEvent build() {
            final String text = "pay " + amount + " " + channel + " " + success;
            return new IGismEvent() {
                @Override
                public String describe() {
                    return text;
                }
            };
        }
    }

    public static class RegisterBuilder {
        private boolean success;
        private String type;

        public RegisterBuilder isRegisterSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public RegisterBuilder registerType(String type) {
            this.type = type;
            return this;
        }

        public IGismEvent build() {
            final String text = "register " + type + " " + success;
            return new IGismEvent() {
                @Override
                public String describe() {
                    return text;
                }
            };
        }
    }
}
