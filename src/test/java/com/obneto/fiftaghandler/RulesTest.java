/*
 * Tests the rules beneath the tag jobs. The FIFUtils casts take a value of their type or
 * convertible text, and give null otherwise. FIFObjectMapper calls one setter per key, consuming
 * the parameter map, while UnknownObjectMapper sends keys without a setter to setUnknownKey. Bad
 * calls through the container come back as status codes from FIFConstants rather than exceptions.
 */
package com.obneto.fiftaghandler;

import com.obneto.fiftaghandler.mapper.FIFObjectMapper;
import com.obneto.fiftaghandler.mapper.UnknownObjectMapper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: the casts, the mappers and the status codes. */
public class RulesTest extends TagHandlerTestBase {

    /** A target for the mappers: it notes each setter call. */
    public static class Target {
        /**
         * Holds one entry per setter call, so a test can check both which setters ran and in what
         * order.
         */
        public final List<String> seen = new ArrayList<>();

        public void setEventName(Object value) {
            seen.add("eventName=" + value);
        }

        /**
         * Takes the key as well as the value, because UnknownObjectMapper calls it for any key
         * that lacks its own setter.
         */
        public void setUnknownKey(Object key, Object value) {
            seen.add(key + "?" + value);
        }
    }

    /**
     * Builds a mutable HashMap because FIFObjectMapper removes each key it handles, which the
     * mapper test checks with isEmpty.
     */
    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void castsTakeTheirTypeAndText() {
        assertEquals("a", FIFUtils.castObjectToString("a"));
        assertEquals("5", FIFUtils.castObjectToString(5));
        assertEquals("true", FIFUtils.castObjectToString(true));
        assertEquals(Boolean.TRUE, FIFUtils.castObjectToBoolean(true));
        assertEquals(Boolean.TRUE, FIFUtils.castObjectToBoolean("TRUE"));
        assertEquals(Boolean.FALSE, FIFUtils.castObjectToBoolean("false"));
        // The Double 2.9 goes through Number.intValue, which truncates toward zero to give 2.
        assertEquals(Integer.valueOf(2), FIFUtils.castObjectToInteger(2.9));
        assertEquals(Integer.valueOf(42), FIFUtils.castObjectToInteger("42"));
        assertEquals(Double.valueOf(2.5), FIFUtils.castObjectToDouble("2.5"));
        // The Long 3 goes through castObjectToDouble as 3.0 and is then narrowed to 3f.
        assertEquals(Float.valueOf(3f), FIFUtils.castObjectToFloat(3L));
        Map<String, Object> map = map("k", 1);
        assertSame(map, FIFUtils.castObjectToMap(map));
        List<Object> list = new ArrayList<>();
        assertSame(list, FIFUtils.castObjectToList(list));
        // An Integer or a string of digits is read as epoch milliseconds: 1000 gives one second
        // after the epoch.
        assertEquals(new Date(1000L), FIFUtils.castObjectToDate(1000));
        assertEquals(new Date(1000L), FIFUtils.castObjectToDate("1000"));
    }

    @Test
    public void castsGiveNullForOtherTypes() {
        assertNull(FIFUtils.castObjectToString(map("k", 1)));
        assertNull(FIFUtils.castObjectToString(new ArrayList<>()));
        assertNull(FIFUtils.castObjectToBoolean("yes"));
        // Only a Boolean or the text true or false is accepted; the number 1 is not.
        assertNull(FIFUtils.castObjectToBoolean(1));
        // "4.2" makes Integer.valueOf throw NumberFormatException, which the cast turns into null,
        // even though castObjectToDouble would accept the same text.
        assertNull(FIFUtils.castObjectToInteger("4.2"));
        assertNull(FIFUtils.castObjectToDouble("abc"));
        assertNull(FIFUtils.castObjectToFloat(true));
        assertNull(FIFUtils.castObjectToMap("k=1"));
        assertNull(FIFUtils.castObjectToList("a,b"));
        // The dashes fail the digits-only pattern, so a date written as text gives null.
        assertNull(FIFUtils.castObjectToDate("2015-01-01"));
        // null is neither a Number nor a String, so the cast returns null without throwing.
        assertNull(FIFUtils.castObjectToInteger(null));
    }

