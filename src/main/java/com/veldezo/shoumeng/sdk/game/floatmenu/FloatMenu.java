/*
 * Builds a row of float-menu item views from a list of menu types and slides them in or out
 * horizontally. The constructor fills a table that maps each type to its title and icon names,
 * then creates one item view per requested type, in list order. Each item's clicks go to a single
 * settable listener that receives the item's type. The show and hide methods animate all items
 * together and call the show or hide listener when the last item's animation ends. The highlight
 * methods swap an item's icon to its alternate image and back, finding the item by the type's
 * position in the requested list.
 */
package com.veldezo.shoumeng.sdk.game.floatmenu;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.veldezo.shoumeng.sdk.game.SdkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatMenu {

	/**
	 * Length in milliseconds of every show and hide animation; with START_DELAY at 0, each item's
	 * duration is exactly this.
	 */
	private final static int ANIMATION_DURATION = 500;
	/**
	 * Per-item stagger step; the show methods multiply it by an item's position, so at 0 all items
	 * animate in lockstep.
	 */
	private final static int START_DELAY = 0;
	/**
	 * Opacity the items fade up to and then hold after showing, and fade down from when hiding.
	 */
	private final static float MAX_ALPHA = 0.75f;
	
	/* 第一项是标题，第二项是正常图标资源，第三项是第二个图标资源，如果没有就使用默认的第二个图标资源 */
	private Map<MenuItemType, List<String>> datas;
	/**
	 * Requested types in display order; its indexes match menuItems, and the highlight methods
	 * rely on that.
	 */
	private List<MenuItemType> items;
	/**
	 * Set by the highlight methods, so the unhighlight methods only reset an icon after a
	 * highlight call for that type has run.
	 */
	private boolean messageHighlighted, gamesAreaHighlighted;
	private List<FloatMenuItem> menuItems = null;
	private OnAnimationFinishListener hideFinishListener = null;
	private OnAnimationFinishListener showFinishListener = null;
	private OnItemClickListener onItemClickListener;

	/**
	 * Each of these constants has an entry in the table built by initData, so any of them can be
	 * requested.
	 */
	public enum MenuItemType {
		ITEM_BBS, 
		ITEM_USERCENTER, 
		ITEM_GAMESAREA, 
		ITEM_USERMESSAGES, 
		ITEM_PAYMENT, 
		ITEM_GIFT, ITEM_RECOMMEND, ITEM_CUSTOM_SERVICE, ITEM_HELP_CENTER, ITEM_MESSAGE
	}

	public FloatMenu(Context context, List<MenuItemType> items) {
		// Must run before createMenuItems, which reads titles and icons from the table.
		initData();
		createMenuItems(context, items);
		this.items = items;
	}

	private void initData() {
		datas = new HashMap<MenuItemType, List<String>>();

		List<String> data_bbs = new ArrayList<String>();
		data_bbs.add("福利");
		data_bbs.add("floatview_fuli.png");
		datas.put(MenuItemType.ITEM_BBS, data_bbs);

		List<String> data_uc = new ArrayList<String>();
		data_uc.add("用户");
		data_uc.add("floatview_user.png");
		datas.put(MenuItemType.ITEM_USERCENTER, data_uc);

		List<String> data_gs = new ArrayList<String>();
		data_gs.add("礼包");
		data_gs.add("floatview_gift.png");
		data_gs.add("shoumeng_floatview_gift_red.png");
		datas.put(MenuItemType.ITEM_GAMESAREA, data_gs);

		List<String> data_us = new ArrayList<String>();
		data_us.add("消息");
		data_us.add("floatview_message.png");
		datas.put(MenuItemType.ITEM_USERMESSAGES, data_us);
		
		List<String> data_gift = new ArrayList<String>();
		data_gift.add("礼包");
		data_gift.add("floatview_gift.png");
		datas.put(MenuItemType.ITEM_GIFT, data_gift);
		
		List<String> data_cs = new ArrayList<String>();
		data_cs.add("客服");
		data_cs.add("floatview_service.png");
		datas.put(MenuItemType.ITEM_CUSTOM_SERVICE, data_cs);
		
		List<String> data_pm = new ArrayList<String>();
		data_pm.add("充值");
		data_pm.add("sm_Mall.png");
		datas.put(MenuItemType.ITEM_PAYMENT, data_pm);

		List<String> data_rem = new ArrayList<>();
		data_rem.add("推荐");
		data_rem.add("floatview_message.png");
		datas.put(MenuItemType.ITEM_RECOMMEND, data_rem);
		
		List<String> data_mes = new ArrayList<>();
		data_mes.add("消息");
		data_mes.add("floatview_message.png");
		data_mes.add("floatview_message_redpoint.png");
		datas.put(MenuItemType.ITEM_MESSAGE, data_mes);
		
		List<String> data_hp = new ArrayList<>();
		data_hp.add("帮助");
		data_hp.add("floatview_service.png");
		datas.put(MenuItemType.ITEM_HELP_CENTER, data_hp);
	}

	/**
	 * Creates one item per requested type, in the same order, so a type's index in items is also
	 * the index of its view. Duplicate types give duplicate views, but lookups by indexOf only
	 * reach the first of them.
	 */
	private void createMenuItems(Context context, List<MenuItemType> items) {
		menuItems = new ArrayList<FloatMenuItem>();

		for (int i = 0; i < items.size(); i++) {
			final MenuItemType item = items.get(i);
			final FloatMenuItem menuItem = new FloatMenuItem(context);

			// Each listener captures its own type and reads onItemClickListener at click time. A
			// listener set after construction therefore still receives clicks, and with none set,
			// clicks are ignored.
			menuItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(item);
					}
				}
			});

			// Index 0 is the title and index 1 the normal icon; only ITEM_GAMESAREA and
			// ITEM_MESSAGE have an alternate icon at index 2.
			menuItem.setText(datas.get(item).get(0));
			menuItem.setIconImage(datas.get(item).get(1));

			menuItems.add(menuItem);
		}

	}

	public List<FloatMenuItem> getMenuItems() {
		return menuItems;
	}

	/**
	 * Makes the view visible first, so an item left GONE by an earlier hide can animate back in.
	 * The item slides from fromX to its laid-out position while fading from 0 to MAX_ALPHA.
	 */
	private Animation createShowAnimation(View view, int fromX, long duration) {
		view.setVisibility(View.VISIBLE);

		// Passing false lets each child animation keep its own decelerating interpolator instead
		// of sharing one.
		AnimationSet animationSet = new AnimationSet(false);

		TranslateAnimation ta = new TranslateAnimation(fromX, // src x
				0, // dst x
				0, // src y
				0 // dst y
		);

		ta.setInterpolator(new DecelerateInterpolator(5));
		animationSet.addAnimation(ta);

		AlphaAnimation aa = new AlphaAnimation(0, MAX_ALPHA);
		aa.setInterpolator(new DecelerateInterpolator(5));
		animationSet.addAnimation(aa);

		// Fill-after keeps the end state, so items stay at 0.75 opacity rather than snapping back
		// to full.
		animationSet.setFillEnabled(true);
		animationSet.setFillAfter(true);

		animationSet.setDuration(duration);

		return animationSet;
	}

	/**
	 * Mirror of the show animation: the item slides from its laid-out position to toX while fading
	 * to 0. Fill-after holds it invisible until notifyHideFinished sets the views GONE.
	 */
	private Animation createHideAnimation(View view, int toX, long duration) {
		AnimationSet animationSet = new AnimationSet(false);
		TranslateAnimation ta = new TranslateAnimation(0, // src x
				toX, // dst x
				0, // src y
				0 // dst y
		);
		ta.setInterpolator(new DecelerateInterpolator(5));
		animationSet.addAnimation(ta);

		AlphaAnimation aa = new AlphaAnimation(MAX_ALPHA, 0);
		aa.setInterpolator(new DecelerateInterpolator(5));
		animationSet.addAnimation(aa);

		animationSet.setFillEnabled(true);
		animationSet.setFillAfter(true);

		animationSet.setDuration(duration);

		return animationSet;
	}

	private void notifyShowFinished() {
		if (menuItems != null && showFinishListener != null) {
			showFinishListener.onAnimationFinish();
		}
	}

	/**
	 * Items are made GONE before the hide listener runs, so the listener sees them already removed
	 * from layout.
	 */
	private void notifyHideFinished() {
		if (menuItems != null) {
			for (FloatMenuItem view : menuItems) {
				view.setVisibility(View.GONE);
			}
			if (hideFinishListener != null) {
				hideFinishListener.onAnimationFinish();
			}
		}
	}

	/**
	 * Item i starts itemWidth*(i+1) to the left, so farther items travel farther. With width 100
	 * and three items, they start at -100, -200 and -300 and all end in place at the same time.
	 */
	public void showFromLeft(int itemWidth) {
		if (menuItems != null) {
			for (int i = 0; i < menuItems.size(); i++) {
				final FloatMenuItem item = menuItems.get(i);
				final Animation a = createShowAnimation(item,
						-itemWidth * (i + 1),
						START_DELAY * (menuItems.size() - i)
								+ ANIMATION_DURATION);
				item.startAnimation(a);

				// Only the last item's animation gets a listener; all items share one duration, so
				// it ends with the rest. With an empty list, no listener is attached and
				// showFinishListener is never called.
				if (i == menuItems.size() - 1) {
					a.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							notifyShowFinished();
							
						}
					});

				}
			}
		}
	}

	/**
	 * Offsets run the other way here: item i starts (size - i)*itemWidth to the right, so with
	 * width 100 and three items they start at 300, 200 and 100.
	 */
	public void showFromRight(int itemWidth) {
		if (menuItems != null) {
			for (int i = 0; i < menuItems.size(); i++) {
				final FloatMenuItem item = menuItems.get(i);
				final Animation a = createShowAnimation(item,
						(menuItems.size() - i) * itemWidth, START_DELAY
								* i + ANIMATION_DURATION);
				item.startAnimation(a);

				if (i == menuItems.size() - 1) {
					a.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							notifyShowFinished();
						}
					});

				}
			}
		}
	}

	/**
	 * Each item slides out to the same offset showFromRight starts it from, so a hide followed by
	 * a show retraces the same path.
	 */
	public void hideToRight(int itemWidth) {
		if (menuItems != null) {
			for (int i = 0; i < menuItems.size(); i++) {
				final FloatMenuItem item = menuItems.get(i);
				final Animation a = createHideAnimation(item,
						(menuItems.size() - i) * itemWidth,
						ANIMATION_DURATION);
				item.startAnimation(a);

				if (i == menuItems.size() - 1) {
					a.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							notifyHideFinished();

						}
					});

				}
			}
		}
	}

	/**
	 * Uses the showFromLeft offsets, -itemWidth*(i+1), so each item ends where a show from the
	 * left would start it.
	 */
	public void hideToLeft(int itemWidth) {
		if (menuItems != null) {
			for (int i = 0; i < menuItems.size(); i++) {
				final FloatMenuItem item = menuItems.get(i);
				final Animation a = createHideAnimation(item,
						-itemWidth * (i + 1), ANIMATION_DURATION);
				item.startAnimation(a);

				if (i == menuItems.size() - 1) {
					a.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							notifyHideFinished();

						}
					});

				}
			}
		}
	}

	
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setHideFinishListener(OnAnimationFinishListener hideFinishListener) {
		this.hideFinishListener = hideFinishListener;
	}

	public void setShowFinishListener(OnAnimationFinishListener showFinishListener) {
		this.showFinishListener = showFinishListener;
	}

	public interface OnAnimationFinishListener {
		void onAnimationFinish();
	}

	public interface OnItemClickListener {
		void onItemClick(MenuItemType item);
	}

	/**
	 * 玩家消息按钮高亮显示
	 */
	public void highlightMessage(MenuItemType itemType) {
		try {
		// A type missing from the requested list gives -1, and menuItems.get then throws; the
		// catch logs this and leaves the icons unchanged. Any type other than ITEM_MESSAGE falls
		// through the switch and does nothing.
		int index = items.indexOf(itemType);
		switch (itemType) {
		case ITEM_MESSAGE:
			messageHighlighted = true;
			FloatMenuItem item = menuItems.get(index);
			// Index 2 holds the alternate icon, which ITEM_MESSAGE has.
			item.setIconImage(datas.get(itemType).get(2));
			break;
		}
		} catch (Exception e) {
			SdkLogger.logException(e);
		}
	}

	/**
	 * 玩家礼包按钮高亮显示
	 */
	public void highlightGamesArea(MenuItemType itemType) {
		try {
		// Only ITEM_GAMESAREA acts here; other types do nothing, and a type absent from the list
		// ends in the logged exception.
		int index = items.indexOf(itemType);
		switch (itemType) {
		case ITEM_GAMESAREA:
			gamesAreaHighlighted = true;
			FloatMenuItem item = menuItems.get(index);
			item.setIconImage(datas.get(itemType).get(2));
			break;
		}
		} catch (Exception e) {
			SdkLogger.logException(e);
		}

	}

	/**
	 * 取消玩家消息按钮高亮
	 */
	public void unhighlightMessage(MenuItemType itemType) {
		try {
		int index = items.indexOf(itemType);
		
		switch (itemType) {
		case ITEM_MESSAGE:
			// Skipped unless highlightMessage has set the flag, so calling this first or twice in
			// a row changes nothing.
			if (messageHighlighted) {
				messageHighlighted = false;
				FloatMenuItem item = menuItems.get(index);
				item.setIconImage(datas.get(itemType).get(1));
			}
			break;
		}
		
		} catch (Exception e) {
			SdkLogger.logException(e);
		}
    }

	/**
	 * 取消玩家礼包按钮高亮
	 */
	public void unhighlightGamesArea(MenuItemType itemType) {
		try {
		int index = items.indexOf(itemType);
		switch (itemType) {
		case ITEM_GAMESAREA:
			if (gamesAreaHighlighted) {
				gamesAreaHighlighted = false;
				FloatMenuItem item = menuItems.get(index);
				// Restores the normal icon at index 1.
				item.setIconImage(datas.get(itemType).get(1));
			}
			break;
		}
		} catch (Exception e) {
			SdkLogger.logException(e);
		}
	}

};
