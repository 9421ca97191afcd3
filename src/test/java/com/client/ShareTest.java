package com.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.client.DownloadPicUtil.DownLoadPostHandler;
import com.client.DownloadPicUtil.NetServiceTask;
import com.client.DownloadPicUtil.PicUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void sharedImageIsDownloadedSavedToGalleryAndShared() throws Exception {
		final byte[] image = png(6, 4);
		StubServer.register("game.client.example", req -> req.path.equals("/share.png")
				? new StubServer.Reply(200, "image/png", image) : StubServer.Reply.notFound());
		final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowContentResolver resolver = shadowOf(act.getContentResolver());
		resolver.setNextDatabaseIdForInserts(0);
		Uri saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
		ByteArrayOutputStream gallery = new ByteArrayOutputStream();
		resolver.registerOutputStream(saved, gallery);

		// 与 Sdk.share 相同的连接方式
		final Bitmap[] got = new Bitmap[1];
		new Thread(new NetServiceTask("https://game.client.example/share.png", new DownLoadPostHandler() {
			@Override
			public void PostHandler(Bitmap bitmap) {
				got[0] = bitmap;
				PicUtil.originalShareImage(act, PicUtil.saveImageToGallery(act, bitmap));
			}
		})).start();
		X5WebViewTest.waitFor(() -> got[0] != null);

		assertEquals(6, got[0].getWidth());
		assertEquals(4, got[0].getHeight());
		assertTrue(gallery.size() > 0);
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
