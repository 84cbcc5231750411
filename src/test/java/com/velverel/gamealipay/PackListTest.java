/*
 * Robolectric tests of the pack list and the payment choice. They start MainActivity for user
 * 12345 on server 26, read the visible text of each row, click a row or its price button, and
 * check the intent and the screen that follow.
 */
package com.velverel.gamealipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velverel.gamealipay.util.PayUitl;

import name.wwd.update.PurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackListTest {

	/**
	 * A hidden text view counts as empty, so a row without a discount compares as "".
	 */
	private static String text(View row, int id) {
		TextView view = row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	@Test
	public void listsFivePacksWithTheirDiscounts() {
		MainActivity main = Host.startMain("12345", "26");
		ListView list = main.findViewById(R.id.ProductListView);

		// Expects exactly five rows, and the user fields that MainActivity stores in PayUitl.
		assertEquals(5, list.getChildCount());
		assertEquals("01a012345", PayUitl.contentString);
		assertEquals("12345", PayUitl.userId);
		assertEquals("26", PayUitl.serverId);
		View first = list.getChildAt(0);
		assertEquals("500钻石 ", text(first, R.id.text1));
		// The first pack has no discount, so both discount views are expected to be hidden.
		assertEquals("", text(first, R.id.text2) + text(first, R.id.text3));
		assertEquals("￥5.0", text(first, R.id.ItemCloseWin));
		View fourth = list.getChildAt(3);
		// Joined with | so one assertion covers the name, original price, discount and final price
		// of the fourth pack.
		assertEquals("2100钻石 |原价￥21|优惠5%|￥20.0", text(fourth, R.id.text1) + "|"
				+ text(fourth, R.id.text2) + "|" + text(fourth, R.id.text3) + "|" + text(fourth, R.id.ItemCloseWin));
		// The original price is expected to be struck through.
		assertTrue((((TextView) fourth.findViewById(R.id.text2)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("优惠10%", text(list.getChildAt(4), R.id.text3));
	}

	@Test
	public void priceButtonAndRowOpenThePaymentChoice() {
		MainActivity main = Host.startMain("12345", "26");
		ListView list = main.findViewById(R.id.ProductListView);

		// Both the price button and the row itself are expected to open DioalogActivity, with the
		// row position in the buyposition extra.
		list.getChildAt(2).findViewById(R.id.ItemCloseWin).performClick();
		Intent byButton = shadowOf(main).getNextStartedActivity();
		assertEquals(DioalogActivity.class.getName(), byButton.getComponent().getClassName());
		assertEquals(2, byButton.getIntExtra("buyposition", -1));

		// performItemClick is called with position and id both set to 4.
		list.performItemClick(list.getChildAt(4), 4, 4);
		Intent byRow = shadowOf(main).getNextStartedActivity();
		assertEquals(DioalogActivity.class.getName(), byRow.getComponent().getClassName());
		assertEquals(4, byRow.getIntExtra("buyposition", -1));
	}

	@Test
	public void paymentChoiceShowsThePhoneBillAndCloses() {
		DioalogActivity choice = Host.openPack(Host.startMain("12345", "26"), 1);
		ListView list = choice.findViewById(R.id.list);

		// Only the phone-bill option is expected in the list.
		assertEquals(1, list.getChildCount());
		View option = list.getChildAt(0);
		assertEquals("移動话费充值", text(option, R.id.title));
		assertEquals("最方便的充值方式", text(option, R.id.info));
		assertEquals(View.VISIBLE, option.findViewById(R.id.view_btn).getVisibility());
		// The close button and the back key are each expected to finish the choice; the back key
		// is tried on a fresh screen because the first one is already finishing.
		choice.findViewById(R.id.btn_close).performClick();
		assertTrue(choice.isFinishing());

		DioalogActivity again = Host.openPack(Host.startMain("12345", "26"), 1);
		again.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(again.isFinishing());
	}

	@Test
	public void purchaseActivityOpens() {
		// Only checks that PurchaseActivity starts and is not finishing.
		PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		assertTrue(!activity.isFinishing());
	}
}
