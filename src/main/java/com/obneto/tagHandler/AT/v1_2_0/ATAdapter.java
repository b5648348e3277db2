/*
 * Turns one Tag Manager parameter map into calls on the AT tracker classes ATTag and ATParams.
 * Jackson builds a new adapter per call and invokes the setter matching each key. Every setter
 * converts its value to a String through FIFUtils; it either keeps the result in a field
 * (subDomain, siteId, subSite, screenName) or writes it into the static ATParams. Any value a
 * setter cannot convert sets UNCASTABLE_PARAMETER_CODE. The caller then runs one fire method:
 * fireInit creates the shared ATTag from the three init fields, while fireTagScreen and
 * fireTagTransaction send the current ATParams. The static initialized flag is kept by
 * ATFunctionCallTagHandler.
 */
package com.obneto.tagHandler.AT.v1_2_0;

import android.content.Context;

import com.at.ATParams;
import com.at.ATTag;
import com.obneto.fiftaghandler.FIFTagHandler;
import com.obneto.fiftaghandler.FIFUtils;
import com.obneto.fiftaghandler.generic.FIFGenericAdapter;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.obneto.fiftaghandler.FIFConstants.MISSING_REQUIRED_PARAMETER_CODE;
import static com.obneto.fiftaghandler.FIFConstants.NOT_INITIALIZED_CODE;
import static com.obneto.fiftaghandler.FIFConstants.SUCCESS_CODE;
import static com.obneto.fiftaghandler.FIFConstants.UNCASTABLE_PARAMETER_CODE;

/**
 * Keys are matched to setter names case-sensitively: "siteId" reaches setSiteId, while "siteid"
 * reaches the inherited any-setter, which sets UNSUPPORTED_CODE.
 */
public class ATAdapter extends FIFGenericAdapter {
    private final Logger log = LoggerFactory.getLogger(ATAdapter.class.getSimpleName());

    /**
     * Init values are held only on this instance and only as Strings, since each setter stores the
     * converted value.
     */
    private Object subDomain;
    private Object siteId;
    private Object subSite;
    /**
     * Shared by all adapters and replaced in every constructor call, so values written by an
     * earlier adapter are not on the object that later sends use.
     */
    public static ATParams atparams;
    /**
     * Assigned by a successful fireInit; null before that.
     */
    public static ATTag atTag;
    /**
     * Kept only so fireTagScreen can require it.
     */
    private Object screenName;
    /**
     * Process-wide, not per adapter; while it is false, the handler refuses set, tagScreen and
     * tagTransaction calls.
     */
    private static Boolean initialized = false;

    /**
     * Jackson calls this for every request, and that is what resets atparams; the fields start
     * null.
     */
    public ATAdapter() {
        atparams = new ATParams();
        status = SUCCESS_CODE;
    }

    /**
     * Read by every non-init handler call before any mapping happens.
     */
    public static Boolean isInitialized() {
        return initialized;
    }

    /**
     * ATFunctionCallTagHandler passes true only when an init call ends with SUCCESS_CODE.
     */
    public static void setInitialized(Boolean initialized) {
        ATAdapter.initialized = initialized;
    }

