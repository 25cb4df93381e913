// Stand-in for es.dmoral.toasty.Toasty, which no registry here serves: a plain short Toast (the
// library's styled green "success" look is not reproduced).
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {
    private Toasty() {
    }

    /** A short Toast with the message; the caller shows it. */
    public static Toast success(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
