/*
 * Stand-in for the maker's Myanmar text library: a Button whose Myanmar text is shown as given
 * (Unicode).
 */
package mm.technomation.mmtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MMButtonView extends Button {

    public MMButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyanmarText(String text) {
        setText(text);
    }
}
