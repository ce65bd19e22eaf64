package app.controller;

/**
 * Where the container's manifest lies in the assets.
 */
public class ConfigurationHelper {
    public static class ManifestPaths {
        public static final String[] paths = { "res/Manifest.xml" };
    }
}
