/*
 * Tests the QR pay screen YdQrActivity reached by tapping 微信支付. They check the order details and
 * QR image it shows, that the button saves the image to a file and opens WeChat only when it is
 * installed, and that a failed image download turns the button into a retry that returns to the
 * checkout. The shadow below replaces the path overload of MediaStore.Images.Media.insertImage so
 * the saved file can be inserted under Robolectric.
 */
package com.bravitor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bravitor.pay.utils.ScreenshotUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Registers the shadow for every test in this class.
 */
@Config(shadows = QrTest.ShadowImagesMedia.class)
public class QrTest extends PayTestBase {

	/** Robolectric's ImageDecoder cannot read a file back (it yields no decoder); decode the saved file with BitmapFactory. */
	@Implements(MediaStore.Images.Media.class)
	public static class ShadowImagesMedia {
		@Implementation
		protected static String insertImage(ContentResolver cr, String path, String name, String description) throws FileNotFoundException {
			// A file that does not decode is reported as FileNotFoundException, the failure the
			// path overload declares.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				throw new FileNotFoundException(path);
			}
			// Delegates to the bitmap overload, so the image still reaches the content resolver.
			return MediaStore.Images.Media.insertImage(cr, bitmap, name, description);
		}
	}

	/** Job 5: the QR screen shows the order and the server's QR; with the permission the button saves it and opens WeChat. */
	@Test
	public void qrScreenShowsCodeAndOpensScanner() throws Exception {
		// Grants the storage permissions the button needs to save the QR image.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		YdCheckoutActivity c = checkout("o-qr", 600);
		YdQrActivity qr = Robolectric.buildActivity(YdQrActivity.class, tap(c, "微信支付")).setup().get();
		// The button text switches to the scan label once the QR image has loaded.
		await(() -> text(qr, "qr_pay_btn").equals(string("ydpay_qr_shaoma")));
		assertEquals("元宝x60", text(qr, "qr_order_tv"));
		// 600 fen is shown as 6.00元.
		assertEquals("6.00元", text(qr, "qr_price_tv"));
		// The build time is shown as year-month-day and hours:minutes:seconds.
		assertTrue(text(qr, "qr_buildtime_tv").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(((ImageView) view(qr, "qr_image")).getDrawable() instanceof BitmapDrawable);

		view(qr, "qr_pay_btn").performClick();
		// The first tap saves the image to the default path even though WeChat is absent, then
		// toasts that WeChat may be missing.
		assertTrue(new File(ScreenshotUtils.getDefaultPath()).length() > 0);
		assertEquals(string("ydpay_sdk_scanutils_please_check_if_install_weixin"), ShadowToast.getTextOfLatestToast());

		// Registering a launcher activity for the WeChat package makes it look installed, so the
		// second tap starts it.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		pm.addActivityIfNotPresent(wx);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(wx, launcher);
		view(qr, "qr_pay_btn").performClick();
		assertEquals("com.tencent.mm", shadowOf(qr).getNextStartedActivity().getComponent().getPackageName());
	}

	/** Job 5: a QR image that fails to load shows the retry button, which hands back to the checkout. */
	@Test
	public void failedQrDownloadOffersRetry() throws Exception {
		YdCheckoutActivity c = checkout("o-qr2", 600);
		// Points the intent at an image the server does not serve, so loading fails.
		Intent i = tap(c, "微信支付").putExtra("codeImageUrl", "https://pay.checkout.example/qr/o-none.png");
		YdQrActivity qr = Robolectric.buildActivity(YdQrActivity.class, i).setup().get();
		await(() -> text(qr, "qr_pay_btn").equals(string("ydpay_qr_fail_retry")));
		view(qr, "qr_pay_btn").performClick();
		assertTrue(qr.isFinishing());
		assertEquals(4, shadowOf(qr).getResultCode());

		i.removeExtra("codeImageUrl"); // no QR image yet: the pay button takes no tap
		YdQrActivity waiting = Robolectric.buildActivity(YdQrActivity.class, i).setup().get();
		// Without a QR image the pay button is not clickable at all.
		assertFalse(view(waiting, "qr_pay_btn").isClickable());
	}
}
