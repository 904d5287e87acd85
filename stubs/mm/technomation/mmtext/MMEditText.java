/*
 * Stand-in for the maker's Myanmar text library: an EditText whose Myanmar hint is shown as given
 * (Unicode).
 */
package mm.technomation.mmtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MMEditText extends EditText {

    public MMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyanmarHint(String hint) {
        setHint(hint);
    }
}
