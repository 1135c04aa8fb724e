// Stand-in for Google Cast's SessionProvider (cast-framework is not served): the type of extra session
// providers an options provider may offer; this app offers none.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
