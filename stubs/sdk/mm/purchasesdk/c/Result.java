// Stand-in for China Mobile's MM billing SDK (not the real SDK): the result of an order, which
// the dialog's handler b_7 hands to OnPurchaseListener.onBillingFinish.
package mm.purchasesdk.c;

import java.util.HashMap;

class Result {
	int code;
	HashMap map;

	void a(int code) {
		this.code = code;
	}

	void a(HashMap map) {
		this.map = map;
	}
}
