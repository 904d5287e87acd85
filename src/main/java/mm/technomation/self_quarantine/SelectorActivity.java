package mm.technomation.self_quarantine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Shows the "title" extra and the "items" list. A tap returns the item as "data" and its position
 * as "index"; back returns no result.
 */
public class SelectorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector);
        setTitle(getIntent().getStringExtra("title"));
        ArrayList<String> items = getIntent().getStringArrayListExtra("items");
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("data", items.get(position));
            data.putExtra("index", position);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
