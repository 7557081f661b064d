/*
 * Drives the facade's image manager against a local HTTP server that answers every path under
 * /fruit with one generated 6×4 PNG and every other path with 404. load() turns the listener's
 * callbacks into a return value through a latch, and the fetches counter shows how many loads
 * reached the network. The tests cover decoding, both cache levels and the error call.
 */
package org.alrolor.android.framework.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.alrolor.android.framework.FrameworkFacade;
import org.alrolor.android.framework.cache.CacheManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The path every picture takes: FruitLifeApplication sets up the facade, the image comes over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {
	private HttpServer server;
	private final AtomicInteger fetches = new AtomicInteger();
	private String base;

	@Before
	public void startServer() throws Exception {
		BufferedImage img = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		final byte[] body = png.toByteArray();
		// Port 0 lets the system pick a free port, which is why base is built from getAddress only
		// after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			fetches.incrementAndGet();
			boolean found = exchange.getRequestURI().getPath().startsWith("/fruit");
			// A length of -1 sends the 404 with no body, while a 200 declares the PNG's exact
			// length before the bytes are written.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Waits for the listener; returns the bitmap, or the error code as an Integer. */
	private Object load(String url) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		final AtomicReference<Object> result = new AtomicReference<Object>();
		Bitmap now = FrameworkFacade.getInstance().getImageManager().getImage(url, new ImageProviderListener() {
			@Override
			public void onImageCompleted(String source, Bitmap image) {
				result.set(image);
				done.countDown();
			}

			@Override
			public void onImageDownloadError(int code, String source) {
				result.set(code);
				done.countDown();
			}
		});
		// A bitmap returned at once is used as it is, without waiting on the latch.
		if (now != null) {
			return now;
		}
		// Bounding the wait makes a lost callback fail the test instead of hanging it.
		assertTrue("no answer from the image manager", done.await(10, TimeUnit.SECONDS));
		return result.get();
	}

	@Test
	public void fetchesDecodesAndCachesAPicture() throws Exception {
		String url = base + "/fruit/apple.png?size=s";
		Bitmap bitmap = (Bitmap) load(url);
		assertEquals(6, bitmap.getWidth());
		assertEquals(4, bitmap.getHeight());
		CacheManager caches = FrameworkFacade.getInstance().getCacheManager();
		assertNotNull(caches.getFromHeap(url));
		assertNotNull(caches.getFromFileSystem(url, null).getBitmap());

		// The server may count only one request, so the second load and the third, after
		// clearHeap, must both be answered from the heap or file caches.
		assertEquals(6, ((Bitmap) load(url)).getWidth());
		caches.clearHeap();
		assertEquals(6, ((Bitmap) load(url)).getWidth());
		assertEquals(1, fetches.get());
	}

	@Test
	public void aMissingPictureReachesTheErrorCall() throws Exception {
		assertEquals(404, load(base + "/nothing.png"));
	}
}
