// Stand-in for androidx.appcompat (appcompat): AppCompatActivity, which utilcode 1.30.7's own activity extends.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Empty here, unlike AppCompatActivity, which adds action bar support.
 */
public class AppCompatActivity extends Activity {
}
