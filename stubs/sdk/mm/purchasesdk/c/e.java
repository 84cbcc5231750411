// Stand-in for China Mobile's MM billing SDK (not the real SDK): the thread that signs a
// confirmed order and hands the sign to the dialog's SignHandler (message 100).
package mm.purchasesdk.c;

import com.ccit.mmwlan.vo.SignView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import mm.purchasesdk.Purchase;

class e extends Thread {
	private final ButtonClickListener listener;

	e(ButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		String orderId = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		String tradeId = UUID.randomUUID().toString().replace("-", "");
		SignView sign = new SignView(Purchase.takePaidOrder(), orderId, tradeId);
		listener.dialog.signHandler.obtainMessage(100, sign).sendToTarget();
	}
}
