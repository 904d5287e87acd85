/*
 * Shows the intro layout; fin, which takes the tapped View, finishes the activity and so closes
 * the intro screen.
 */
package mm.technomation.self_quarantine;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
    }

    public void fin(View v){
        finish();
    }
}
