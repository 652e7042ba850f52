// Stand-in for the mobile ads SDK's banner view (as the shrunk build names it): nothing loads, and
// the view is gone so it takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class e_2 extends View {

    public e_2(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(d_2 size) {}

    public void a(c_2 request) {}
}
