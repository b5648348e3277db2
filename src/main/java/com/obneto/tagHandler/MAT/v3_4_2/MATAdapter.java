/*
 * Adapts loosely typed tag parameters to the MobileAppTracker SDK. Each setter casts its Object
 * argument with FIFUtils and then either forwards the value to the tracker singleton or keeps it
 * in a field for a later fire call. A failed cast never throws: it logs a warning and puts an
 * error code in the inherited status, where it stays until fireTagEvent writes success. fireInit
 * needs the advertiser id and conversion key set first and starts the tracker with the application
 * context held by FIFTagHandler. Event setters add weights to selectorCode, and fireTagEvent
 * switches on that sum to choose a measureAction overload, while the screen, transaction and
 * session fire methods send fixed shapes built from stored fields.
 */
package com.obneto.tagHandler.MAT.v3_4_2;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obneto.fiftaghandler.FIFTagHandler;
import com.obneto.fiftaghandler.FIFUtils;
import com.obneto.fiftaghandler.generic.FIFGenericAdapter;
import com.mobileapptracker.MATEventItem;
import com.mobileapptracker.MobileAppTracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.obneto.fiftaghandler.FIFConstants.FAILED_TO_MAP_CODE;
import static com.obneto.fiftaghandler.FIFConstants.MISSING_REQUIRED_PARAMETER_CODE;
import static com.obneto.fiftaghandler.FIFConstants.NOT_INITIALIZED_CODE;
import static com.obneto.fiftaghandler.FIFConstants.SUCCESS_CODE;
import static com.obneto.fiftaghandler.FIFConstants.UNCASTABLE_PARAMETER_CODE;
import static com.obneto.fiftaghandler.FIFConstants.UNSUPPORTED_CODE;

/**
 * Holds the state for one tracker call: the init credentials, the event fields with their selector
 * sum, a product list and a screen name. Most other settings are pushed into the SDK singleton as
 * soon as they are set, so they are not kept on the adapter and outlive the instance.
 */
public class MATAdapter extends FIFGenericAdapter {
    /**
     * Static, so every adapter instance shares one flag. In this class only setInitialized writes
     * it; fireInit succeeding does not change it.
     */
    private static Boolean initialized = false;
    /**
     * Named by the simple class name, so log lines show MATAdapter rather than the full package
     * path.
     */
    private final Logger log = LoggerFactory.getLogger(MATAdapter.class.getSimpleName());

    /**
     * Stored only as a String after a successful cast, which the (String) casts in fireInit rely
     * on; null means no successful set yet.
     */
    private Object advertiserId;
    private Object conversionKey;

    /**
     * Typed Object, but each setter stores only its cast type: String for eventName, currency and
     * referenceId, Double for revenue, Integer for eventId. The casts in fireTagEvent and
     * fireTagTransaction depend on this.
     */
    private Object eventName;
    private Object eventId;
    private Object revenue;
    private Object currency;
    private Object referenceId;
    /**
     * Rebuilt by each setEventItems call and read only by the item cases of fireTagEvent.
     */
    private List<MATEventItem> eventItems;
    // Bit mask of the event params that were set; picks the measureAction overload.
    private int selectorCode;

    /**
     * Filled by setTransactionProducts and sent by fireTagTransaction; setting it adds no selector
     * weight.
     */
    private List<MATEventItem> transactionProducts;
    /**
     * Read only by fireTagScreen, where it becomes the name of the single content item.
     */
    private Object screenName;

    /**
     * Status starts at success, and setters only ever replace it with an error code, so one bad
     * parameter is still reported after later good ones.
     */
    public MATAdapter() {
        status = SUCCESS_CODE;
    }

    /**
     * Returns the shared static flag as a Boolean, which is null if setInitialized was last given
     * null.
     */
    public static Boolean isInitialized() {
        return initialized;
    }

    /**
     * Writes the class-wide flag, so every adapter instance sees the change at once.
     */
    public static void setInitialized(Boolean initialized) {
        MATAdapter.initialized = initialized;
    }

    /*
        INFORMATION INPUT METHODS.
     */

