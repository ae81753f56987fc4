/*
 * Robolectric tests for the SDK's web pages and their title bars. Each test signs a player in,
 * builds page activities from intents that carry a title, URL, post data and chit flag, and
 * inspects the root layout each page puts in its content frame. The WebView shadow records what
 * each page posted. Navigation is driven by clicks on labelled views and checked through the
 * intents started and which pages are finishing.
 */
package com.veldezo.shoumeng.sdk.game.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.PlatformTestCase;
import com.veldezo.shoumeng.sdk.game.PaymentStats;
import com.veldezo.shoumeng.sdk.game.activity.PlatformWebActivity;
import com.veldezo.shoumeng.sdk.game.activity.SMContainerActivity;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.user.view.ChitGeneralWebActivity;
import com.veldezo.shoumeng.sdk.game.user.view.ChitIllustrateActivity;
import com.veldezo.shoumeng.sdk.game.user.view.CouponMainActivity;
import com.veldezo.shoumeng.sdk.game.user.view.PersonCenterActivity;
import com.veldezo.shoumeng.sdk.game.user.view.PersonGeneralWebActivity;
import com.veldezo.shoumeng.sdk.game.user.view.UserActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/**
 * Installs ShadowPostingWebView for every WebView, so each page's postUrl call is kept for the
 * assertions.
 */
@Config(shadows = ShadowPostingWebView.class)
public class PagesTest extends PlatformTestCase {

	private static final String PAGE = "http://pay.pay-portal.example/phone/p.html";

	/**
	 * Runs before each test: the chit flags are static and tests change them, so they are reset
	 * here; pay starts off so the pay button is hidden.
	 */
	@Before
	public void signIn() {
		PaymentStats.getInstance().setUserInfo(new UserInfo("u-1", "s-1", "player"));
		PaymentStats.getInstance().setPayEnabled(false);
		PersonGeneralWebActivity.chit = false;
		ChitGeneralWebActivity.chit = false;
	}

