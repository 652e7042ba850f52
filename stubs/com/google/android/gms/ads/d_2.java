// Stand-in for the mobile ads SDK's ad size (as the shrunk build names it).
package com.google.android.gms.ads;

public class d_2 {

    public static final d_2 g = new d_2();
}
