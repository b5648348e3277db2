// Stand-in for MobileAppTracker 3.4.2 (not on Maven Central): init makes the one tracker, which
// keeps the values set on it and prints one line per measured action or session. Nothing is sent
// anywhere.
package com.mobileapptracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobileAppTracker {

    /** Every call this stand-in received, one line each. */
    public static final List<String> calls = new ArrayList<>();

    private static MobileAppTracker instance;

    private final Map<String, Object> values = new LinkedHashMap<>();

    private MobileAppTracker(String advertiserId, String conversionKey) {
        values.put("advertiserId", advertiserId);
        values.put("conversionKey", conversionKey);
    }

    private static void call(String line) {
        calls.add(line);
        System.out.println("[MobileAppTracker] " + line);
    }

    /**
     * The context is not used in this stub, whereas the real tracker reads the app's package and
     * device details through it.
     */
    public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
        instance = new MobileAppTracker(advertiserId, conversionKey);
        call("init " + advertiserId);
        return instance;
    }

    /** The tracker that init made, or null before init. */
    public static MobileAppTracker getInstance() {
        return instance;
    }

    private void set(String name, Object value) {
        values.put(name, value);
        call("set " + name + " " + value);
    }

    public void setDebugMode(boolean value) { set("debugMode", value); }
    public void setAllowDuplicates(boolean value) { set("allowDuplicates", value); }
    public void setAge(int value) { set("age", value); }
    public void setGender(int value) { set("gender", value); }
    public void setFacebookUserId(String value) { set("facebookUserId", value); }
    public void setIsPayingUser(boolean value) { set("isPayingUser", value); }
    public void setLatitude(double value) { set("latitude", value); }
    public void setLongitude(double value) { set("longitude", value); }
    public void setAltitude(double value) { set("altitude", value); }
    public void setTwitterUserId(String value) { set("twitterUserId", value); }
    public void setUserEmail(String value) { set("userEmail", value); }
    public void setUserId(String value) { set("userId", value); }
    public void setUserName(String value) { set("userName", value); }
    public void setDeviceId(String value) { set("deviceId", value); }
    public void setExistingUser(boolean value) { set("existingUser", value); }
    public void setAndroidId(String value) { set("androidId", value); }
    public void setMacAddress(String value) { set("macAddress", value); }
    public void setGoogleUserId(String value) { set("googleUserId", value); }
    public void setAdvertiserSubAd(String value) { set("advertiserSubAd", value); }
    public void setAdvertiserSubAdgroup(String value) { set("advertiserSubAdgroup", value); }
    public void setAdvertiserSubCampaign(String value) { set("advertiserSubCampaign", value); }
    public void setAdvertiserSubKeyword(String value) { set("advertiserSubKeyword", value); }
    public void setAdvertiserSubPublisher(String value) { set("advertiserSubPublisher", value); }
    public void setAdvertiserSubSite(String value) { set("advertiserSubSite", value); }
    public void setAppAdTrackingEnabled(boolean value) { set("appAdTrackingEnabled", value); }
    public void setCurrencyCode(String value) { set("currencyCode", value); }
    public void setInstallReferrer(String value) { set("installReferrer", value); }
    public void setOfferId(String value) { set("offerId", value); }
    public void setPackageName(String value) { set("packageName", value); }
    public void setPluginName(String value) { set("pluginName", value); }
    public void setSiteId(String value) { set("siteId", value); }
    public void setTRUSTeId(String value) { set("tRUSTeId", value); }
    public void setPublisherId(String value) { set("publisherId", value); }
    public void setPublisherReferenceId(String value) { set("publisherReferenceId", value); }
    public void setPublisherSub1(String value) { set("publisherSub1", value); }
    public void setPublisherSub2(String value) { set("publisherSub2", value); }
    public void setPublisherSub3(String value) { set("publisherSub3", value); }
    public void setPublisherSub4(String value) { set("publisherSub4", value); }
    public void setPublisherSub5(String value) { set("publisherSub5", value); }
    public void setPublisherSubAd(String value) { set("publisherSubAd", value); }
    public void setPublisherSubAdgroup(String value) { set("publisherSubAdgroup", value); }
    public void setPublisherSubCampaign(String value) { set("publisherSubCampaign", value); }
    public void setPublisherSubKeyword(String value) { set("publisherSubKeyword", value); }
    public void setPublisherSubSite(String value) { set("publisherSubSite", value); }
    public void setPublisherSubPublisher(String value) { set("publisherSubPublisher", value); }
    public void setEventDate1(Date value) { set("eventDate1", value); }
    public void setEventDate2(Date value) { set("eventDate2", value); }
    public void setEventLevel(int value) { set("eventLevel", value); }
    public void setEventQuantity(int value) { set("eventQuantity", value); }
    public void setEventRating(int value) { set("eventRating", value); }
    public void setEventSearchString(String value) { set("eventSearchString", value); }
    public void setEventAttribute1(String value) { set("eventAttribute1", value); }
    public void setEventAttribute2(String value) { set("eventAttribute2", value); }
    public void setEventAttribute3(String value) { set("eventAttribute3", value); }
    public void setEventAttribute4(String value) { set("eventAttribute4", value); }
    public void setEventAttribute5(String value) { set("eventAttribute5", value); }
    public void setEventContentId(String value) { set("eventContentId", value); }
    public void setEventContentType(String value) { set("eventContentType", value); }

    public void measureSession() {
        call("measureSession " + values);
    }

    public void measureAction(String eventName) {
        call("measureAction " + eventName);
    }

    public void measureAction(String eventName, double revenue, String currency) {
        call("measureAction " + eventName + " " + revenue + " " + currency);
    }

    public void measureAction(String eventName, double revenue, String currency, String referenceId) {
        call("measureAction " + eventName + " " + revenue + " " + currency + " " + referenceId);
    }

    public void measureAction(int eventId) {
        call("measureAction " + eventId);
    }

    public void measureAction(int eventId, double revenue, String currency) {
        call("measureAction " + eventId + " " + revenue + " " + currency);
    }

    public void measureAction(int eventId, double revenue, String currency, String referenceId) {
        call("measureAction " + eventId + " " + revenue + " " + currency + " " + referenceId);
    }

    public void measureAction(String eventName, List<MATEventItem> items, double revenue, String currency,
                              String referenceId) {
        call("measureAction " + eventName + " " + items + " " + revenue + " " + currency + " " + referenceId);
    }

    public void measureAction(int eventId, List<MATEventItem> items, double revenue, String currency,
                              String referenceId) {
        call("measureAction " + eventId + " " + items + " " + revenue + " " + currency + " " + referenceId);
    }
}
