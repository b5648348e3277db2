package com.obneto.fiftaghandler;

import android.content.Context;

import com.at.ATParams;
import com.facebook.AppEventsLogger;
import com.followapps.android.FollowApps;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.TagManager;
import com.localytics.android.LocalyticsSession;
import com.mobileapptracker.MobileAppTracker;
import com.obneto.fiftaghandler.generic.FIFGenericFunctionCallTagHandler;
import com.obneto.tagHandler.AT.v1_2_0.ATAdapter;
import com.obneto.tagHandler.LOC.v2_70_0.LOCAdapter;
import com.obneto.tagHandler.MAT.v3_4_2.MATAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNotNull;

/**
 * Plays the app and Tag Manager for the tests: FIFTagHandler gets the application context, a
 * TagManager and a container holder, and fire() calls a registered tag by name as Tag Manager does.
 * The static initialized flags and the stand-ins' call lists outlive a test, so each test starts
 * from them cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TagHandlerTestBase {

    protected Context context;
    protected Container container;

    @Before
    public void setUpHost() {
        ATAdapter.setInitialized(false);
        com.obneto.tagHandler.FB.v3_14_1.FBAdapter.setInitialized(false);
        com.obneto.tagHandler.FB.v4_5_1.FBAdapter.setInitialized(false);
        com.obneto.tagHandler.FA.v2_0_6.FAAdapter.setInitialized(false);
        com.obneto.tagHandler.FA.v2_3_0.FAAdapter.setInitialized(false);
        LOCAdapter.setInitialized(false);
        MATAdapter.setInitialized(false);
        for (List<String> calls : List.of(ATParams.calls, AppEventsLogger.calls, FollowApps.calls,
                GoogleAnalytics.calls, LocalyticsSession.calls, MobileAppTracker.calls)) {
            calls.clear();
        }

        context = RuntimeEnvironment.getApplication();
        TagManager tagManager = TagManager.getInstance(context);
        FIFTagHandler host = FIFTagHandler.getInstance();
        host.setApplicationContext(context);
        host.setTagManager(tagManager);
        host.setContainerHolder(tagManager.loadContainer("GTM-TEST"));
        container = host.getContainerHolder().getContainer();
    }

    /** Registers a handler the way FIFTagHandler.register() does: context first, then the container. */
    protected void registerHandler(FIFGenericFunctionCallTagHandler handler) {
        handler.setApplicationContext(context);
        handler.register(container);
    }

    /** Fires the tag registered under name with the given key/value pairs and returns the handler's status. */
    protected int fire(String name, Object... keysAndValues) {
        Map<String, Object> parameters = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            parameters.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Container.FunctionCallTagCallback callback = container.getFunctionCallTagCallback(name);
        assertNotNull(name + " is not registered", callback);
        callback.execute(name, parameters);
        return ((FIFGenericFunctionCallTagHandler) callback).status;
    }

    /** Fires as fire() does while FIFTagHandler holds no application context. */
    protected int fireWithoutContext(String name, Object... keysAndValues) {
        FIFTagHandler host = FIFTagHandler.getInstance();
        host.setApplicationContext(null);
        try {
            return fire(name, keysAndValues);
        } finally {
            host.setApplicationContext(context);
        }
    }
}
