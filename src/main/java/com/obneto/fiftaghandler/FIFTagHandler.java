/*
 * Holds the single process-wide registry that wires tag handlers into a Tag Manager container. The
 * app stores its context and container holder here, then calls register(). register() reads a raw
 * properties resource and instantiates each listed handler class by reflection. It gives each
 * handler the context and lets it register its own callbacks on the container. The tag manager
 * reference is only stored and returned.
 */
package com.obneto.fiftaghandler;

import android.content.Context;
import android.content.res.Resources;

import com.obneto.fiftaghandler.generic.FIFGenericFunctionCallTagHandler;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FIFTagHandler {
    private final Logger log = LoggerFactory.getLogger(FIFTagHandler.class.getSimpleName());

    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    static final FIFTagHandler INSTANCE = new FIFTagHandler();
    private Context applicationContext;
    private TagManager tagManager;
    private ContainerHolder containerHolder;

    private FIFTagHandler() {}


    public void setContainerHolder(ContainerHolder containerHolder) {
        this.containerHolder = containerHolder;
    }

    public ContainerHolder getContainerHolder() {
        return containerHolder;
    }

    public Context getApplicationContext() {
        return this.applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static FIFTagHandler getInstance() {
        return INSTANCE;
    }

    /**
     * setApplicationContext and setContainerHolder must come first, since both the context and the
     * holder are dereferenced. Property keys are ignored; each value names a handler class, and
     * handlers register in the unspecified iteration order of Properties.
     */
    public void register() {
        Resources res = applicationContext.getResources();
        //Check if resource file exists
        int resIdCheck = res.getIdentifier("fiftaghandler_properties", "raw", applicationContext.getPackageName());
        // getIdentifier returns 0 when no such raw resource exists; then only a warning is logged.
        if (resIdCheck != 0) {
            // Parse properties file
            Properties properties = new Properties();
            try (InputStream rawProperties = res.openRawResource(
                    R.raw.fiftaghandler_properties)) {
                properties.load(rawProperties);
                for (Object val : properties.values()) {
                    String tagHandlerClass = val.toString();
                    registerTagHandlerReflected(tagHandlerClass);
                }
            } catch (IOException e) {
                // An IOException from loading or closing the stream is printed and not rethrown.
                e.printStackTrace();
            }
        } else {
            log.warn("The file fiftaghandler_properties file is missing under res/raw");
        }

    }

    /**
     * The class must extend FIFGenericFunctionCallTagHandler and have an accessible no-arg
     * constructor. Missing classes and failed construction are logged and skipped, so later
     * entries still register.
     */
    private void registerTagHandlerReflected(String tagHandlerClass) {
       log.info("Attempting to register {}", tagHandlerClass);
        try {
            Class<?> handlerClass = Class.forName(tagHandlerClass);
            log.info("Registering {}", tagHandlerClass);
            FIFGenericFunctionCallTagHandler tagHandler = (FIFGenericFunctionCallTagHandler) handlerClass.newInstance();
            tagHandler.setApplicationContext(this.applicationContext);
            tagHandler.register(containerHolder.getContainer());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            log.info("Skipping {} : Class not found", tagHandlerClass);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            log.info("Skipping {} : Constructor not found", tagHandlerClass);
        } catch (InstantiationException e) {
            e.printStackTrace();
            log.info("Skipping {} : Instantiation failed", tagHandlerClass);
        }
    }

    public void setTagManager(TagManager tagManager) {
        this.tagManager = tagManager;
    }
    public TagManager getTagManager() {
        return tagManager;
    }
}
