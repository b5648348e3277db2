/*
 * Tests each analytics SDK's tag handlers along the path an app uses. The base setup ties
 * FIFTagHandler to a container; register() or registerHandler() puts handlers into that container;
 * fire() or fireWithoutContext() runs a tag by name and reads the handler's status. Each test
 * first checks status codes: 0 for a call that should reach the SDK, a FIFConstants code
 * otherwise. It then looks for the lines the SDK classes wrote to their static call lists.
 * setUpHost clears those lists before every test, so the lines seen come only from the current
 * test.
 */
package com.obneto.fiftaghandler;

import android.content.ContextWrapper;
import android.content.res.Resources;

import com.at.ATParams;
import com.facebook.AppEventsLogger;
import com.followapps.android.FollowApps;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.localytics.android.LocalyticsSession;
import com.mobileapptracker.MobileAppTracker;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** One test a job, through FIFTagHandler and the container as an app joins them. */
public class JobsTest extends TagHandlerTestBase {

    /**
     * Checks membership only, not order or count, so the same line logged twice, or between other
     * lines, still passes. On failure the message prints the whole list next to the missing line.
     */
    private static void assertCalled(List<String> calls, String line) {
        assertTrue(calls + " lacks " + line, calls.contains(line));
    }

    /**
     * Asks the macro with an empty parameter map and no null check. It therefore expects the macro
     * to be registered already; otherwise it fails with a NullPointerException rather than an
     * assertion message.
     */
    private Object macro(String name) {
        return container.getFunctionCallMacroCallback(name).getValue(name, new java.util.HashMap<>());
    }

    /**
     * One tag name is checked per SDK prefix (AT, FB, GA, LOC, MAT, FA), plus the single macro, as
     * evidence that register() read the whole properties file.
     */
    @Test
    public void registerListsEveryHandlerOfThePropertiesFile() {
        FIFTagHandler.getInstance().register();
        for (String name : new String[] {"AT_tagTransaction", "FB_close", "GA_set", "LOC_close",
                "MAT_resume", "FA_tagError"}) {
            assertNotNull(name, container.getFunctionCallTagCallback(name));
        }
        assertNotNull(container.getFunctionCallMacroCallback("userGoogleId"));
    }

