/*
 * Holds the app's settings as one process-wide Properties object. getInstance creates the single
 * Config. The first getProperties call reads config.properties from the assets through AppContext,
 * and later calls return that same object.
 */
package com.obdera.storage;

import com.obdera.framework.app.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings from assets/config.properties, read once.
 */
public class Config {

    private static final String FILE_NAME = "config.properties";

    private static Config instance;

    private Properties properties;

    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public synchronized Properties getProperties() {
        if (properties == null) {
            properties = new Properties();
            // Try-with-resources closes the asset stream. A missing or unreadable file leaves an
            // empty Properties that is still kept, so the file is not read again.
            try (InputStream in = AppContext.getContext().getAssets().open(FILE_NAME)) {
                properties.load(in);
            } catch (IOException e) {
                // No settings file: the properties stay empty.
            }
        }
        return properties;
    }
}