    @Test
    public void objectMapperCallsTheSetterOfEachKeyAndFailsWithoutOne() throws Exception {
        Map<String, Object> parameters = map("eventName", "open");
        Target target = new FIFObjectMapper().convertValue(parameters, Target.class);
        assertEquals(List.of("eventName=open"), target.seen);
        assertTrue(parameters.isEmpty());
        // A key with no matching setter makes FIFObjectMapper throw NoSuchMethodException instead
        // of skipping the key.
        assertThrows(NoSuchMethodException.class,
                () -> new FIFObjectMapper().convertValue(map("color", "red"), Target.class));
    }

    @Test
    public void unknownObjectMapperHandsAKeyWithoutSetterToSetUnknownKey() throws Exception {
        Target target = new UnknownObjectMapper().convertValue(map("color", "red"), Target.class);
        assertEquals(List.of("color?red"), target.seen);
    }

    /**
     * setUpHost clears every initialized flag, so LOC_tagScreen runs here before any LOC_init.
     */
    @Test
    public void callsBeforeInitAreNotInitialized() {
        FIFTagHandler.getInstance().register();
        assertEquals(FIFConstants.NOT_INITIALIZED_CODE, fire("LOC_tagScreen", "screenName", "home"));
    }

    @Test
    public void aMissingRequiredParameterFailsInit() {
        FIFTagHandler.getInstance().register();
        // Without subSite, init fails with the missing-parameter code and leaves AT uninitialized,
        // so the next AT_set gets NOT_INITIALIZED_CODE.
        assertEquals(FIFConstants.MISSING_REQUIRED_PARAMETER_CODE, fire("AT_init", "subDomain", "logc1", "siteId", "42"));
        assertEquals(FIFConstants.NOT_INITIALIZED_CODE, fire("AT_set", "clickType", "action"));
    }

    @Test
    public void anUncastableValueIsReported() {
        FIFTagHandler.getInstance().register();
        // The init status is not checked; the call only puts FA in a state where FA_set is
        // attempted.
        fire("FA_init");
        assertEquals(FIFConstants.UNCASTABLE_PARAMETER_CODE, fire("FA_set", "userAge", "old"));
    }

    @Test
    public void parametersThatCantBeMappedFail() {
        FIFTagHandler.getInstance().register();
        assertEquals(FIFConstants.FAILED_TO_MAP_CODE, fire("FB_init", "color", "red"));
        fire("AT_init", "subDomain", "logc1", "siteId", "42", "subSite", "7");
        // The key color with a map value gives FAILED_TO_MAP_CODE.
        assertEquals(FIFConstants.FAILED_TO_MAP_CODE, fire("AT_set", "color", map("r", 1)));
    }

    @Test
    public void anUnknownKeyForJacksonIsUnsupported() {
        FIFTagHandler.getInstance().register();
        fire("AT_init", "subDomain", "logc1", "siteId", "42", "subSite", "7");
        // The same unknown key next to a valid clickType gives UNSUPPORTED_CODE instead.
        assertEquals(FIFConstants.UNSUPPORTED_CODE, fire("AT_set", "clickType", "action", "color", "red"));
    }

    @Test
    public void anUnsupportedParameterMixSendsNothing() {
        FIFTagHandler.getInstance().register();
        fire("FB_init");
        fire("LOC_init", "localyticsKey", "key-1");
        fire("MAT_init", "advertiserId", "adv", "conversionKey", "ck");
        assertEquals(FIFConstants.UNSUPPORTED_CODE, fire("FB_tagEvent", "currency", "EUR"));
        assertEquals(FIFConstants.UNSUPPORTED_CODE, fire("LOC_tagEvent", "eventName", "buy",
                "customDimensions", List.of("d1")));
        assertEquals(FIFConstants.UNSUPPORTED_CODE, fire("MAT_tagEvent", "eventName", "buy", "eventId", 7));
        // The Localytics call list holds only the session opened by LOC_init, so the rejected
        // LOC_tagEvent never reached the session.
        assertEquals(List.of("new session key-1"), com.localytics.android.LocalyticsSession.calls);
    }
}
