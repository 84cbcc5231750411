/*
 * Activity whose onCreate only calls the base method, setting no layout.
 */
package name.wwd.update;

import android.app.Activity;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
