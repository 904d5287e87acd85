/*
 * Stand-in for the maker's Myanmar text library: a plain Toast, its text shown as given (Unicode).
 */
package mm.technomation.mmtext;

import android.content.Context;
import android.widget.Toast;

public class MMToast {

    public static Toast makeMMText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
