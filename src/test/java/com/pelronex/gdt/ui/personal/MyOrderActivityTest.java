/*
 * Places one business order and one promotion order for a user directly through HttpUtil. It then
 * checks that the orders screen lists both under the names given in the business.json data.
 * Tapping the business order must open its detail page with the order's id and company id. The
 * server address comes from the server_host system property, with the API on port 8084.
 */
package com.pelronex.gdt.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.BusiBean;
import com.pelronex.gdt.common.UILApplication;
import com.pelronex.gdt.ui.business.scn.SCNBusiDetailActivity;
import com.pelronex.gdt.util.HttpUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
	private static Backend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = Backend.start(Backend.CATALOGUE);
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	@Test
	public void listsThePackageAndPromotionOrdersAndOpensAPackagesPageWithItsCompany() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userIdParam", "60001").commit();
		// Rows load images, so the image loader must be ready before the screen is built.
		UILApplication.initImageLoader(app);
		// the online orders of the business and union pages (OnLineDialog, OnlineDialog)
		String api = "http://" + System.getProperty("server_host") + ":8084/index.php/api/";
		// The path carries uid, bid, bname and tel as segments; uid 60001 matches the stored user
		// id, and bid 120 is the business order checked below.
		HttpUtil.postHttpClient(api + "submitbizonline/uid/60001/bid/120/bname/x/tel/13800000000/", null, null);
		HttpUtil.postHttpClient(api + "submitpromotiononline/uid/60001/bid/202/bname/x/tel/13800000000/", null, null);

		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		final ListView list = (ListView) orders.findViewById(R.id.my_order_list);
		// Waits until both orders have been fetched; the business order is expected first, then
		// the promotion.
		HostWait.until(() -> list.getAdapter().getCount() == 2);
		View biz = list.getAdapter().getView(0, null, list);
		View promotion = list.getAdapter().getView(1, null, list);
		// Index 19 of bizlist is the entry the test expects to be shown for bid 120.
		assertEquals(HostWait.data("business.json").getJSONArray("bizlist").getJSONObject(19).getString("bizname"),
				((TextView) biz.findViewById(R.id.scn_busi_name)).getText().toString());
		assertEquals(HostWait.data("business.json").getJSONArray("promotionlist").getJSONObject(1).getString("proname"),
				((TextView) promotion.findViewById(R.id.scn_busi_name)).getText().toString());

		list.performItemClick(biz, 0, 0);
		// The detail page is not started at once on the click, so the test waits until an activity
		// has been started.
		HostWait.until(() -> shadowOf(orders).peekNextStartedActivity() != null);
		Intent page = shadowOf(orders).getNextStartedActivity();
		assertEquals(SCNBusiDetailActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("120", ((BusiBean) page.getSerializableExtra("scnBusiBeanKey")).getId());
		// comid "2" is the company id the detail page is expected to receive for this package.
		assertEquals("2", page.getStringExtra("comid"));
	}
}
