package com.testin.agent;

/**
 * Stand-in for the Testin crash-report SDK, which no registry serves: crash reporting is an outside service
 * and is not rebuilt. It only keeps what it is given.
 */
public class TestinAgent {
    private static TestinAgentConfig config;
    private static String userInfo;

    public static void init(TestinAgentConfig agentConfig) {
        config = agentConfig;
    }

    public static void setUserInfo(String info) {
        userInfo = info;
    }
}
