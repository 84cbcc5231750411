// Stand-in for China Mobile's MM billing SDK (not the real SDK): the listener that the game's
// IAPListener implements, with the callbacks it has.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(int statusCode, HashMap arg1);

	void onInitFinish(int statusCode);

	void onQueryFinish(int statusCode, HashMap arg1);

	void onUnsubscribeFinish(int statusCode);
}
