// Stand-in for the mobile ads SDK's ad request and its builder (as the shrunk build names them).
package com.google.android.gms.ads;

public class c_2 {

    public static class a_2 {

        public c_2 a() {
            return new c_2();
        }
    }
}
