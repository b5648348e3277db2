/*
 * Base for the Tag Manager function-call callbacks of one tracking framework. A subclass registers
 * itself under names of the form frameworkName + "_" + function, the container passes each call to
 * execute, and the subclass records the outcome in status. FIFTagHandler builds subclasses through
 * the no-arg constructor and sets the application context before calling register.
 */
package com.obneto.fiftaghandler.generic;

import android.content.Context;

import com.google.android.gms.tagmanager.Container;

import java.util.Map;

public abstract class FIFGenericFunctionCallTagHandler implements Container.FunctionCallTagCallback {
    private Context applicationContext;
    public String frameworkName;
    public String frameworkVersion;
    public String frameworkFullName;
    public String handlerVersion;
    /**
     * Result code from FIFConstants of the most recent call handled.
     */
    public int status;

    /**
     * With this constructor frameworkName stays null until set, and encoded names would read
     * "null_init".
     */
    public FIFGenericFunctionCallTagHandler() {
    }

    public FIFGenericFunctionCallTagHandler(String frameworkName, String frameworkVersion, String handlerVersion) {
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
     * Gives the same string as encodeGTMFunctionName.
     */
    public String getFrameworkFunctionName(String frameworkFunctionName) {
        return frameworkName + "_" + frameworkFunctionName;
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

    /**
     * Receives the full registered name, so implementations compare it with encodeGTMFunctionName
     * results.
     */
    public abstract void execute(String functionName, Map<String, Object> parameters);

    abstract public void register(Container container);

    public String encodeGTMFunctionName(String functionName) {
        return frameworkName + '_' + functionName;
    }

}
