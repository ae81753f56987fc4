/*
 * Lays out the float menu's items as a horizontal row over two background panels, one used when
 * the menu opens on the left and one for the right, and animates those panels. The three children
 * are stacked in a RelativeLayout at the same width and height: the left panel, the right panel
 * (hidden at first) and, added last so it draws on top, the row of items. Each show method makes
 * one panel visible and the other gone, then scales the visible one open horizontally from its own
 * edge. Each hide method scales its panel shut and makes it gone when the animation ends.
 */
package com.veldezo.shoumeng.sdk.game.floatmenu;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.shoumeng.sdk.resource.ResourceLoader;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

import java.util.List;

public class FloatMenuView extends RelativeLayout {

	private LinearLayout rightPanel, leftPanel;

	/**
	 * The dip sizes are converted in the constructor. paddingPx is computed in its field
	 * initializer, which runs after super(context), so getContext() is already set.
	 */
	private int itemWidthDip = 45, itemHeightDip = 45, itemWidth, itemHeight,
			totalWidth = 0, paddingPx = DensityUtil.getDip(getContext(), 10);
	/**
	 * Background alpha on the 0–255 scale that Drawable.setAlpha uses.
	 */
	private int panelAlpha = 200;
	private LinearLayout itemsContainer;

	public FloatMenuView(Context context, List<FloatMenuItem> items) {
		super(context);

		itemWidth = DensityUtil.getDip(context, itemWidthDip);
		itemHeight = DensityUtil.getDip(context, itemHeightDip);

		buildLayout(items);
	}

	private void buildLayout(List<FloatMenuItem> items) {
		// 中间
		itemsContainer = new LinearLayout(getContext());
		itemsContainer.setOrientation(LinearLayout.HORIZONTAL);
		itemsContainer.setPadding(paddingPx, 0, paddingPx, 0);

		RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
				itemWidth, itemHeight);
		itemParams.leftMargin = DensityUtil.getDip(getContext(), 8);

		for (FloatMenuItem item : items) {
			itemsContainer.addView(item, itemParams);
		}
		// Panel width is the item count times the item width plus padding on both sides; for
		// example, 4 items of 90 with padding 20 give 400.
		totalWidth = items.size() * itemWidth + paddingPx * 2;

		LinearLayout.LayoutParams leftPanelParams = new LinearLayout.LayoutParams(
				totalWidth, itemHeight);
		leftPanel = new LinearLayout(getContext());
		leftPanel.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("floatview_bg_left.9.png"));
		leftPanel.getBackground().setAlpha(panelAlpha);
		addView(leftPanel, leftPanelParams);

		LinearLayout.LayoutParams rightPanelParams = new LinearLayout.LayoutParams(
				totalWidth, itemHeight);
		rightPanel = new LinearLayout(getContext());
		rightPanel.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("floatview_bg_right.9.png"));
		rightPanel.getBackground().setAlpha(panelAlpha);
		addView(rightPanel, rightPanelParams);

		// The left panel starts visible; showRightPanel switches to the right one.
		rightPanel.setVisibility(View.GONE);

		// Added last so the items draw above whichever panel is visible.
		addView(itemsContainer, leftPanelParams);
	}

	public void showLeftPanel() {
		leftPanel.setVisibility(View.VISIBLE);
		rightPanel.setVisibility(View.GONE);
		// Scales x from 0 to 1 with height fixed; with the default pivot at the left edge, the
		// panel grows rightward.
		Animation showAnimation = new ScaleAnimation(0, 1, 1, 1);
		showAnimation.setDuration(500);

		leftPanel.startAnimation(showAnimation);
	}

	public void hideLeftPanel() {
		Animation hideAnimation = new ScaleAnimation(1, 0, 1, 1);
		hideAnimation.setDuration(500);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The panel is made GONE only after the shrink ends, so it stays visible while the
				// animation plays.
				leftPanel.setVisibility(View.GONE);
			}
		});

		leftPanel.startAnimation(hideAnimation);
	}

	public void showRightPanel() {
		rightPanel.setVisibility(View.VISIBLE);
		leftPanel.setVisibility(View.GONE);
		// Pivot at the right edge (1f) and the vertical middle, so the panel grows leftward from
		// its right side.
		ScaleAnimation showAnimation = new ScaleAnimation(0, 1, 1, 1,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0.5f);
		showAnimation.setDuration(500);

		rightPanel.startAnimation(showAnimation);
	}

	public void hideRightPanel() {
		ScaleAnimation hideAnimation = new ScaleAnimation(1, 0, 1, 1,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0.5f);

		hideAnimation.setDuration(500);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rightPanel.setVisibility(View.GONE);
			}
		});

		rightPanel.startAnimation(hideAnimation);
	}

	public int getTotalWidth() {
		return totalWidth;
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public int getItemHeight() {
		return itemHeight;
	}
	
	// Other leg of a right triangle with the given hypotenuse and one leg
	public int computeLeg(int hypotenuse,int leg){
		// Hypotenuse 5 and leg 3 give 4. Non-integer roots are truncated, so 10 and 3 give 9. If
		// leg exceeds hypotenuse the root is NaN and the cast gives 0. The squares overflow above
		// 46340.
		return (int) Math.sqrt( hypotenuse*hypotenuse - leg*leg ) ; 
	}
}
