/*
 * Passes SignView payloads from incoming messages on to the dialog it was built with. Messages
 * with any id other than 100 are ignored.
 */
package mm.purchasesdk.c;

import android.os.Handler;
import android.os.Message;

import com.ccit.mmwlan.vo.SignView;

class SignHandler extends Handler {
    SignHandler(a dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        int msgid = msg.what;
        if (msgid == 100) {
            // A non-null obj that is not a SignView throws ClassCastException here.
            SignView sign = (SignView) msg.obj;
            mm.purchasesdk.c.a.access$1800(this.dialog, sign);
        }
    }

    final a dialog;
}
