// Stand-in for the GDPR consent library's GDPRChecker: the consent service is not rebuilt; it asks nothing.
package com.ixidev.gdpr;

import android.content.Context;

public class GDPRChecker {

    public GDPRChecker withContext(Context context) {
        return this;
    }

    public GDPRChecker withPrivacyUrl(String url) {
        return this;
    }

    public GDPRChecker withPublisherIds(String... ids) {
        return this;
    }

    public GDPRChecker withTestMode() {
        return this;
    }

    public void check() {
    }
}
