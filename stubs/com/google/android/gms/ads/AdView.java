// Stand-in for the mobile ads SDK's banner view: nothing loads, and the view is gone so it takes
// no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(AdSize size) {}

    public void loadAd(AdRequest request) {}
}
