package com.baidu.dynamicloader.process;

/**
 * Holds the class names for the loader's Activity, ListActivity, TabActivity, ActivityGroup,
 * dialog Activity and Service. Values are set only in the constructor and no setters exist.
 * Nothing is checked, so any name may be null.
 */
public class ProcessComponentInfo {
    /**
     * Customized component class name
     */
    private String pluginLoaderActivityClassName;
    private String pluginLoaderListActivityClassName;
    private String pluginLoaderTabActivityClassName;
    private String pluginLoaderActivityGroupClassName;
    private String pluginLoaderDialogActivityClassName;
    private String pluginLoaderServiceClassName;

    /**
     * @param pluginLoaderActivityClassName Customized common Activity component name
     * @param pluginLoaderListActivityClassName Customized ListActivity component name
     * @param pluginLoaderTabActivityClassName Customized TabActivity component name
     * @param pluginLoaderActivityGroupClassName Customized ActivityGroup component name.
     * @param pluginLoaderDialogActivityClassName Customized DialogActivity component name.
     * @param pluginLoaderServiceClassName Customized Service component name.
     */
    public ProcessComponentInfo(String pluginLoaderActivityClassName,
            String pluginLoaderListActivityClassName,
            String pluginLoaderTabActivityClassName,
            String pluginLoaderActivityGroupClassName,
            String pluginLoaderDialogActivityClassName,
            String pluginLoaderServiceClassName
            ) {
        // All six arguments are Strings, so a swapped pair compiles without error. Callers must
        // pass them in exactly the order the parameters are declared.
        this.pluginLoaderActivityClassName = pluginLoaderActivityClassName;
        this.pluginLoaderListActivityClassName = pluginLoaderListActivityClassName;
        this.pluginLoaderTabActivityClassName = pluginLoaderTabActivityClassName;
        this.pluginLoaderActivityGroupClassName = pluginLoaderActivityGroupClassName;
        this.pluginLoaderDialogActivityClassName = pluginLoaderDialogActivityClassName;
        this.pluginLoaderServiceClassName = pluginLoaderServiceClassName;
    }

    /**
     * @return Returns the pluginLoaderActivityClassName.
     */
    public String getPluginLoaderActivityClassName() {
        return pluginLoaderActivityClassName;
    }

    /**
     * @return Returns the pluginLoaderListActivityClassName.
     */
    public String getPluginLoaderListActivityClassName() {
        return pluginLoaderListActivityClassName;
    }

    /**
     * @return Returns the pluginLoaderTabActivityClassName.
     */
    public String getPluginLoaderTabActivityClassName() {
        return pluginLoaderTabActivityClassName;
    }

    /**
     * @return Returns the pluginLoaderActivityGroupClassName.
     */
    public String getPluginLoaderActivityGroupClassName() {
        return pluginLoaderActivityGroupClassName;
    }

    /**
     * @return Returns the pluginLoaderServiceClassName.
     */
    public String getPluginLoaderServiceClassName() {
        return pluginLoaderServiceClassName;
    }

    public String getPluginLoaderDialogActivityClassName() {
        return pluginLoaderDialogActivityClassName;
    }
}