	/**
	 * Builds and resumes a page from an intent with title 标题, URL PAGE, post data a=1 and the
	 * given chit flag; the extra keys must match the ones the pages read.
	 */
	private static <A extends Activity> A page(Class<A> type, boolean chit) {
		Intent intent = new Intent().putExtra("intent_tittle", "标题").putExtra("intent_url", PAGE)
				.putExtra("intent_url_data", "a=1").putExtra("intent_chit", chit);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The first child of the content frame is the page's own root layout, whose class tells which
	 * title bar it uses.
	 */
	private static View frame(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * True when any view under root shows text containing the given string, because
	 * findViewsWithText matches by containment.
	 */
	private static boolean shows(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	@Test
	public void eachPageOpensInItsFrameWithTitleAndPostedPage() {
		// Each row pairs a page activity with the root layout class it must use.
		Object[][] pages = {{SMContainerActivity.class, TitleLayout.class},
				{PersonGeneralWebActivity.class, NoticeTitleBar.class}, {UserActivity.class, NoticeTitleBar.class},
				{ChitGeneralWebActivity.class, ChitTitleBar.class}, {CouponMainActivity.class, ChitTitleBar.class}};
		for (Object[] row : pages) {
			@SuppressWarnings("unchecked")
			Activity activity = page((Class<Activity>) row[0], false);
			View frame = frame(activity);
			assertEquals(row[1], frame.getClass());
			assertTrue(shows(frame, "标题"));
			ShadowPostingWebView web = Shadow.extract(findWebView(frame));
			assertEquals(PAGE, web.postedUrl);
			assertEquals("a=1", web.postedData);
		}
		// ChitIllustrateActivity needs no extras; its post body begins with the account and
		// session set in signIn.
		Activity illustrate = Robolectric.buildActivity(ChitIllustrateActivity.class).setup().get();
		assertTrue(shows(frame(illustrate), "代金券使用说明"));
		ShadowPostingWebView web = Shadow.extract(findWebView(frame(illustrate)));
		assertTrue(web.postedData.startsWith("login_account=player&session_id=s-1&game_id="));

		// The person centre shows the signed-in account, its account link starts UserActivity with
		// PlatformWebActivity.postData of the URL it passes, and its voucher link sets
		// intent_chit.
		Activity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		assertEquals(NoticeBar.class, frame(center).getClass());
		assertTrue(shows(frame(center), "账号：player"));
		click(frame(center), "账号安全");
		Intent next = shadowOf(center).getNextStartedActivity();
		assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(PlatformWebActivity.postData(next.getStringExtra("intent_url")), next.getStringExtra("intent_url_data"));
		click(frame(center), "我的代金券");
		assertTrue(shadowOf(center).getNextStartedActivity().getBooleanExtra("intent_chit", false));
	}

	/**
	 * Depth-first search in child index order for the first WebView under view; null when there is
	 * none.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void marqueeShowsTheUnreadNoticeUntilItIsClosed() throws Exception {
		// await polls until the fetched notice shows; child 1 holds its text and child 2 is its
		// close control.
		NoticeTitleBar bar = (NoticeTitleBar) frame(page(PersonGeneralWebActivity.class, false));
		await(() -> bar.noticeBar.getVisibility() == View.VISIBLE);
		assertEquals("新服开启：新服「烈焰」今日10点开启", ((TextView) bar.noticeBar.getChildAt(1)).getText().toString());
		bar.noticeBar.getChildAt(2).performClick();
		assertEquals(View.GONE, bar.noticeBar.getVisibility());
		settle();

		// Closing marked the first notice read, so the person centre shows the next one instead.
		NoticeBar center = (NoticeBar) frame(Robolectric.buildActivity(PersonCenterActivity.class).setup().get());
		await(() -> center.noticeBar.getVisibility() == View.VISIBLE);
		assertEquals("维护公告：今晚23:00停服维护一小时", ((TextView) center.noticeBar.getChildAt(1)).getText().toString());
		center.noticeBar.getChildAt(2).performClick();
		settle();

		// With both notices closed none is left unread, and the bar stays GONE.
		NoticeTitleBar after = (NoticeTitleBar) frame(page(UserActivity.class, false));
		settle();
		assertEquals(View.GONE, after.noticeBar.getVisibility());
	}

	@Test
	public void backAndCloseFinishTheirPages() {
		PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		((NoticeBar) frame(center)).backButton.performClick();
		assertTrue(center.isFinishing());

		center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		UserActivity user = page(UserActivity.class, false);
		PersonGeneralWebActivity vouchers = page(PersonGeneralWebActivity.class, true);
		// <返回 finishes only its own page: the person centre and UserActivity stay open and the
		// chit flag is false.
		click(frame(vouchers), "<返回");
		assertTrue(vouchers.isFinishing());
		assertFalse(center.isFinishing() || user.isFinishing());
		assertFalse(PersonGeneralWebActivity.chit);
		PersonGeneralWebActivity other = page(PersonGeneralWebActivity.class, true);
		((NoticeTitleBar) frame(other)).closeArea.performClick();
		assertTrue(other.isFinishing() && center.isFinishing() && user.isFinishing());
		assertNull(UserActivity.instance);
		assertFalse(PersonGeneralWebActivity.chit);

		CouponMainActivity coupons = page(CouponMainActivity.class, false);
		ChitGeneralWebActivity chits = page(ChitGeneralWebActivity.class, true);
		center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		ChitIllustrateActivity illustrate = Robolectric.buildActivity(ChitIllustrateActivity.class).setup().get();
		click(frame(illustrate), "<返回");
		assertTrue(illustrate.isFinishing());
		assertFalse(coupons.isFinishing() || chits.isFinishing() || center.isFinishing());
		// The flag is set by hand to check that closing from the instructions page clears it too.
		PersonGeneralWebActivity.chit = true;
		illustrate = Robolectric.buildActivity(ChitIllustrateActivity.class).setup().get();
		((ChitTitleBar) frame(illustrate)).closeLayout.performClick();
		assertTrue(illustrate.isFinishing() && coupons.isFinishing() && chits.isFinishing() && center.isFinishing());
		assertFalse(PersonGeneralWebActivity.chit);

		SMContainerActivity container = page(SMContainerActivity.class, false);
		// In the container title bar, view id 2 is the close control.
		frame(container).findViewById(2).performClick();
		assertTrue(container.isFinishing());
	}

	@Test
	public void voucherStripsOpenInstructionsAndInvalidVouchers() {
		PersonGeneralWebActivity vouchers = page(PersonGeneralWebActivity.class, true);
		click(frame(vouchers), "代金券使用说明");
		assertEquals(ChitIllustrateActivity.class.getName(),
				shadowOf(vouchers).getNextStartedActivity().getComponent().getClassName());
		click(frame(vouchers), "查看无效劵");
		Intent invalid = shadowOf(vouchers).getNextStartedActivity();
		assertEquals(ChitGeneralWebActivity.class.getName(), invalid.getComponent().getClassName());
		String url = "http://pay.pay-portal.example/phone/dai27.html";
		assertEquals(url, invalid.getStringExtra("intent_url"));
		assertEquals(PlatformWebActivity.postData(url), invalid.getStringExtra("intent_url_data"));
		assertTrue(invalid.getBooleanExtra("intent_chit", false));

		// The invalid-voucher page, built from the intent the strip started, again offers the
		// instructions strip.
		ChitGeneralWebActivity chits = Robolectric.buildActivity(ChitGeneralWebActivity.class, invalid).setup().get();
		click(frame(chits), "代金券使用说明");
		assertEquals(ChitIllustrateActivity.class.getName(),
				shadowOf(chits).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void stripsEndWithThePageThatAskedForThem() throws Exception {
		// The voucher link's page shows both strips and is destroyed before the account link opens
		// a page that must show neither.
		PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		click(frame(center), "我的代金券");
		ActivityController<? extends Activity> vouchers = started(center);
		assertTrue(shows(frame(vouchers.get()), "代金券使用说明") && shows(frame(vouchers.get()), "查看无效劵"));
		leaveWithBack(vouchers);
		click(frame(center), "账号安全");
		View account = frame(started(center).get());
		assertFalse(shows(account, "代金券使用说明") || shows(account, "查看无效劵"));

		// A chit page built from a bare intent still shows the strip; a coupon page opened
		// afterwards with chit false must not.
		Intent chit = new Intent().putExtra("intent_url", PAGE).putExtra("intent_chit", true);
		ActivityController<ChitGeneralWebActivity> chits = Robolectric.buildActivity(ChitGeneralWebActivity.class, chit)
				.setup();
		assertTrue(shows(frame(chits.get()), "代金券使用说明"));
		leaveWithBack(chits);
		assertFalse(shows(frame(page(CouponMainActivity.class, false)), "代金券使用说明"));
	}

	/**
	 * Builds and sets up the activity that from last started, loading its class by the intent's
	 * component name.
	 */
	private static ActivityController<? extends Activity> started(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
				next).setup();
	}

	/**
	 * Robolectric does not finish a finishing activity's lifecycle by itself, so after back the
	 * controller is taken through pause, stop and destroy.
	 */
	private static void leaveWithBack(ActivityController<? extends Activity> page) {
		page.get().onBackPressed();
		assertTrue(page.get().isFinishing());
		page.pause().stop().destroy();
	}

	@Test
	public void payButtonShowsOnlyWhenPaymentIsEnabled() {
		// View id 3 is the pay button: hidden while pay is off, shown by setPayVisibility, and
		// shown at creation once PaymentStats enables pay.
		TitleLayout hidden = (TitleLayout) frame(page(SMContainerActivity.class, false));
		assertEquals(View.GONE, hidden.findViewById(3).getVisibility());
		hidden.setPayVisibility(View.VISIBLE);
		assertEquals(View.VISIBLE, hidden.findViewById(3).getVisibility());
		PaymentStats.getInstance().setPayEnabled(true);
		TitleLayout shown = (TitleLayout) frame(page(SMContainerActivity.class, false));
		assertEquals(View.VISIBLE, shown.findViewById(3).getVisibility());
	}
}