    /**
     * All setters share this shape. A non-null result from FIFUtils.castObjectToString is applied;
     * a null one only logs and records UNCASTABLE_PARAMETER_CODE. Status is never set back to
     * success, so one unconvertible key marks the whole call failed even though the other keys
     * were applied, and the failed key's value stays unset.
     */
    public void setSiteId(Object siteId) {

        String castObject = FIFUtils.castObjectToString(siteId);
        if (castObject != null) {
            this.siteId = castObject;
            log.info("Param siteId has been set to {}", this.siteId);
        } else {
            log.warn("Param siteId cannot be casted to string, value is {}", siteId);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setSubDomain(Object subDomain) {
        String castObject = FIFUtils.castObjectToString(subDomain);
        if (castObject != null) {
            this.subDomain = castObject;
            log.info("Param subDomain has been set to {}", this.subDomain);
        } else {
            log.warn("Param subDomain cannot be casted to String, value is {}", subDomain);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * The name is stored for the presence check and also becomes the page on atparams, which is
     * what is actually sent; screenName "Home" sets page "Home".
     */
    public void setScreenName(Object screenName) {
        String castObject = FIFUtils.castObjectToString(screenName);
        if (castObject != null) {
            this.screenName = castObject;
            atparams.setPage(castObject);
            log.info("Param screenName has been set to {}", screenName);
        } else {
            log.warn("Param screenName cannot be casted to string, value is {}", screenName);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Like siteId and subDomain, this value is used only by fireInit.
     */
    public void setSubSite(Object subSite) {
        String castObject = FIFUtils.castObjectToString(subSite);
        if (castObject != null) {
            this.subSite = castObject;
            log.info("Param subSite has been set to {}", subSite);
        } else {
            log.warn("Param subSite cannot be casted to string, value is {}", subSite);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * From here on, the transaction and media setters write only to atparams and keep no local
     * copy.
     */
    public void setCartId(Object cartId) {
        String castObject = FIFUtils.castObjectToString(cartId);
        if (castObject != null) {
            atparams.setCartId(castObject);
            log.info("Param cartId has been set to {}", cartId);
        } else {
            log.warn("Param cartId cannot be casted to string, value is {}", cartId);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Order and cart identifiers are passed on as given; no format is checked.
     */
    public void setOrderId(Object orderId) {

        String castObject = FIFUtils.castObjectToString(orderId);
        if (castObject != null) {
            atparams.setOrderId(castObject);
            log.info("Param orderId has been set to {}", orderId);
        } else {
            log.warn("Param orderId cannot be casted to string, value is {}", orderId);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Prices pass as the given strings, e.g. "19.90"; nothing here parses or rounds them, or
     * compares them with the other price fields.
     */
    public void setOrderPriceWithoutTaxes(Object orderPriceWithoutTaxes) {
        String castObject = FIFUtils.castObjectToString(orderPriceWithoutTaxes);
        if (castObject != null) {
            atparams.setOrderPriceWithoutTaxes(castObject);
            log.info("Param orderPriceWithoutTaxes has been set to {}", orderPriceWithoutTaxes);
        } else {
            log.warn("Param orderPriceWithoutTaxes cannot be casted to string, value is {}", orderPriceWithoutTaxes);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * The with-tax, without-tax and total prices each go to their own ATParams setter, and any
     * subset of them may be supplied.
     */
    public void setOrderPriceWithTaxes(Object orderPriceWithTaxes) {
        String castObject = FIFUtils.castObjectToString(orderPriceWithTaxes);
        if (castObject != null) {
            atparams.setOrderPriceWithTaxes(castObject);
            log.info("Param orderPriceWithTaxes has been set to {}", orderPriceWithTaxes);
        } else {
            log.warn("Param orderPriceWithTaxes cannot be casted to string, value is {}", orderPriceWithTaxes);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setOrderPrice(Object orderPrice) {
        String castObject = FIFUtils.castObjectToString(orderPrice);
        if (castObject != null) {
            atparams.setOrderPrice(castObject);
            log.info("Param orderPrice has been set to {}", orderPrice);
        } else {
            log.warn("Param orderPrice cannot be casted to string, value is {}", orderPrice);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Free-text value: any convertible input is accepted.
     */
    public void setPaymentMethod(Object paymentMethod) {
        String castObject = FIFUtils.castObjectToString(paymentMethod);
        if (castObject != null) {
            atparams.setPaymentMethod(castObject);
            log.info("Param paymentMethod has been set to {}", paymentMethod);
        } else {
            log.warn("Param paymentMethod cannot be casted to string, value is {}", paymentMethod);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Goes to ATParams.setStatus; it does not touch this adapter's status field.
     */
    public void setOrderStatus(Object orderStatus) {
        String castObject = FIFUtils.castObjectToString(orderStatus);
        if (castObject != null) {
            atparams.setStatus(castObject);
            log.info("Param orderStatus has been set to {}", orderStatus);
        } else {
            log.warn("Param orderStatus cannot be casted to string, value is {}", orderStatus);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Optional free text, handled like paymentMethod.
     */
    public void setPromotionCode(Object promotionCode) {
        String castObject = FIFUtils.castObjectToString(promotionCode);
        if (castObject != null) {
            atparams.setPromotionCode(castObject);
            log.info("Param promotionCode has been set to {}", promotionCode);
        } else {
            log.warn("Param promotionCode cannot be casted to string, value is {}", promotionCode);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Two failures share one code: a value that is not convertible, or a string outside the
     * supported click types. "navigation" is applied, while "click" sets
     * UNCASTABLE_PARAMETER_CODE.
     */
    public void setClickType(Object clickType) {
        String castObject = FIFUtils.castObjectToString(clickType);
        if (castObject != null) {
            ATParams.clicType param = getClickType(castObject);
            if (param != null) {
                // atparams receives the enum constant, not the string.
                atparams.setClic(param);
                log.info("Param clickType has been set to {}", clickType);
            } else {
                // The allowed names are logged from the enum itself, not from the list in
                // getClickType.
                log.warn("Param clickType cannot be casted. Possible values are {}", ATParams.clicType.values());
                this.status = UNCASTABLE_PARAMETER_CODE;
            }
        } else {
            log.warn("Param clickType cannot be casted to String, value is {}", clickType);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Matching is exact and case-sensitive: "action" gives its constant, "Action" gives null. The
     * list check keeps other names away from valueOf, which would throw IllegalArgumentException
     * instead of returning null.
     */
    private ATParams.clicType getClickType(String str) {
        List<String> supportedValues = Arrays.asList("navigation", "download", "exitPage", "action");
        if (supportedValues.contains(str)) {
            return ATParams.clicType.valueOf(str);
        } else {
            return null;
        }
    }

    /*
     *  MEDIA API
     */
    public void setMediaType(Object mediaType) {
        // Media setters either pass the string straight to atparams or, as here, map it to an
        // ATParams enum through a lookup helper that returns null for unlisted names.
        String castObject = FIFUtils.castObjectToString(mediaType);
        if (castObject != null) {
            ATParams.mediaType param = getMediaType(castObject);
            if (param != null) {
                atparams.setMediaType(param);
                log.info("Param mediaType has been set to {}", mediaType);
            } else {
                log.warn("Param mediaType cannot be casted. Possible values are {}", ATParams.mediaType.values());
                this.status = UNCASTABLE_PARAMETER_CODE;
            }
        } else {
            log.warn("Param mediaType cannot be casted to String, value is {}", mediaType);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Three accepted names; any other makes setMediaType report UNCASTABLE_PARAMETER_CODE.
     */
    private ATParams.mediaType getMediaType(String str) {
        List<String> supportedValues = Arrays.asList(
                "mediaTypeAudio",
                "mediaTypeVideo",
                "mediaTypeAnimation");
        if (supportedValues.contains(str)) {
            return ATParams.mediaType.valueOf(str);
        } else {
            return null;
        }
    }

    /**
     * Accepts the thirteen action names listed in getMediaAction.
     */
    public void setMediaAction(Object mediaAction) {
        String castObject = FIFUtils.castObjectToString(mediaAction);
        if (castObject != null) {
            ATParams.mediaAction param = getMediaAction(castObject);
            if (param != null) {
                atparams.setMediaAction(param);
                log.info("Param mediaAction has been set to {}", mediaAction);
            } else {
                log.warn("Param mediaAction cannot be casted. Possible values are {}", ATParams.mediaAction.values());
                this.status = UNCASTABLE_PARAMETER_CODE;
            }
        } else {
            log.warn("Param mediaAction cannot be casted to String, value is {}", mediaAction);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Capitalisation counts: "Play" resolves, "play" does not.
     */
    private ATParams.mediaAction getMediaAction(String str) {
        List<String> supportedValues = Arrays.asList(
                "Play",
                "Pause",
                "Stop",
                "Forward",
                "Backward",
                "Share",
                "Email",
                "Favor",
                "DownloadAct",
                "Move",
                "Info",
                "Perso",
                "Refresh");
        if (supportedValues.contains(str)) {
            return ATParams.mediaAction.valueOf(str);
        } else {
            return null;
        }
    }

    /**
     * A quality outside the four listed names is reported with the same code as a value that
     * cannot be converted.
     */
    public void setMediaQuality(Object mediaQuality) {
        String castObject = FIFUtils.castObjectToString(mediaQuality);
        if (castObject != null) {
            ATParams.mediaQuality param = getMediaQuality(castObject);
            if (param != null) {
                atparams.setMediaQuality(param);
                log.info("Param mediaQuality has been set to {}", mediaQuality);
            } else {
                log.warn("Param mediaQuality cannot be casted. Possible values are {}", ATParams.mediaQuality.values());
                this.status = UNCASTABLE_PARAMETER_CODE;
            }
        } else {
            log.warn("Param mediaQuality cannot be casted to String, value is {}", mediaQuality);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    private ATParams.mediaQuality getMediaQuality(String str) {
        // Only membership in this list matters, not the order of the entries.
        List<String> supportedValues = Arrays.asList(
                "quality22khz",
                "quality44khz",
                "quality32khz",
                "quality70khz");
        if (supportedValues.contains(str)) {
            return ATParams.mediaQuality.valueOf(str);
        } else {
            return null;
        }
    }

    /**
     * The stream type goes through the mediaSourceType enum, so only "clip" or "live" is accepted.
     */
    public void setMediaStreamType(Object mediaStreamType) {
        String castObject = FIFUtils.castObjectToString(mediaStreamType);
        if (castObject != null) {
            ATParams.mediaSourceType param = getMediaSourceType(castObject);
            if (param != null) {
                atparams.setMediaStreamType(param);
                log.info("Param mediaStreamType has been set to {}", mediaStreamType);
            } else {
                log.warn("Param mediaStreamType cannot be casted. Possible values are {}", ATParams.mediaSourceType.values());
                this.status = UNCASTABLE_PARAMETER_CODE;
            }
        } else {
            log.warn("Param mediaStreamType cannot be casted to String, value is {}", mediaStreamType);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    private ATParams.mediaSourceType getMediaSourceType(String str) {
        List<String> supportedValues = Arrays.asList(
                "clip",
                "live");
        if (supportedValues.contains(str)) {
            return ATParams.mediaSourceType.valueOf(str);
        } else {
            return null;
        }
    }

    /**
     * Bitrate names come from getMediaStream; an unlisted name is not applied to this call's
     * atparams.
     */
    public void setMediaStream(Object mediaStream) {
        String castObject = FIFUtils.castObjectToString(mediaStream);
        if (castObject != null) {
            ATParams.mediaStream param = getMediaStream(castObject);
            if (param != null) {
                atparams.setMediaStream(param);
                log.info("Param mediaStream has been set to {}", mediaStream);
            } else {
                log.warn("Param mediaStream cannot be casted. Possible values are {}", ATParams.mediaStream.values());
                this.status = UNCASTABLE_PARAMETER_CODE;
            }
        } else {
            log.warn("Param mediaStream cannot be casted to String, value is {}", mediaStream);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Values must match these strings exactly, e.g. "mediaStream128kpbs"; any other spelling gives
     * null.
     */
    private ATParams.mediaStream getMediaStream(String str) {
        List<String> supportedValues = Arrays.asList(
                "mediaStream64kpbs",
                "mediaStream128kpbs",
                "mediaStream160kpbs",
                "mediaStream192kpbs",
                "mediaStream224kpbs",
                "mediaStream256kpbs",
                "mediaStream320kpbs",
                "mediaStream22kpbs",
                "mediaStream96kpbs",
                "mediaStream112kpbs",
                "mediaStream300kpbs",
                "mediaStream500kpbs",
                "mediaStream1000kpbs");
        if (supportedValues.contains(str)) {
            return ATParams.mediaStream.valueOf(str);
        } else {
            return null;
        }
    }

    /**
     * Accepted inputs are "sourceInt" and "sourceExt", stored with atparams.setMediasource.
     */
    public void setMediaSource(Object mediaSource) {
        String castObject = FIFUtils.castObjectToString(mediaSource);
        if (castObject != null) {
            ATParams.mediaSource param = getMediaSource(castObject);
            if (param != null) {
                atparams.setMediasource(param);
                log.info("Param mediaSource has been set to {}", mediaSource);
            } else {
                log.warn("Param mediaSource cannot be casted. Possible values are {}", ATParams.mediaSource.values());
                this.status = UNCASTABLE_PARAMETER_CODE;
            }
        } else {
            log.warn("Param mediaSource cannot be casted to String, value is {}", mediaSource);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    private ATParams.mediaSource getMediaSource(String str) {
        List<String> supportedValues = Arrays.asList(
                "sourceInt",
                "sourceExt");
        if (supportedValues.contains(str)) {
            return ATParams.mediaSource.valueOf(str);
        } else {
            return null;
        }
    }

    /**
     * Size and duration are passed on as strings with no numeric check.
     */
    public void setMediaSize(Object mediaSize) {
        String castObject = FIFUtils.castObjectToString(mediaSize);
        if (castObject != null) {
            atparams.setMediaSize(castObject);
            log.info("Param mediaSize has been set to {}", mediaSize);
        } else {
            log.warn("Param mediaSize cannot be casted to String, value is {}", mediaSize);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setMediaDuration(Object mediaDuration) {
        String castObject = FIFUtils.castObjectToString(mediaDuration);
        if (castObject != null) {
            atparams.setMediaDuration(castObject);
            log.info("Param mediaDuration has been set to {}", mediaDuration);
        } else {
            log.warn("Param mediaDuration cannot be casted to String, value is {}", mediaDuration);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Checks subDomain, then siteId, then subSite, and reports only the first one missing. Success
     * leaves status as it was, so an earlier setter failure survives. Valid init values plus an
     * unconvertible screenName still create atTag, yet status stays UNCASTABLE_PARAMETER_CODE and
     * the caller leaves the tracker marked uninitialized.
     */
    public void fireInit() {
        // Check for required parameters
        if (subDomain != null) {
            if (siteId != null) {
                if (subSite != null) {
                    // All required parameters set, proceed to tracker initialization
                    Context context = FIFTagHandler.getInstance().getApplicationContext();
                    // A null context logs an error and gives NOT_INITIALIZED_CODE; atTag is not
                    // assigned.
                    if (context != null) {
                        // The String casts hold because the setters only store converted Strings
                        // in these fields.
                        atTag = ATTag.init(context, (String) subDomain, (String) siteId, (String) subSite);
                        log.info("ATInternet initialized successfully");
                    } else {
                        log.error("You must provide context to FIFTagHelper");
                        this.status = NOT_INITIALIZED_CODE;
                    }
                } else {
                    log.error("Param subSite is required");
                    this.status = MISSING_REQUIRED_PARAMETER_CODE;
                }
            } else {
                log.error("Param siteId is required");
                this.status = MISSING_REQUIRED_PARAMETER_CODE;
            }
        } else {
            log.error("Param subDomain is required");
            this.status = MISSING_REQUIRED_PARAMETER_CODE;
        }
    }


    /**
     * Without screenName nothing is sent; the page set by setScreenName is what the tag carries.
     */
    public void fireTagScreen() {
        if (screenName != null) {
            atparams.xt_sendTag();
            log.info("Screen has been tagged with name '{}'", screenName);
        } else {
            log.error("Param screenName is required");
            this.status = MISSING_REQUIRED_PARAMETER_CODE;
        }
    }

    /**
     * No required parameter is checked: whatever this map put on atparams is sent, even when some
     * keys failed to convert.
     */
    public void fireTagTransaction() {
        atparams.xt_sendTag();
        log.info("Transaction has been logged successfully");
    }
}
