// The search tab's scan screen: the typed-in code is shown, and nothing is returned.
package com.quarotra.arrangeandroid.page.index;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.huawei.hms.ml.scan.HmsScan;

public class ScanActivity extends DefinedActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, ScanActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onScan(HmsScan scan) {
        Toast.makeText(this, scan.originalValue, Toast.LENGTH_SHORT).show();
        super.onScan(scan);
    }
}
