/*
 * Tests FloatMenu and FloatMenuView on a plain activity holding three item types. Native graphics
 * mode gives the icon bitmaps real pixels, so iconColor can tell icons apart by their centre pixel
 * and detect highlight swaps. Show and hide run as animations, so those checks idle the main
 * looper before reading visibility. The view is built from the menu's own items, so the item
 * checks and the layout checks cover the same objects.
 */
package com.veldezo.shoumeng.sdk.game.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.game.floatmenu.FloatMenu.MenuItemType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatMenuTest {

	private Activity activity;
	private FloatMenu menu;
	private FloatMenuView view;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The order of these types fixes the order of the items, as the label checks below show.
		menu = new FloatMenu(activity, Arrays.asList(MenuItemType.ITEM_USERCENTER,
				MenuItemType.ITEM_GAMESAREA, MenuItemType.ITEM_MESSAGE));
		view = new FloatMenuView(activity, menu.getMenuItems());
		activity.setContentView(view);
	}

	/**
	 * Reads the centre pixel of the item's top compound drawable, which must be a BitmapDrawable.
	 */
	private int iconColor(FloatMenuItem item) {
		Bitmap bitmap = ((BitmapDrawable) item.getCompoundDrawables()[1]).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/**
	 * 600 ms of looper time is taken as long enough for any show or hide animation to finish.
	 */
	private void runAnimations() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	@Test
	public void buildsOneLabelledItemPerTypeInARowOverTheLeftPanel() {
		List<FloatMenuItem> items = menu.getMenuItems();
		assertEquals(3, items.size());
		assertEquals("用户", items.get(0).getText().toString());
		assertEquals("礼包", items.get(1).getText().toString());
		assertEquals("消息", items.get(2).getText().toString());
		assertNotEquals(iconColor(items.get(0)), iconColor(items.get(1)));
		// Children of the view: 0 is the left panel, shown at start; 1 is the right panel, gone; 2
		// is the row of items.
		LinearLayout row = (LinearLayout) view.getChildAt(2);
		assertEquals(3, row.getChildCount());
		assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
		assertEquals(View.GONE, view.getChildAt(1).getVisibility());
		// The total is the three items plus 10 dip padding on each side; at density 1 with items
		// 50 px wide that gives 150 + 20 = 170.
		int padding = Math.round(10 * activity.getResources().getDisplayMetrics().density);
		assertEquals(3 * view.getItemWidth() + 2 * padding, view.getTotalWidth());
	}

	@Test
	public void showAndHideFromEitherSideTellTheirListenersAndHiddenItemsEndGone() {
		final List<String> heard = new ArrayList<>();
		// Each listener must fire once per finished animation, and hiding must leave every item
		// GONE.
		menu.setShowFinishListener(() -> heard.add("shown"));
		menu.setHideFinishListener(() -> heard.add("hidden"));
		int width = view.getItemWidth();
		menu.showFromLeft(width);
		runAnimations();
		menu.hideToLeft(width);
		runAnimations();
		for (FloatMenuItem item : menu.getMenuItems()) {
			assertEquals(View.GONE, item.getVisibility());
		}
		menu.showFromRight(width);
		runAnimations();
		assertEquals(View.VISIBLE, menu.getMenuItems().get(0).getVisibility());
		menu.hideToRight(width);
		runAnimations();
		assertEquals(Arrays.asList("shown", "hidden", "shown", "hidden"), heard);
		assertEquals(View.GONE, menu.getMenuItems().get(2).getVisibility());
	}

	@Test
	public void panelsSwitchBackgrounds() {
		View left = view.getChildAt(0), right = view.getChildAt(1);
		// Showing one panel hides the other at once; hiding only takes effect after the animation.
		view.showRightPanel();
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals(View.GONE, left.getVisibility());
		view.hideRightPanel();
		runAnimations();
		assertEquals(View.GONE, right.getVisibility());
		view.showLeftPanel();
		assertEquals(View.VISIBLE, left.getVisibility());
		view.hideLeftPanel();
		runAnimations();
		assertEquals(View.GONE, left.getVisibility());
	}

	@Test
	public void clickingAnItemReportsItsType() {
		final List<MenuItemType> clicked = new ArrayList<>();
		menu.setOnItemClickListener(clicked::add);
		// The second item is the ITEM_GAMESAREA type, and its click must report that type alone.
		menu.getMenuItems().get(1).performClick();
		assertEquals(Arrays.asList(MenuItemType.ITEM_GAMESAREA), clicked);
	}

	@Test
	public void highlightsSwapTheIconAndBackAndIgnoreOtherTypes() {
		FloatMenuItem gift = menu.getMenuItems().get(1), message = menu.getMenuItems().get(2);
		int giftNormal = iconColor(gift), messageNormal = iconColor(message);
		// Highlighting swaps each icon for a different one, and unhighlighting brings back the
		// exact pixels.
		menu.highlightGamesArea(MenuItemType.ITEM_GAMESAREA);
		menu.highlightMessage(MenuItemType.ITEM_MESSAGE);
		assertNotEquals(giftNormal, iconColor(gift));
		assertNotEquals(messageNormal, iconColor(message));
		assertNotEquals(iconColor(gift), iconColor(message));
		menu.unhighlightGamesArea(MenuItemType.ITEM_GAMESAREA);
		menu.unhighlightMessage(MenuItemType.ITEM_MESSAGE);
		assertEquals(giftNormal, iconColor(gift));
		assertEquals(messageNormal, iconColor(message));

		// A menu without those types ignores both highlight calls and leaves its user icon as it
		// was.
		FloatMenu plain = new FloatMenu(activity, Arrays.asList(MenuItemType.ITEM_USERCENTER));
		int userIcon = iconColor(plain.getMenuItems().get(0));
		plain.highlightMessage(MenuItemType.ITEM_MESSAGE);
		plain.highlightGamesArea(MenuItemType.ITEM_GAMESAREA);
		assertEquals(userIcon, iconColor(plain.getMenuItems().get(0)));
	}

	@Test
	public void computeLegGivesTheOtherSide() {
		// With 5 and 3 the other leg is the square root of 25 − 9, which is 4.
		assertEquals(4, view.computeLeg(5, 3));
	}
}
