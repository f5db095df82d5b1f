package jp.zalvador.luna.activities;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Base of the app's screens: a support-library activity with a short toast helper.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shows a string resource for a short time, in this activity's context.
     */
    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
