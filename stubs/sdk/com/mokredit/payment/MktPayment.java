// Stand-in for mo9's payment SDK (not the real SDK), compile-only: nothing starts it.
package com.mokredit.payment;

import android.app.Activity;

public class MktPayment extends Activity {
}
