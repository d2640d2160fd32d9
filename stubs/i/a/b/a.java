// Stand-in for LibMedia's licensing entry point (i.a.b.a in the first commit; LibMedia is not
// served): a(Context) readies the library for the app. The stand-in has nothing to ready.
package i.a.b;

import android.content.Context;

public class a {

    public static void a(Context context) {
    }
}