    /**
     * The first wrapper changes only the package name, so register() finds no file to read and
     * registers no AT tag. The second wrapper keeps the real package name and changes only the
     * resources.
     */
    @Test
    public void registerWarnsOfAMissingFileAndSkipsAnUnknownClass() {
        FIFTagHandler host = FIFTagHandler.getInstance();
        host.setApplicationContext(new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "com.example.without.properties";
            }
        });
        host.register();
        assertNull(container.getFunctionCallTagCallback("AT_init"));

        Resources real = context.getResources();
        host.setApplicationContext(new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        // The id is ignored, so whatever raw resource register() opens yields
                        // these two lines. The expected AT_init after register() shows that the
                        // unknown class on the first line does not stop the second line from being
                        // registered.
                        return new ByteArrayInputStream(("a=com.example.NoSuchHandler\n"
                                + "b=com.obneto.tagHandler.AT.v1_2_0.ATFunctionCallTagHandler\n").getBytes());
                    }
                };
            }
        });
        host.register();
        assertNotNull(container.getFunctionCallTagCallback("AT_init"));
    }

    @Test
    public void atInternet() {
        FIFTagHandler.getInstance().register();
        // AT_init fails with NOT_INITIALIZED_CODE while the host has no context, yet the same
        // parameters succeed right after. So init reads the context from FIFTagHandler at call
        // time.
        assertEquals(FIFConstants.NOT_INITIALIZED_CODE, fireWithoutContext("AT_init", "subDomain", "logc1", "siteId", "42", "subSite", "7"));
        assertEquals(0, fire("AT_init", "subDomain", "logc1", "siteId", "42", "subSite", "7"));
        assertEquals(0, fire("AT_set", "clickType", "navigation"));
        assertEquals(0, fire("AT_tagScreen", "screenName", "home"));
        assertEquals(0, fire("AT_tagTransaction", "orderId", "o1", "orderPrice", 9.5));
        assertCalled(ATParams.calls, "init logc1 42 7");
        // clickType "navigation" arrives as the clicType enum constant of that name, which the
        // stub prints as "clic navigation".
        assertCalled(ATParams.calls, "set clic navigation");
        // ATParams keeps its values per instance, and this hit lists only page, not the clic set
        // earlier. So each tag call builds a fresh ATParams; the site part comes from the values
        // AT_init passed to ATTag.init.
        assertCalled(ATParams.calls, "xt_sendTag logc1/42/7 {page=home}");
        // The Double 9.5 reaches the String setter setOrderPrice as the text "9.5".
        assertCalled(ATParams.calls, "xt_sendTag logc1/42/7 {orderId=o1, orderPrice=9.5}");
    }

    @Test
    public void facebook451() {
        FIFTagHandler.getInstance().register();
        assertEquals(FIFConstants.NOT_INITIALIZED_CODE, fireWithoutContext("FB_init"));
        assertEquals(0, fire("FB_init"));
        assertEquals(0, fire("FB_set", "flushBehavior", "explicit_only"));
        assertEquals(0, fire("FB_tagEvent", "eventName", "level", "score", 3));
        // The same amount with "EUR" succeeds in facebook3141, so only the currency text "euro"
        // makes this call uncastable.
        assertEquals(FIFConstants.UNCASTABLE_PARAMETER_CODE, fire("FB_tagEvent", "purchaseAmount", 9.99, "currency", "euro"));
        // FB_close needs the context even after a successful FB_init.
        assertEquals(FIFConstants.NOT_INITIALIZED_CODE, fireWithoutContext("FB_close"));
        assertEquals(0, fire("FB_upload"));
        assertEquals(0, fire("FB_close"));
        String pkg = context.getPackageName();
        assertCalled(AppEventsLogger.calls, "activateApp " + pkg);
        assertCalled(AppEventsLogger.calls, "setFlushBehavior EXPLICIT_ONLY");
        assertCalled(AppEventsLogger.calls, "logEvent level Bundle[{score=3}]");
        // Only one event is counted: the level event. The failed purchase is never kept, so the
        // stub's pending list holds 1 when FB_upload flushes it.
        assertCalled(AppEventsLogger.calls, "flush 1 events, flush behavior EXPLICIT_ONLY");
        assertCalled(AppEventsLogger.calls, "deactivateApp " + pkg);
    }

    @Test
    public void facebook3141() {
        // Registers the 3.14.1 handler by hand instead of through the properties file, so this
        // test does not depend on which FB version that file lists.
        registerHandler(new com.obneto.tagHandler.FB.v3_14_1.FBFunctionCallTagHandler());
        assertEquals(FIFConstants.NOT_INITIALIZED_CODE, fireWithoutContext("FB_init"));
        assertEquals(0, fire("FB_init"));
        // AppEventsLogger's flush behavior is static and setUpHost does not reset it, so
        // EXPLICIT_ONLY from facebook451 could carry over. Setting auto here makes the expected
        // flush line independent of test order.
        assertEquals(0, fire("FB_set", "flushBehavior", "auto"));
        // A numeric valueToSum goes to logEvent(String, double) and is printed as 2.5, not inside
        // a Bundle.
        assertEquals(0, fire("FB_tagEvent", "eventName", "level", "valueToSum", 2.5));
        assertEquals(0, fire("FB_tagEvent", "eventName", "rate", "parameters", Map.of("maxRatingValue", 5)));
        assertEquals(0, fire("FB_tagEvent", "purchaseAmount", 9.99, "currency", "EUR"));
        assertEquals(FIFConstants.UNCASTABLE_PARAMETER_CODE, fire("FB_tagEvent", "purchaseAmount", 9.99, "currency", "euro"));
        assertEquals(0, fire("FB_upload"));
        assertCalled(AppEventsLogger.calls, "logEvent level 2.5");
        // The key maxRatingValue inside the parameters map reaches the Bundle as
        // fb_max_rating_value.
        assertCalled(AppEventsLogger.calls, "logEvent rate Bundle[{fb_max_rating_value=5}]");
        assertCalled(AppEventsLogger.calls, "logPurchase 9.99 EUR");
        // Three events are counted: level, rate and the EUR purchase. The "euro" call before
        // upload adds nothing.
        assertCalled(AppEventsLogger.calls, "flush 3 events, flush behavior AUTO");
    }

    @Test
    public void googleAnalytics4() {
        FIFTagHandler.getInstance().register();
        // dryRun is given as the text "true" and still reaches setDryRun as a boolean, as
        // castObjectToBoolean allows. No GA_init comes first.
        assertEquals(0, fire("GA_set", "dryRun", "true", "trackerDispatchPeriod", 30));
        assertCalled(GoogleAnalytics.calls, "setDryRun true");
        assertCalled(GoogleAnalytics.calls, "setLocalDispatchPeriod 30");
        Object clientId = macro("userGoogleId");
        assertNotNull(clientId);
        // Two calls must give equal values, so the client id stays the same between macro calls.
        assertEquals(clientId, macro("userGoogleId"));
    }

    @Test
    public void googleAnalytics3() {
        registerHandler(new com.obneto.tagHandler.GA.v3_0_0.GAFunctionCallTagHandler());
        // A real Boolean false is passed here, unlike the string in googleAnalytics4.
        assertEquals(0, fire("GA_set", "optOut", false));
        assertCalled(GoogleAnalytics.calls, "setAppOptOut false");
        Object clientId = macro("userGoogleId");
        assertNotNull(clientId);
        assertEquals(clientId, macro("userGoogleId"));
    }

    @Test
    public void localytics() {
        FIFTagHandler.getInstance().register();
        assertEquals(FIFConstants.NOT_INITIALIZED_CODE, fireWithoutContext("LOC_init", "localyticsKey", "key-1"));
        assertEquals(0, fire("LOC_init", "localyticsKey", "key-1"));
        assertEquals(0, fire("LOC_set", "userId", "u1"));
        assertEquals(0, fire("LOC_tagEvent", "eventName", "buy", "eventAttributes", Map.of("item", "hat")));
        assertEquals(0, fire("LOC_tagScreen", "screenName", "home"));
        assertEquals(0, fire("LOC_upload"));
        assertEquals(0, fire("LOC_close"));
        assertCalled(LocalyticsSession.calls, "new session key-1");
        assertCalled(LocalyticsSession.calls, "tagEvent buy {item=hat}");
        // userId set through LOC_set appears under customerId in the upload.
        assertCalled(LocalyticsSession.calls, "upload 2 items for key-1 {customerId=u1}");
        assertCalled(LocalyticsSession.calls, "close");
    }

    @Test
    public void mobileAppTracker() {
        FIFTagHandler.getInstance().register();
        assertEquals(FIFConstants.NOT_INITIALIZED_CODE, fireWithoutContext("MAT_init", "advertiserId", "adv", "conversionKey", "ck"));
        assertEquals(0, fire("MAT_init", "advertiserId", "adv", "conversionKey", "ck"));
        assertEquals(0, fire("MAT_set", "userId", "u1"));
        assertEquals(0, fire("MAT_tagEvent", "eventName", "buy", "revenue", 3, "currency", "EUR"));
        assertEquals(0, fire("MAT_tagScreen", "screenName", "home"));
        assertEquals(0, fire("MAT_tagTransaction", "revenue", 4.5, "currency", "USD", "transactionProducts",
                List.of(Map.of("name", "hat", "quantity", 2, "price", 2.25, "revenue", 4.5))));
        assertEquals(0, fire("MAT_upload"));
        assertEquals(0, fire("MAT_resume"));
        assertCalled(MobileAppTracker.calls, "init adv");
        assertCalled(MobileAppTracker.calls, "measureAction buy 3.0 EUR");
        // A screen is measured as a content_view event with one item named after the screen,
        // quantity 1 and price 0.0, with revenue 0.0 and no currency.
        assertCalled(MobileAppTracker.calls, "measureAction content_view [home x1 @0.0 = 0.0] 0.0 null null");
        // The transaction item keeps its quantity 2 and price 2.25, and 2 × 2.25 gives the 4.5
        // item revenue.
        assertCalled(MobileAppTracker.calls, "measureAction transaction [hat x2 @2.25 = 4.5] 4.5 USD null");
        // MAT_resume measures a session carrying the init keys and the userId from MAT_set.
        assertCalled(MobileAppTracker.calls, "measureSession {advertiserId=adv, conversionKey=ck, userId=u1}");
    }

    @Test
    public void followApps230() {
        FIFTagHandler.getInstance().register();
        assertEquals(FIFConstants.NOT_INITIALIZED_CODE, fireWithoutContext("FA_init", "faId", "fa-1"));
        assertEquals(0, fire("FA_init", "faId", "fa-1"));
        assertEquals(0, fire("FA_set", "userMinAge", 18, "userMaxAge", 25));
        assertEquals(0, fire("FA_tagEvent", "eventName", "open", "eventDetails", Map.of("from", "push")));
        assertEquals(0, fire("FA_tagError", "errorName", "crash", "errorDetails", "stack"));
        assertCalled(FollowApps.calls, "init " + context.getPackageName() + " fa-1");
        // The age bounds become a start and a span: 25 − 18 gives the 7 after the plus sign.
        assertCalled(FollowApps.calls, "set ageRange 18+7");
        assertCalled(FollowApps.calls, "logEvent open {from=push}");
        assertCalled(FollowApps.calls, "logError crash stack");
    }

    @Test
    public void followApps206() {
        registerHandler(new com.obneto.tagHandler.FA.v2_0_6.FAFunctionCallTagHandler());
        // This FA version's init takes no faId; it needs only the context.
        assertEquals(FIFConstants.NOT_INITIALIZED_CODE, fireWithoutContext("FA_init"));
        assertEquals(0, fire("FA_init"));
        assertEquals(0, fire("FA_set", "userId", "u1"));
        assertEquals(0, fire("FA_tagEvent", "eventName", "open"));
        assertEquals(0, fire("FA_tagError", "errorName", "crash", "errorDetails", Map.of("code", 7)));
        assertCalled(FollowApps.calls, "init " + context.getPackageName());
        assertCalled(FollowApps.calls, "set identifier u1");
        assertCalled(FollowApps.calls, "logEvent open");
        // Here errorDetails is a map, whereas followApps230 gives plain text.
        assertCalled(FollowApps.calls, "logError crash {code=7}");
    }
}
