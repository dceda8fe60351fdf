package com.obdera.core.app.config;

/**
 * The app's own settings handed to the framework at start (BaseNetApplication.getAppConfig).
 */
public class AppConfig {
}
