// Stand-in for China Mobile's MM billing SDK (not the real SDK): the order dialog. Button 3
// confirms, 4 shows the order's details, 5 cancels; ButtonClickListener handles them, the thread
// e signs a confirmed order, SignHandler takes the sign, and b_7 hands the result held in a_11 to
// the listener's onBillingFinish.
package mm.purchasesdk.c;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccit.mmwlan.vo.SignView;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class a extends Dialog {
	final Result a_11 = new Result();
	final Handler b_7;
	final SignHandler signHandler = new SignHandler(this);
	private final String paycode;
	private final TextView status;
	private final TextView details;
	private boolean sending;

	public a(Context context, String paycode, int count, String userData,
			final OnPurchaseListener listener) {
		super(context);
		this.paycode = paycode;
		setTitle("确认订购");
		setCancelable(false);
		b_7 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Result result = (Result) msg.obj;
				listener.onBillingFinish(result.code, result.map);
			}
		};
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		status = new TextView(context);
		status.setText("商品 " + paycode + " × " + count);
		layout.addView(status);
		details = new TextView(context);
		details.setText("用户 " + userData);
		details.setVisibility(View.GONE);
		layout.addView(details);
		String[] labels = { "确认", "详情", "取消" };
		for (int i = 0; i < labels.length; i++) {
			Button button = new Button(context);
			button.setId(3 + i);
			button.setText(labels[i]);
			button.setOnClickListener(new ButtonClickListener(this));
			layout.addView(button);
		}
		setContentView(layout);
		m.y = 1;
	}

	/** Whether the order can be sent: not while it is being signed. */
	boolean d_5() {
		return !sending;
	}

	void f_5() {
		sending = true;
		status.setText("正在提交订单…");
	}

	/** Whether the details are still hidden. */
	boolean e() {
		return details.getVisibility() != View.VISIBLE;
	}

	void h_3() {
		details.setVisibility(View.VISIBLE);
	}

	static void access$1700(a dialog, View confirm) {
		confirm.setEnabled(false);
	}

	static void access$1800(a dialog, SignView sign) {
		m.y = 0;
		dialog.dismiss();
		if (sign.isPaid()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Paycode", dialog.paycode);
			map.put("OrderId", sign.getOrderId());
			map.put("TradeID", sign.getTradeId());
			dialog.a_11.a(Purchase.BILL_ORDER_OK);
			dialog.a_11.a(map);
		} else {
			dialog.a_11.a(Purchase.BILL_UNPAID);
			dialog.a_11.a(null);
		}
		dialog.b_7.obtainMessage(100, dialog.a_11).sendToTarget();
	}
}
