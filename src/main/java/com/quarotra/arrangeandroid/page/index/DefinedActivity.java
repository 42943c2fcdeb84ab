// The scan screen: the camera is a device, so the code is typed in; returns it as HmsScan "scanResult".
package com.quarotra.arrangeandroid.page.index;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.hms.ml.scan.HmsScan;
import com.quarotra.baselibrary.basepage.BaseActivity;

/**
 * Builds a text field and a confirm button in code. A non-blank entry is wrapped in an HmsScan and
 * passed to onScan, which subclasses can override.
 */
public class DefinedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText codeEdit = new EditText(this);
        codeEdit.setHint("请输入扫码内容");
        Button btnSubmit = new Button(this);
        btnSubmit.setText("确定");
        btnSubmit.setOnClickListener(v -> {
            // The input is trimmed, so input made only of spaces is ignored and " abc " is sent as
            // "abc".
            String code = codeEdit.getText().toString().trim();
            if (!code.equals("")) {
                onScan(new HmsScan(code));
            }
        });
        layout.addView(codeEdit);
        layout.addView(btnSubmit);
        setContentView(layout);
    }

    /**
     * A subclass override that calls super still returns the result and closes the screen, as
     * ScanActivity does after showing a toast.
     */
    protected void onScan(HmsScan scan) {
        setResult(RESULT_OK, new Intent().putExtra("scanResult", scan));
        finish();
    }
}
