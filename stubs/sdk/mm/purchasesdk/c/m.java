// Stand-in for China Mobile's MM billing SDK (not the real SDK): the SDK's order state.
package mm.purchasesdk.c;

class m {
	/** 1 while an order dialog is open, 0 once it has closed. */
	static int y;
}
