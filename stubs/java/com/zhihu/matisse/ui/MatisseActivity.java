package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Matisse's picker activity (com.zhihu.matisse, not served). There is no gallery here:
 * the picked image is the file named by the system property matisse.pick. If it exists and has an
 * allowed ending, the activity finishes with RESULT_OK and its path, as the real picker does after the
 * user taps an image and confirms; otherwise it finishes with RESULT_CANCELED, as when the user backs out.
 */
public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_EXTENSIONS = "extra_extensions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pick = System.getProperty("matisse.pick");
        List<String> extensions = getIntent().getStringArrayListExtra(EXTRA_EXTENSIONS);
        if (pick != null && new File(pick).isFile() && allowed(pick, extensions)) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(pick);
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static boolean allowed(String path, List<String> extensions) {
        if (extensions == null) {
            return true;
        }
        String name = path.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }
}
