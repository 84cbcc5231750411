/*
 * A runner rather than a check: it starts the server and the Alipay package, then opens
 * MainActivity with the userId and serverId system properties, which default to 12345 and 26. It
 * prints the visible texts of each row and saves the screen as a PNG under target.
 */
package com.velverel.gamealipay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import gameserver.PaymentServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the recharge screens as the game does: the payment server stand-in, Alipay's app
 * stand-in, then MainActivity with -DuserId and -DserverId. Prints each row and writes
 * target/start.png. Run: mvn -q test -Dtest=Start -DuserId=12345 -DserverId=26
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		PaymentServer server = Host.startServer();
		Host.installAlipay();
		MainActivity main = Host.startMain(System.getProperty("userId", "12345"),
				System.getProperty("serverId", "26"));
		ListView list = main.findViewById(R.id.ProductListView);
		for (int i = 0; i < list.getChildCount(); i++) {
			StringBuilder row = new StringBuilder();
			for (int id : new int[] { R.id.text1, R.id.text2, R.id.text3, R.id.ItemCloseWin }) {
				TextView text = list.getChildAt(i).findViewById(id);
				// Hidden views are skipped, so rows without a discount print only the name and the
				// price.
				if (text.getVisibility() == View.VISIBLE) {
					row.append(text.getText()).append("  ");
				}
			}
			System.out.println(row.toString().trim());
		}
		View screen = main.getWindow().getDecorView();
		// Drawing into the bitmap yields real pixels only under the NATIVE graphics mode set on
		// the class.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The quality value 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
		server.stop();
	}
}
