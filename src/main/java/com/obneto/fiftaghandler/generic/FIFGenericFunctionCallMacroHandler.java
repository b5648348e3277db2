/*
 * Abstract base for handlers passed to a Google Tag Manager Container as function-call macro
 * callbacks. It holds the framework's name, version and full name, the handler version, an int
 * status, and an Android Context that is set from outside. Subclasses attach themselves to a
 * container through register. getFrameworkFunctionName prefixes a method name with the framework
 * name.
 */
package com.obneto.fiftaghandler.generic;

import android.content.Context;

import com.google.android.gms.tagmanager.Container;

public abstract class FIFGenericFunctionCallMacroHandler implements Container.FunctionCallMacroCallback {

    public String frameworkName;
    public String frameworkVersion;
    public String frameworkFullName;
    public String handlerVersion;
    public int status;

    private Context applicationContext;

    public FIFGenericFunctionCallMacroHandler() {}

    /**
     * frameworkFullName is left null here; only its setter assigns it.
     */
    public FIFGenericFunctionCallMacroHandler(String frameworkName,
                                              String frameworkVersion,
                                              String handlerVersion) {

        this.frameworkName = frameworkName;
        this.frameworkVersion = frameworkVersion;
        this.handlerVersion = handlerVersion;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Joins the two with an underscore: frameworkName "FB" and method "init" give "FB_init", and a
     * null frameworkName gives "null_init".
     */
    public String getFrameworkFunctionName(String method) {
        return frameworkName + "_" + method;
    }

    public String getFrameworkName() {
        return frameworkName;
    }

    public void setFrameworkName(String frameworkName) {
        this.frameworkName = frameworkName;
    }

    public String getFrameworkVersion() {
        return frameworkVersion;
    }

    public void setFrameworkVersion(String frameworkVersion) {
        this.frameworkVersion = frameworkVersion;
    }

    public String getFrameworkFullName() {
        return frameworkFullName;
    }

    public void setFrameworkFullName(String frameworkFullName) {
        this.frameworkFullName = frameworkFullName;
    }

    public void setHandlerVersion(String handlerVersion) {
        this.handlerVersion = handlerVersion;
    }

    public abstract void register(Container container);
}
