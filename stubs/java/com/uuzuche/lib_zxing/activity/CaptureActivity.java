package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the camera QR scanner of the zxing library (com.uuzuche.lib_zxing), which is not
 * served. It opens no camera: it finishes at once with RESULT_OK and the extras the library returns,
 * result_type 1 and result_string = the text of the system property "zxing.scan" (the code a run
 * holds up to the camera), or result_type 2 (failed) when that property is empty, absent or "fail".
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanned = System.getProperty("zxing.scan");
        Bundle bundle = new Bundle();
        if (scanned == null || scanned.length() == 0 || scanned.equals("fail")) {
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
        } else {
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", scanned);
        }
        Intent result = new Intent();
        result.putExtras(bundle);
        setResult(RESULT_OK, result);
        finish();
    }
}
