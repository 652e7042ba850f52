// Stand-in for the mobile ads SDK's interstitial ad (as the shrunk build names it): nothing loads and nothing shows.
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    public h(Context context) {}

    public void a(String adUnitId) {}

    public void a(a_2 listener) {}

    public void a(c_2 request) {}

    public boolean a() {
        return false;
    }

    public void b() {}
}
