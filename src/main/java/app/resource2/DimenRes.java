/*
 * Exposes two dimension resource ids from the app's R class as static ints.
 */
package app.resource2;

import kr.ac.zenvodor.mobile.R;

public final class DimenRes {
    public static int dp10 = R.dimen.dp10;
    public static int dp13_33 = R.dimen.dp13_33;
}