    public void setAdvertiserId(Object param) {
        // A successful cast is only stored here for fireInit; nothing reaches the tracker until
        // then.
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            this.advertiserId = castedParam;
            log.info("Param advertiserId has been set to {}", this.advertiserId);
        } else {
            // The raw, uncast argument is logged so the rejected value can be seen.
            log.warn("Param advertiserId cannot be casted to string, value is {}", param);
            // Only status changes on failure; advertiserId keeps whatever an earlier successful
            // call stored.
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Same flow as the advertiser id, but the success log line leaves the value out.
     */
    public void setConversionKey(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            this.conversionKey = castedParam;
            log.info("Param conversionKey has been set");
        } else {
            log.warn("Param conversionKey cannot be casted to string, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * From here on most setters keep nothing on the adapter: the cast value goes straight to
     * MobileAppTracker.getInstance(), and a failed cast leaves the tracker setting untouched.
     */
    public void setDebugMode(Object param) {
        Boolean castedParam = FIFUtils.castObjectToBoolean(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setDebugMode(castedParam);
            log.info("Param debugMode has been set to {}", castedParam);
        } else {
            log.warn("Param debugMode cannot be casted to Boolean, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Boolean cast through FIFUtils; any input it cannot convert yields null, which flags the
     * status and skips the tracker call.
     */
    public void setAllowDuplicates(Object param) {
        Boolean castedParam = FIFUtils.castObjectToBoolean(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setAllowDuplicates(castedParam);
            log.info("Param allowDuplicates has been set to {}", castedParam);
        } else {
            log.warn("Param allowDuplicates cannot be casted to Boolean, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Integer cast; the age is passed through with no range check in this method.
     */
    public void setUserAge(Object param) {
        Integer castedParam = FIFUtils.castObjectToInteger(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setAge(castedParam);
            log.info("Param age has been set to {}", castedParam);
        } else {
            log.warn("Param age cannot be casted to Integer, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Gender is forwarded as the Integer exactly as cast; no mapping or validation of the code is
     * done here.
     */
    public void setUserGender(Object param) {
        Integer castedParam = FIFUtils.castObjectToInteger(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setGender(castedParam);
            log.info("Param userGender has been set to {}", castedParam);
        } else {
            log.warn("Param userGender cannot be casted to Integer, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast, forwarded unchanged to the tracker's Facebook user id.
     */
    public void setUserFacebookId(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setFacebookUserId(castedParam);
            log.info("Param userFacebookId has been set to {}", castedParam);
        } else {
            log.warn("Param userFacebookId cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Boolean cast; only a non-null result reaches setIsPayingUser.
     */
    public void setIsPayingUser(Object param) {
        Boolean castedParam = FIFUtils.castObjectToBoolean(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setIsPayingUser(castedParam);
            log.info("Param isPayingUser has been set to {}", castedParam);
        } else {
            log.warn("Param isPayingUser cannot be casted to Boolean, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }


    /**
     * Latitude, longitude and altitude each go to the tracker by separate calls, so a caller may
     * set any subset of them.
     */
    public void setUserLatitude(Object param) {
        Double castedParam = FIFUtils.castObjectToDouble(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setLatitude(castedParam);
            log.info("Param userLatitude has been set to {}", castedParam);
        } else {
            log.warn("Param userLatitude cannot be casted to Double, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Double cast; a value FIFUtils cannot convert leaves the tracker's longitude as it was.
     */
    public void setUserLongitude(Object param) {
        Double castedParam = FIFUtils.castObjectToDouble(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setLongitude(castedParam);
            log.info("Param userLongitude has been set to {}", castedParam);
        } else {
            log.warn("Param userLongitude cannot be casted to Double, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Double cast, forwarded unchanged as the altitude.
     */
    public void setUserAltitude(Object param) {
        Double castedParam = FIFUtils.castObjectToDouble(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setAltitude(castedParam);
            log.info("Param userAltitude has been set to {}", castedParam);
        } else {
            log.warn("Param userAltitude cannot be casted to Double, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast, forwarded unchanged as the Twitter user id.
     */
    public void setUserTwitterId(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setTwitterUserId(castedParam);
            log.info("Param userTwitterId has been set to {}", castedParam);
        } else {
            log.warn("Param userTwitterId cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Unlike the user setters around it, the screen name is stored on the adapter rather than
     * forwarded, because fireTagScreen uses it.
     */
    public void setScreenName(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            this.screenName = castedParam;
            log.info("Param screenName has been set to {}", castedParam);
        } else {
            log.warn("Param screenName cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast, forwarded to the tracker as the user email with no format check in this method.
     */
    public void setUserEmail(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setUserEmail(castedParam);
            log.info("Param userEmail has been set to {}", castedParam);
        } else {
            log.warn("Param userEmail cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast; the tracker's user id is replaced only when the cast succeeds.
     */
    public void setUserId(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setUserId(castedParam);
            log.info("Param userId has been set to {}", castedParam);
        } else {
            log.warn("Param userId cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast, forwarded unchanged as the user name.
     */
    public void setUserName(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setUserName(castedParam);
            log.info("Param userName has been set to {}", castedParam);
        } else {
            log.warn("Param userName cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast, forwarded unchanged as the device id.
     */
    public void setDeviceId(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setDeviceId(castedParam);
            log.info("Param deviceId has been set to {}", castedParam);
        } else {
            log.warn("Param deviceId cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Boolean cast, forwarded unchanged as the existing-user setting.
     */
    public void setExistingUser(Object param) {
        Boolean castedParam = FIFUtils.castObjectToBoolean(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setExistingUser(castedParam);
            log.info("Param existingUser has been set to {}", castedParam);
        } else {
            log.warn("Param existingUser cannot be casted to Boolean, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast, forwarded unchanged as the Android id.
     */
    public void setAndroidId(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setAndroidId(castedParam);
            log.info("Param androidId has been set to {}", castedParam);
        } else {
            log.warn("Param androidId cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast, forwarded unchanged as the MAC address.
     */
    public void setMacAddress(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setMacAddress(castedParam);
            log.info("Param macAddress has been set to {}", castedParam);
        } else {
            log.warn("Param macAddress cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast, forwarded unchanged as the Google user id.
     */
    public void setUserGoogleId(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setGoogleUserId(castedParam);
            log.info("Param userGoogleId has been set to {}", castedParam);
        } else {
            log.warn("Param userGoogleId cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * The advertiser sub-parameter setters that follow all take a String cast and forward it to
     * the matching tracker setter.
     */
    public void setAdvertiserSubAd(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setAdvertiserSubAd(castedParam);
            log.info("Param advertiserSubAd has been set to {}", castedParam);
        } else {
            log.warn("Param advertiserSubAd cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setAdvertiserSubAdgroup(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setAdvertiserSubAdgroup(castedParam);
            log.info("Param advertiserSubAdgroup has been set to {}", castedParam);
        } else {
            log.warn("Param advertiserSubAdgroup cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setAdvertiserSubCampaign(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setAdvertiserSubCampaign(castedParam);
            log.info("Param advertiserSubCampaign has been set to {}", castedParam);
        } else {
            log.warn("Param advertiserSubCampaign cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setAdvertiserSubKeyword(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setAdvertiserSubKeyword(castedParam);
            log.info("Param advertiserSubKeyword has been set to {}", castedParam);
        } else {
            log.warn("Param advertiserSubKeyword cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setAdvertiserSubPublisher(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setAdvertiserSubPublisher(castedParam);
            log.info("Param advertiserSubPublisher has been set to {}", castedParam);
        } else {
            log.warn("Param advertiserSubPublisher cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setAdvertiserSubSite(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setAdvertiserSubSite(castedParam);
            log.info("Param advertiserSubSite has been set to {}", castedParam);
        } else {
            log.warn("Param advertiserSubSite cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Boolean cast, forwarded unchanged to setAppAdTrackingEnabled.
     */
    public void setAppAdTrackingEnabled(Object param) {
        Boolean castedParam = FIFUtils.castObjectToBoolean(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setAppAdTrackingEnabled(castedParam);
            log.info("Param appAdTrackingEnabled has been set to {}", castedParam);
        } else {
            log.warn("Param appAdTrackingEnabled cannot be casted to Boolean, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Sets the tracker-wide currency code; it is separate from the currency field that setCurrency
     * keeps for event calls.
     */
    public void setCurrencyCode(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setCurrencyCode(castedParam);
            log.info("Param currencyCode has been set to {}", castedParam);
        } else {
            log.warn("Param currencyCode cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast, forwarded unchanged as the install referrer.
     */
    public void setInstallReferrer(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setInstallReferrer(castedParam);
            log.info("Param installReferrer has been set to {}", castedParam);
        } else {
            log.warn("Param installReferrer cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast, forwarded unchanged as the offer id.
     */
    public void setOfferId(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setOfferId(castedParam);
            log.info("Param offerId has been set to {}", castedParam);
        } else {
            log.warn("Param offerId cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast; the package name goes to the tracker with no check against the running app.
     */
    public void setPackageName(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setPackageName(castedParam);
            log.info("Param packageName has been set to {}", castedParam);
        } else {
            log.warn("Param packageName cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast, forwarded unchanged as the plugin name.
     */
    public void setPluginName(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setPluginName(castedParam);
            log.info("Param pluginName has been set to {}", castedParam);
        } else {
            log.warn("Param pluginName cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast, forwarded unchanged as the site id.
     */
    public void setSiteId(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setSiteId(castedParam);
            log.info("Param siteId has been set to {}", castedParam);
        } else {
            log.warn("Param siteId cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast, forwarded to the tracker's setTRUSTeId.
     */
    public void setTrusteId(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setTRUSTeId(castedParam);
            log.info("Param trusteId has been set to {}", castedParam);
        } else {
            log.warn("Param trusteId cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * The publisher setters that follow all take a String cast and forward it to the matching
     * tracker setter, storing nothing on the adapter.
     */
    public void setPublisherId(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setPublisherId(castedParam);
            log.info("Param publisherId has been set to {}", castedParam);
        } else {
            log.warn("Param publisherId cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setPublisherReferenceId(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setPublisherReferenceId(castedParam);
            log.info("Param publisherReferenceId has been set to {}", castedParam);
        } else {
            log.warn("Param publisherReferenceId cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setPublisherSub1(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setPublisherSub1(castedParam);
            log.info("Param publisherSub1 has been set to {}", castedParam);
        } else {
            log.warn("Param publisherSub1 cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setPublisherSub2(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setPublisherSub2(castedParam);
            log.info("Param publisherSub2 has been set to {}", castedParam);
        } else {
            log.warn("Param publisherSub2 cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setPublisherSub3(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setPublisherSub3(castedParam);
            log.info("Param publisherSub3 has been set to {}", castedParam);
        } else {
            log.warn("Param publisherSub3 cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setPublisherSub4(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setPublisherSub4(castedParam);
            log.info("Param publisherSub4 has been set to {}", castedParam);
        } else {
            log.warn("Param publisherSub4 cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setPublisherSub5(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setPublisherSub5(castedParam);
            log.info("Param publisherSub5 has been set to {}", castedParam);
        } else {
            log.warn("Param publisherSub5 cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setPublisherSubAd(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setPublisherSubAd(castedParam);
            log.info("Param publisherSubAd has been set to {}", castedParam);
        } else {
            log.warn("Param publisherSubAd cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setPublisherSubAdgroup(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setPublisherSubAdgroup(castedParam);
            log.info("Param publisherSubAdgroup has been set to {}", castedParam);
        } else {
            log.warn("Param publisherSubAdgroup cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setPublisherSubCampaign(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setPublisherSubCampaign(castedParam);
            log.info("Param publisherSubCampaign has been set to {}", castedParam);
        } else {
            log.warn("Param publisherSubCampaign cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setPublisherSubKeyword(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setPublisherSubKeyword(castedParam);
            log.info("Param publisherSubKeyword has been set to {}", castedParam);
        } else {
            log.warn("Param publisherSubKeyword cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setPublisherSubSite(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setPublisherSubSite(castedParam);
            log.info("Param publisherSubSite has been set to {}", castedParam);
        } else {
            log.warn("Param publisherSubSite cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setPublisherSubPublisher(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setPublisherSubPublisher(castedParam);
            log.info("Param publisherSubPublisher has been set to {}", castedParam);
        } else {
            log.warn("Param publisherSubPublisher cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Date cast through FIFUtils; an input it cannot convert gives null, which flags the status
     * instead.
     */
    public void setEventDate1(Object param) {
        Date castedParam = FIFUtils.castObjectToDate(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setEventDate1(castedParam);
            log.info("Param eventDate1 has been set to {}", castedParam);
        } else {
            log.warn("Param eventDate1 cannot be casted to Date, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Same Date flow as eventDate1, forwarded to the second event date.
     */
    public void setEventDate2(Object param) {
        Date castedParam = FIFUtils.castObjectToDate(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setEventDate2(castedParam);
            log.info("Param eventDate2 has been set to {}", castedParam);
        } else {
            log.warn("Param eventDate2 cannot be casted to Date, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * These event-detail setters feed the tracker directly and carry no selector weight, so they
     * never change which overload fireTagEvent picks.
     */
    public void setEventLevel(Object param) {
        Integer castedParam = FIFUtils.castObjectToInteger(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setEventLevel(castedParam);
            log.info("Param eventLevel has been set to {}", castedParam);
        } else {
            log.warn("Param eventLevel cannot be casted to Integer, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Integer cast, forwarded unchanged as the event quantity.
     */
    public void setEventQuantity(Object param) {
        Integer castedParam = FIFUtils.castObjectToInteger(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setEventQuantity(castedParam);
            log.info("Param eventQuantity has been set to {}", castedParam);
        } else {
            log.warn("Param eventQuantity cannot be casted to Integer, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Integer cast, forwarded with no range check as the event rating.
     */
    public void setEventRating(Object param) {
        Integer castedParam = FIFUtils.castObjectToInteger(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setEventRating(castedParam);
            log.info("Param eventRating has been set to {}", castedParam);
        } else {
            log.warn("Param eventRating cannot be casted to Integer, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast, forwarded unchanged as the event search string.
     */
    public void setEventSearchString(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setEventSearchString(castedParam);
            log.info("Param eventSearchString has been set to {}", castedParam);
        } else {
            log.warn("Param eventSearchString cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * The five event attribute setters each take a String cast and forward it to their own tracker
     * slot.
     */
    public void setEventAttribute1(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setEventAttribute1(castedParam);
            log.info("Param eventAttribute1 has been set to {}", castedParam);
        } else {
            log.warn("Param eventAttribute1 cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setEventAttribute2(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setEventAttribute2(castedParam);
            log.info("Param eventAttribute2 has been set to {}", castedParam);
        } else {
            log.warn("Param eventAttribute2 cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setEventAttribute3(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setEventAttribute3(castedParam);
            log.info("Param eventAttribute3 has been set to {}", castedParam);
        } else {
            log.warn("Param eventAttribute3 cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setEventAttribute4(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setEventAttribute4(castedParam);
            log.info("Param eventAttribute4 has been set to {}", castedParam);
        } else {
            log.warn("Param eventAttribute4 cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setEventAttribute5(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setEventAttribute5(castedParam);
            log.info("Param eventAttribute5 has been set to {}", castedParam);
        } else {
            log.warn("Param eventAttribute5 cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast, forwarded unchanged as the event content id.
     */
    public void setEventContentId(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setEventContentId(castedParam);
            log.info("Param eventContentId has been set to {}", castedParam);
        } else {
            log.warn("Param eventContentId cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * String cast, forwarded unchanged as the event content type.
     */
    public void setEventContentType(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            MobileAppTracker.getInstance().setEventContentType(castedParam);
            log.info("Param eventContentType has been set to {}", castedParam);
        } else {
            log.warn("Param eventContentType cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Weight 1 in the selector sum. The sum and the field change only after a successful cast, so
     * a bad value leaves both as they were.
     */
    public void setEventName(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            // Added, not OR-ed, so a second successful call adds 1 again and moves the sum to a
            // different case. Each weighted setter should succeed at most once per adapter.
            this.selectorCode += 1;
            this.eventName = castedParam;
            log.info("Param eventName has been set to {}", castedParam);
        } else {
            log.warn("Param eventName cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Weight 2. The value is stored as a Double, which the (double) casts in fireTagEvent and
     * fireTagTransaction unbox.
     */
    public void setRevenue(Object param) {
        Double castedParam = FIFUtils.castObjectToDouble(param);
        if (castedParam != null) {
            this.selectorCode += 2;
            this.revenue = castedParam;
            log.info("Param revenue has been set to {}", castedParam);
        } else {
            log.warn("Param revenue cannot be casted to Double, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Weight 4. The same currency field is also read by fireTagTransaction.
     */
    public void setCurrency(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            this.selectorCode += 4;
            this.currency = castedParam;
            log.info("Param currency has been set to {}", castedParam);
        } else {
            log.warn("Param currency cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Weight 8. Worked sum: eventName, revenue, currency and referenceId together give 1 + 2 + 4 +
     * 8 = 15.
     */
    public void setReferenceId(Object param) {
        String castedParam = FIFUtils.castObjectToString(param);
        if (castedParam != null) {
            this.selectorCode += 8;
            this.referenceId = castedParam;
            log.info("Param referenceId has been set to {}", castedParam);
        } else {
            log.warn("Param referenceId cannot be casted to String, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Weight 16. eventId is the id-based counterpart of eventName, so eventId, revenue and
     * currency give 16 + 2 + 4 = 22.
     */
    public void setEventId(Object param) {
        Integer castedParam = FIFUtils.castObjectToInteger(param);
        if (castedParam != null) {
            this.selectorCode += 16;
            this.eventId = castedParam;
            log.info("Param eventId has been set to {}", castedParam);
        } else {
            log.warn("Param eventId cannot be casted to Integer, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Each list element must be a map. Items are converted in order, and the first failure stops
     * the loop and stores its code in status.
     */
    public void setEventItems(Object eventItems) {
        List<Object> eventItemList = FIFUtils.castObjectToList(eventItems);
        if (eventItemList != null) {
            // Replaces any earlier list, so items do not pile up across calls.
            this.eventItems = new ArrayList<>();
            for (Object eventItem : eventItemList) {
                int res = this.handleEventItems(eventItem);
                // The early return skips the weight below, so this call adds nothing to the sum
                // when any item fails; items converted before the failure stay in the list.
                if (res != SUCCESS_CODE) {
                    this.status = res;
                    return;
                }
            }
            this.log.info("Event items has been added");
            // Added only after every item converted. An empty list converts nothing and still adds
            // it, so with name, revenue, currency and reference the sum becomes 15 + 32 = 47 and
            // the item list sent is empty.
            this.selectorCode += 32;

        } else {
            this.log.warn("Param eventItems cannot be casted to List, value is {}", eventItems);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Returns a status code instead of throwing, so setEventItems can stop at the first bad item.
     */
    private int handleEventItems(Object eventItem) {
        Map<String, Object> eventItemMap = FIFUtils.castObjectToMap(eventItem);
        if (eventItemMap != null) {
            MATProductAdapter eventItemAdapted;
            // Jackson maps the map's keys onto MATProductAdapter properties; any conversion
            // exception is caught and becomes FAILED_TO_MAP_CODE.
            ObjectMapper mapper = new ObjectMapper();
            try {
                eventItemAdapted = mapper.convertValue(eventItemMap, MATProductAdapter.class);
            } catch (Exception e) {
                // The stack trace goes to standard error, not to the slf4j logger; only the return
                // code reaches the caller.
                e.printStackTrace();
                return FAILED_TO_MAP_CODE;
            }
            // The converted adapter has its own status. A non-success value is passed back
            // unchanged, and the item is not added.
            if (eventItemAdapted.status == SUCCESS_CODE) {
                // The getters return Object, so each is cast to the type the MATEventItem
                // constructor takes: name, quantity, price, revenue.
                MATEventItem matEventItem = new MATEventItem((String) eventItemAdapted.getName(), (Integer) eventItemAdapted.getQuantity(), (Double) eventItemAdapted.getPrice(), (Double) eventItemAdapted.getRevenue());
                this.eventItems.add(matEventItem);
                return SUCCESS_CODE;
            } else {
                return eventItemAdapted.status;
            }
        } else {
            log.warn("Unable to cast product to Map, value is {}", eventItem);
            return UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Same flow as setEventItems, but it fills transactionProducts and adds no selector weight.
     */
    public void setTransactionProducts(Object param) {
        List<Object> products = FIFUtils.castObjectToList(param);
        if (products != null) {
            // A fresh list on each call. If a product fails, the partial list stays, and
            // fireTagTransaction does not check status before sending it.
            this.transactionProducts = new ArrayList<>();
            for (Object product : products) {
                int res = this.handleProduct(product);
                if (res != SUCCESS_CODE) {
                    this.status = res;
                    return;
                }
            }
            log.info("Transaction products has been added");
        } else {
            log.warn("Unable to cast transactionProducts to List, value is {}", param);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Mirrors handleEventItems and differs only in the list it appends to.
     */
    private int handleProduct(Object product) {
        Map<String, Object> productMap = FIFUtils.castObjectToMap(product);
        if (productMap != null) {
            MATProductAdapter productAdapted;
            ObjectMapper mapper = new ObjectMapper();
            try {
                productAdapted = mapper.convertValue(productMap, MATProductAdapter.class);
            } catch (Exception e) {
                e.printStackTrace();
                return FAILED_TO_MAP_CODE;
            }
            if (productAdapted.status == SUCCESS_CODE) {
                MATEventItem eventItem = new MATEventItem((String) productAdapted.getName(),
                        (Integer) productAdapted.getQuantity(),
                        (Double) productAdapted.getPrice(),
                        (Double) productAdapted.getRevenue());
                this.transactionProducts.add(eventItem);
                return SUCCESS_CODE;
            } else {
                return productAdapted.status;
            }
        } else {
            log.warn("Unable to cast product to Map, value is {}", product);
            return UNCASTABLE_PARAMETER_CODE;
        }
    }

    /*
        TAG HANDLE METHODS.
     */

    public void fireInit() {
        // The checks run in order and stop at the first missing credential, so a missing
        // advertiserId hides whether conversionKey is also missing.
        if (this.advertiserId == null) {
            log.error("Param advertiserId is required");
            this.status = MISSING_REQUIRED_PARAMETER_CODE;
            return;
        }

        if (this.conversionKey == null) {
            log.error("Param conversionKey is required");
            this.status = MISSING_REQUIRED_PARAMETER_CODE;
            return;
        }
        // The context comes from the FIFTagHandler singleton, so it must be supplied there before
        // this call.
        Context context = FIFTagHandler.getInstance().getApplicationContext();

        // A null application context logs an error and gives -2; the tracker is not initialised.
        if (context == null) {
            log.error("You must provide context to FIFTagHelper");
            this.status = NOT_INITIALIZED_CODE;
        } else {
            // Both casts hold because the setters store only Strings. Success leaves status as it
            // was, so an earlier setter error is still reported.
            MobileAppTracker.init(context, (String) advertiserId, (String) this.conversionKey);
            log.info("Mobile App Tracker initialized successfully with advertiser id: '{}'", this.advertiserId);
        }
    }


    /**
     * Sends at most one measureAction, chosen by the exact selector sum; each matched case sets
     * status back to success.
     */
    public void fireTagEvent() {
        MobileAppTracker matTracker = MobileAppTracker.getInstance();

        // Example: setEventName, setRevenue and setCurrency give 1 + 2 + 4 = 7, and that value is
        // compared with the MATConstants selectors. If each weighted setter succeeded at most
        // once, a matched sum means the fields its case reads were set.
        switch (this.selectorCode) {
            case MATConstants.SELECTOR_NAME:
                // Tag event with event name only.
                matTracker.measureAction((String) this.eventName);
                log.info("Tag event fired with eventName '{}'", this.eventName);
                this.status = SUCCESS_CODE;
                break;

            case MATConstants.SELECTOR_NAME_REVENUE:
                // Tag event with event name, revenue and currency.
                matTracker.measureAction((String) this.eventName, (double) this.revenue, (String) this.currency);
                log.info("Tag event fired with eventName '{}'", this.eventName);
                this.status = SUCCESS_CODE;
                break;

            case MATConstants.SELECTOR_NAME_REVENUE_REFERENCE:
                // Tag event with event name, revenue, currency and referenceId.
                matTracker.measureAction((String) this.eventName, (double) this.revenue, (String) this.currency, (String) this.referenceId);
                log.info("Tag event fired with eventName '{}'", this.eventName);
                this.status = SUCCESS_CODE;
                break;

            case MATConstants.SELECTOR_ID:
                // Tag event with eventId only.
                matTracker.measureAction((int) this.eventId);
                log.info("Tag event fired with eventId '{}'", this.eventId);
                this.status = SUCCESS_CODE;
                break;

            case MATConstants.SELECTOR_ID_REVENUE:
                // Tag event with eventId, revenue and currency.
                matTracker.measureAction((int) this.eventId, (double) this.revenue, (String) this.currency);
                log.info("Tag event fired with eventId '{}'", this.eventId);
                this.status = SUCCESS_CODE;
                break;

            case MATConstants.SELECTOR_ID_REVENUE_REFERENCE:
                // Tag event with eventId, revenue, currency and referenceId.
                matTracker.measureAction((int) this.eventId, (double) this.revenue, (String) this.currency, (String) this.referenceId);
                log.info("Tag event fired with eventId '{}'", this.eventId);
                this.status = SUCCESS_CODE;
                break;

            // Cases for each way with Event items.
            case MATConstants.SELECTOR_NAME_REVENUE_REFERENCE_ITEMS:
                // Tag event with event name, revenue, currency, referenceId and Event items.
                matTracker.measureAction((String) this.eventName, this.eventItems, (double) this.revenue, (String) this.currency, (String) this.referenceId);
                // The list sent here is the one built by setEventItems, placed before revenue in
                // this overload's arguments.
                log.info("Tag event fired with eventName '{}'", this.eventName);
                this.status = SUCCESS_CODE;
                break;

            case MATConstants.SELECTOR_ID_REVENUE_REFERENCE_ITEMS:
                // Tag event with eventId, revenue, currency, referenceId and Event items.
                matTracker.measureAction((int) this.eventId, this.eventItems, (double) this.revenue, (String) this.currency, (String) this.referenceId);
                log.info("Tag event fired with eventId '{}'", this.eventId);
                this.status = SUCCESS_CODE;
                break;

            // Reached for any sum with no matching case; nothing is sent to the tracker.
            default:
                log.warn("Can\'t tagEvent with unsupported parameters.");
                this.status = UNSUPPORTED_CODE;
        }
    }


    /**
     * Sends a fixed content_view action with a one-item list made from screenName, zero revenue,
     * and no currency or reference id. Status is not touched.
     */
    public void fireTagScreen() {
        // Quantity 1 with price and revenue 0.0, so the item carries only the screen name.
        MATEventItem matEventItem = new MATEventItem((String) this.screenName, 1, 0.0, 0.0);
        List<MATEventItem> itemList = new ArrayList<>();
        itemList.add(matEventItem);
        MobileAppTracker.getInstance().measureAction("content_view", itemList, 0.0, null, null);
        log.info("Tag screen has been executed with success for screen {}", this.screenName);
    }

    public void fireTagTransaction() {
        // Reuses revenue and currency from the event setters, so the (double) unboxing needs
        // setRevenue to have succeeded first. The reference id is always null here.
        MobileAppTracker.getInstance().measureAction("transaction", this.transactionProducts, (double) this.revenue, (String) this.currency, null);
        log.info("Tag transaction has been executed with success");
    }

    public void fireUpload() {
        // Upload and resume make the same measureSession call and differ only in their log line;
        // neither reads adapter state or changes status.
        MobileAppTracker.getInstance().measureSession();
        log.info("Upload has been executed with success");
    }

    public void fireResume() {
        MobileAppTracker.getInstance().measureSession();
        log.info("Resume has been executed with success");
    }

}
