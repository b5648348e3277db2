// Stand-in for AT Internet's ATParams 1.2.0 (not on Maven Central): it keeps the values set on it
// and xt_sendTag prints them with the site that ATTag.init named. Its enums hold the constants the
// adapter names. Nothing is sent anywhere.
package com.at;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ATParams {

    public enum clicType { navigation, download, exitPage, action }

    public enum mediaType { mediaTypeAudio, mediaTypeVideo, mediaTypeAnimation }

    public enum mediaAction {
        Play, Pause, Stop, Forward, Backward, Share, Email, Favor, DownloadAct, Move, Info, Perso, Refresh
    }

    public enum mediaQuality { quality22khz, quality44khz, quality32khz, quality70khz }

    public enum mediaSourceType { clip, live }

    public enum mediaStream {
        mediaStream64kpbs, mediaStream128kpbs, mediaStream160kpbs, mediaStream192kpbs,
        mediaStream224kpbs, mediaStream256kpbs, mediaStream320kpbs, mediaStream22kpbs,
        mediaStream96kpbs, mediaStream112kpbs, mediaStream300kpbs, mediaStream500kpbs,
        mediaStream1000kpbs
    }

    public enum mediaSource { sourceInt, sourceExt }

    /** Every call this stand-in received, one line each. */
    public static final List<String> calls = new ArrayList<>();

    private final Map<String, Object> values = new LinkedHashMap<>();

    static void call(String line) {
        calls.add(line);
        System.out.println("[ATInternet] " + line);
    }

    private void set(String name, Object value) {
        values.put(name, value);
        call("set " + name + " " + value);
    }

    public void setPage(String page) { set("page", page); }

    public void setCartId(String cartId) { set("cartId", cartId); }

    public void setOrderId(String orderId) { set("orderId", orderId); }

    public void setOrderPriceWithoutTaxes(String price) { set("orderPriceWithoutTaxes", price); }

    public void setOrderPriceWithTaxes(String price) { set("orderPriceWithTaxes", price); }

    public void setOrderPrice(String price) { set("orderPrice", price); }

    public void setPaymentMethod(String paymentMethod) { set("paymentMethod", paymentMethod); }

    public void setStatus(String status) { set("status", status); }

    public void setPromotionCode(String promotionCode) { set("promotionCode", promotionCode); }

    public void setClic(clicType clic) { set("clic", clic); }

    public void setMediaType(mediaType type) { set("mediaType", type); }

    public void setMediaAction(mediaAction action) { set("mediaAction", action); }

    public void setMediaQuality(mediaQuality quality) { set("mediaQuality", quality); }

    public void setMediaStreamType(mediaSourceType type) { set("mediaStreamType", type); }

    public void setMediaStream(mediaStream stream) { set("mediaStream", stream); }

    public void setMediasource(mediaSource source) { set("mediaSource", source); }

    public void setMediaSize(String size) { set("mediaSize", size); }

    public void setMediaDuration(String duration) { set("mediaDuration", duration); }

    /** Prints the kept values as the hit for the site ATTag.init named. */
    public void xt_sendTag() {
        ATTag tag = ATTag.current;
        call("xt_sendTag " + (tag == null ? "(no ATTag.init)" : tag.subDomain + "/" + tag.siteId + "/" + tag.subSite)
                + " " + values);
    }
}
