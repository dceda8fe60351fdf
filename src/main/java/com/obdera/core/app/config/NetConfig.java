package com.obdera.core.app.config;

/**
 * Network settings handed to the framework at start (BaseNetApplication.getNetConfig).
 */
public class NetConfig {
}
