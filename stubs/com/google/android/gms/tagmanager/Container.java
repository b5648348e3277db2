// Stand-in for Google Tag Manager's Container (not served on Maven Central): it keeps the
// function-call tag and macro callbacks by name, and offers the look-up Tag Manager makes when a
// tag or macro fires. Nothing is fetched or sent.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class Container {

    public interface FunctionCallTagCallback {
        void execute(String functionName, Map<String, Object> parameters);
    }

    public interface FunctionCallMacroCallback {
        Object getValue(String functionName, Map<String, Object> parameters);
    }

    private final String containerId;
    private final Map<String, FunctionCallTagCallback> tagCallbacks = new HashMap<>();
    private final Map<String, FunctionCallMacroCallback> macroCallbacks = new HashMap<>();

    public Container(String containerId) {
        this.containerId = containerId;
    }

    public String getContainerId() {
        return containerId;
    }

    public void registerFunctionCallTagCallback(String functionName, FunctionCallTagCallback callback) {
        System.out.println("[Container] registerFunctionCallTagCallback " + functionName);
        tagCallbacks.put(functionName, callback);
    }

    public void registerFunctionCallMacroCallback(String functionName, FunctionCallMacroCallback callback) {
        System.out.println("[Container] registerFunctionCallMacroCallback " + functionName);
        macroCallbacks.put(functionName, callback);
    }

    /** The callback registered under that name, or null. */
    public FunctionCallTagCallback getFunctionCallTagCallback(String functionName) {
        return tagCallbacks.get(functionName);
    }

    /** The macro callback registered under that name, or null. */
    public FunctionCallMacroCallback getFunctionCallMacroCallback(String functionName) {
        return macroCallbacks.get(functionName);
    }
}
