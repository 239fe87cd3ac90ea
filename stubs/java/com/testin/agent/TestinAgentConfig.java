package com.testin.agent;

import android.content.Context;

/**
 * Stand-in for the Testin crash-report SDK's settings (see TestinAgent).
 */
public class TestinAgentConfig {

    /**
     * Settings are ignored here; the real Testin builder applies them to its config.
     */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder withDebugModel(boolean on) {
            return this;
        }

        public Builder withErrorActivity(boolean on) {
            return this;
        }

        public Builder withCollectNDKCrash(boolean on) {
            return this;
        }

        public Builder withOpenCrash(boolean on) {
            return this;
        }

        public Builder withReportOnlyWifi(boolean on) {
            return this;
        }

        public Builder withReportOnBack(boolean on) {
            return this;
        }

        public TestinAgentConfig build() {
            return new TestinAgentConfig();
        }
    }
}
