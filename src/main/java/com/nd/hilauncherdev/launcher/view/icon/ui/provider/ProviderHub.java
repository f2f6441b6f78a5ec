/*
 * Holds the lazily created shared IconResolver and FolderFactory. Both start as default instances,
 * and either can be replaced through its setter for all later callers.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.provider;

/**
 * 持有 IconResolver 与 FolderFactory
 */
public class ProviderHub {
    private static ProviderHub instance;
    private IconResolver resolver = new IconResolver();
    private FolderFactory factory = new FolderFactory();

    public static ProviderHub getInstance() {
        if (instance == null) {
            instance = new ProviderHub();
        }
        return instance;
    }

    public IconResolver getResolver() {
        return resolver;
    }

    /**
     * Replaces the resolver that IconUtils.resolveIcon delegates to.
     */
    public void setResolver(IconResolver resolver) {
        this.resolver = resolver;
    }

    public FolderFactory getFactory() {
        return factory;
    }

    public void setFactory(FolderFactory factory) {
        this.factory = factory;
    }
}
