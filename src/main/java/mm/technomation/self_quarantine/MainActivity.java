/*
 * Launcher screen whose click handlers all work through one AQuery bound to this activity: two
 * open other activities, and one toggles the "lang" string kept in the default preferences.
 */
package mm.technomation.self_quarantine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.aquery.AQuery;

/**
 * Launcher. Opens the intro and the registration form, and switches the stored "lang" that
 * InfoFormActivity reads between "en" and "mm".
 */
public class MainActivity extends AppCompatActivity {
    AQuery aq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must exist before any handler runs, since every handler calls it.
        aq = new AQuery(this);
    }

    public void openIntro(View v){
        aq.open(new Intent(this, IntroActivity.class));
    }

    public void openForm(View v){
        aq.open(new Intent(this, InfoFormActivity.class));
    }

    public void switchLanguage(View v){
        // Any value other than "en", including null on a fresh install, becomes "en", so the first
        // tap stores "en" and the next stores "mm". Each branch toasts its own fixed label.
        if("en".equals(aq.grabString("lang"))){
            aq.saveString("lang", "mm");
            aq.toast("\u1019\u103c\u1014\u103a\u1019\u102c");
        }
        else {
            aq.saveString("lang", "en");
            aq.toast("English");
        }
    }
}
