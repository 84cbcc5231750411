/*
 * Routes clicks in the dialog it was built with by the clicked view's id. Ids 3 and 4 act only
 * when the dialog's check passes. Id 5 dismisses the dialog and posts a message. Other ids do
 * nothing.
 */
package mm.purchasesdk.c;

import android.os.Message;
import android.view.View;

class ButtonClickListener implements android.view.View.OnClickListener {
    ButtonClickListener(a dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Message msg;
        int id = v.getId();
        switch (id) {
            case 3:
                // When d_5 returns true, f_5 runs, a new e tied to this listener starts, and the
                // clicked view goes to the dialog's static accessor.
                if (this.dialog.d_5()) {
                    this.dialog.f_5();
                    new e(this).start();
                    mm.purchasesdk.c.a.access$1700(this.dialog, v);
                }
                break;
            case 4:
                if (this.dialog.e()) {
                    this.dialog.h_3();
                }
                break;
            case 5:
                // Close the dialog and send the result to the dialog's handler
                m.y = 0;
                this.dialog.dismiss();
                this.dialog.a_11.a(222);
                this.dialog.a_11.a(null);
                // obtainMessage binds the message to handler b_7, so sendToTarget delivers id 5
                // with a_11 to that handler.
                msg = this.dialog.b_7.obtainMessage();
                msg.what = 5;
                msg.obj = this.dialog.a_11;
                msg.sendToTarget();
                break;
            default:
                break;
        }
    }

    final a dialog;
}
