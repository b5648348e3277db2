// Stand-in for AT Internet's ATTag 1.2.0 (not on Maven Central): init keeps the tracker's
// sub-domain, site and sub-site, which ATParams.xt_sendTag names. Nothing is sent anywhere.
package com.at;

import android.content.Context;

public class ATTag {

    static ATTag current;

    final String subDomain;
    final String siteId;
    final String subSite;

    private ATTag(String subDomain, String siteId, String subSite) {
        this.subDomain = subDomain;
        this.siteId = siteId;
        this.subSite = subSite;
    }

    public static ATTag init(Context context, String subDomain, String siteId, String subSite) {
        current = new ATTag(subDomain, siteId, subSite);
        ATParams.call("init " + subDomain + " " + siteId + " " + subSite);
        return current;
    }
}
