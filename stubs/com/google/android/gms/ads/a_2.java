// Stand-in for the mobile ads SDK's ad listener (as the shrunk build names it): never called.
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a() {}

    public void a(int errorCode) {}

    public void c() {}
}
