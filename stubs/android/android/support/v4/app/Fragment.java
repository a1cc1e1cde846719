package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment (support-fragment, not on Maven Central). Glide
 * 3 names it in a Glide.with overload and in instanceof checks; the app itself uses AndroidX.
 */
public class Fragment extends android.app.Fragment {
}
