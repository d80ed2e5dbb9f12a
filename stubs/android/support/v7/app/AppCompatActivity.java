// Stand-in for the Android support library (appcompat-v7): AppCompatActivity.
// The app's activities extend it; it adds nothing the app uses beyond FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
