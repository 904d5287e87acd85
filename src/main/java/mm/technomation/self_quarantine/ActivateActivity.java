package mm.technomation.self_quarantine;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened after a successful registration: says that it was sent and that activation follows.
 */
public class ActivateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
    }
}
