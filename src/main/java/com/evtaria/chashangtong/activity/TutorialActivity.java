/*
 * Shows one of two fixed text tutorials: onCreate reads the "type" extra, fills the title and body
 * from string resources, and wires the back button to finish the screen.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.base.BaseActivity;

/**
 * Text tutorial chosen by the "type" extra: "group" (publishing a group buy) or "zxing" (getting
 * the WeChat QR code image).
 */
public class TutorialActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = (TextView) findViewById(R.id.title);
        TextView content = (TextView) findViewById(R.id.tv_tutorial);
        String type = getIntent().getStringExtra("type");
        // Only the exact value "zxing" selects the QR code tutorial. A missing extra (null) or any
        // other value falls through to the group tutorial. Putting the constant first keeps a null
        // type from throwing.
        if ("zxing".equals(type)) {
            title.setText(R.string.tutorial_zxing_title);
            content.setText(R.string.tutorial_zxing);
        } else {
            title.setText(R.string.tutorial_group_title);
            content.setText(R.string.tutorial_group);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
