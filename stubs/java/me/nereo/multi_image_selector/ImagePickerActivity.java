package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for multi-image-selector's picker screen: lists the JPEG and PNG files in external
 * storage's Pictures and DCIM folders; "完成" returns the checked paths as "select_result".
 */
public class ImagePickerActivity extends Activity {
    final ArrayList<String> paths = new ArrayList<String>();
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only files directly in these two folders are listed, not their subfolders; the library's
        // picker reads every image from the MediaStore.
        for (String dir : new String[] {Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            File[] files = new File(Environment.getExternalStorageDirectory(), dir).listFiles();
            if (files != null)
                for (File f : files)
                    if (f.getName().matches("(?i).*\\.(jpe?g|png)"))
                        paths.add(f.getAbsolutePath());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picked = new ArrayList<String>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++)
                    if (checked.get(i))
                        picked.add(paths.get(i));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
                finish();
            }
        });
        list = new ListView(this);
        boolean multi = getIntent().getBooleanExtra("multi", false);
        list.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, paths));
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
