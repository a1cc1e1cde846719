package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the old support library's FragmentActivity (support-fragment, not on Maven
 * Central). Glide 3 names it in a Glide.with overload and in instanceof checks; the app itself
 * uses AndroidX.
 */
public class FragmentActivity extends Activity {
}
