/*
 * Stand-in for the support library's ActionBarActivity (not served on Maven Central):
 * an Activity whose support action bar is the platform action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class ActionBarActivity extends Activity {

	public ActionBar getSupportActionBar() {
		return getActionBar();
	}
}
