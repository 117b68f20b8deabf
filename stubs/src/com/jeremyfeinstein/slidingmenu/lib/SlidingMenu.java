/*
 * 替身：侧滑菜单库（拿不到）的简易实现，只按其调用方（DrawerView、MainActivity）的用法写成。
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 左右菜单垫在内容下面，打开时把内容推开露出菜单。
 */
public class SlidingMenu extends FrameLayout
{
	public static final int LEFT = 0, RIGHT = 1, LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener
	{
		void onOpened();
	}

	public interface OnClosedListener
	{
		void onClosed();
	}

	private final FrameLayout content;
	private View menu, menu2;
	private Drawable shadow, shadow2;
	private final Paint paint = new Paint();
	private int mode, touchMode, shadowWidth, behindWidth;
	private float fadeDegree;
	// 内容的位移：正数露出左菜单，负数露出右菜单
	private int x;
	// 0 关闭，1 左菜单打开，2 右菜单打开
	private int open;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;
	// 触摸：按下的位置与当时的位移，拖的是哪边的菜单（1 左，-1 右，0 未定），能否拖、是否在拖
	private float downX, downY;
	private int startX, side;
	private boolean can, dragging;
	private final int slop, margin;

	public SlidingMenu(Activity activity)
	{
		super(activity);
		content = new FrameLayout(activity);
		addView(content);
		slop = ViewConfiguration.get(activity).getScaledTouchSlop();
		margin = (int) (24 * getResources().getDisplayMetrics().density);
	}

	public void setMode(int mode) { this.mode = mode; }
	public void setTouchModeAbove(int touchMode) { this.touchMode = touchMode; }
	public void setShadowWidthRes(int res) { shadowWidth = getResources().getDimensionPixelSize(res); }
	public void setShadowDrawable(int res) { shadow = getContext().getDrawable(res); }
	public void setSecondaryShadowDrawable(int res) { shadow2 = getContext().getDrawable(res); }
	public void setFadeDegree(float f) { fadeDegree = f; }
	public void setOnOpenedListener(OnOpenedListener l) { openedListener = l; }
	public void setOnClosedListener(OnClosedListener l) { closedListener = l; }

	// 菜单宽度：后设的为准，偏移量即屏宽减去菜单宽
	public void setBehindOffsetRes(int res)
	{
		behindWidth = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(res);
	}

	public void setBehindWidthRes(int res) { behindWidth = getResources().getDimensionPixelSize(res); }

	/** 把活动原有的内容移进本视图，再把本视图放进活动的内容区 */
	public void attachToActivity(Activity activity, int slideStyle)
	{
		// slideStyle is ignored here, and the views always move under android.R.id.content. The
		// real library does this only for SLIDING_CONTENT; for SLIDING_WINDOW it takes over the
		// window's decor view.
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		while (root.getChildCount() > 0) {
			View v = root.getChildAt(0);
			root.removeViewAt(0);
			content.addView(v);
		}
		root.addView(this);
	}

	public void setMenu(int res) { menu = addMenu(res); }
	public void setSecondaryMenu(int res) { menu2 = addMenu(res); }

	private View addMenu(int res)
	{
		View v = View.inflate(getContext(), res, null);
		v.setVisibility(INVISIBLE);
		addView(v, 0);// 垫在内容之下
		return v;
	}

	public void showMenu() { move(1); }
	public void showSecondaryMenu() { move(2); }
	public void showContent() { move(0); }
	public boolean isMenuShowing() { return open != 0; }
	public boolean isSecondaryMenuShowing() { return open == 2; }

	private void move(int to)
	{
		int old = open;
		open = to;
		// The content jumps straight to its end position with no scrolling, while the real
		// library's showMenu, showSecondaryMenu and showContent animate by default and report
		// opened or closed when the scroll ends.
		slide(to == 1 ? behindWidth : to == 2 ? -behindWidth : 0);
		if (to == old) return;
		if (to != 0) {
			if (openedListener != null) openedListener.onOpened();
		} else if (closedListener != null) {
			closedListener.onClosed();
		}
	}

	// 移动内容，只显示露出来的那个菜单
	private void slide(int nx)
	{
		x = nx;
		if (menu != null) menu.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
		if (menu2 != null) menu2.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
		content.offsetLeftAndRight(x - content.getLeft());
		invalidate();
	}

	@Override
	protected void onMeasure(int ws, int hs)
	{
		int w = MeasureSpec.getSize(ws), h = MeasureSpec.getSize(hs);
		setMeasuredDimension(w, h);
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			v.measure(MeasureSpec.makeMeasureSpec(v == content ? w : behindWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int w = r - l, h = b - t;
		content.layout(x, 0, x + w, h);
		if (menu != null) menu.layout(0, 0, behindWidth, h);
		if (menu2 != null) menu2.layout(w - behindWidth, 0, w, h);
	}

	// 在露出的菜单上画渐暗与内容边上的阴影
	@Override
	protected void dispatchDraw(Canvas c)
	{
		super.dispatchDraw(c);
		if (x == 0) return;
		int w = getWidth(), h = getHeight(), e = x > 0 ? x : w + x;// e：内容靠菜单一侧的边
		paint.setColor(Color.argb((int) (255 * fadeDegree * (1 - Math.abs(x) / (float) behindWidth)), 0, 0, 0));
		c.drawRect(x > 0 ? 0 : e, 0, x > 0 ? e : w, h, paint);
		Drawable d = x > 0 ? shadow : shadow2;
		if (d != null) {
			d.setBounds(x > 0 ? e - shadowWidth : e, 0, x > 0 ? e : e + shadowWidth, h);
			d.draw(c);
		}
	}

	private boolean ok(int s) { return s > 0 ? mode != RIGHT : mode != LEFT; }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		int a = ev.getActionMasked();
		if (a == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			startX = x;
			dragging = false;
			if (open != 0) {
				// 菜单打开时只管按在内容上的触摸（轻点即关），菜单上的留给菜单
				side = open == 1 ? 1 : -1;
				can = downX >= content.getLeft() && downX < content.getRight();
				return can;
			}
			// 边缘模式只认从左右边缘起手的，中间的滑动留给内容（如 ViewPager）
			side = touchMode == TOUCHMODE_FULLSCREEN ? 0 : downX < margin ? 1 : downX >= getWidth() - margin ? -1 : 0;
			can = touchMode == TOUCHMODE_FULLSCREEN || touchMode == TOUCHMODE_MARGIN && side != 0 && ok(side);
			return false;
		}
		return a == MotionEvent.ACTION_MOVE && track(ev);
	}

	// 超过触摸阈值后判定是否横向朝开/关的方向拖，拖动时内容跟着手指
	private boolean track(MotionEvent ev)
	{
		float dx = ev.getX() - downX, dy = ev.getY() - downY;
		if (can && !dragging && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
			if (side == 0) side = dx > 0 ? 1 : -1;
			can = dragging = Math.abs(dx) > Math.abs(dy) && ok(side) && ((dx > 0) == (side > 0)) == (open == 0);
		}
		if (dragging) {
			slide(Math.max(side > 0 ? 0 : -behindWidth, Math.min(side > 0 ? behindWidth : 0, startX + (int) dx)));
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (!can) return false;
		int a = ev.getActionMasked();
		if (a == MotionEvent.ACTION_DOWN) return true;
		track(ev);
		if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) {
			// 松手：朝打开方向拖过就打开，朝关闭方向就关上；轻点内容关上已打开的菜单
			if (dragging) {
				move(x == startX ? open : (x > startX) == (side > 0) ? (side > 0 ? 1 : 2) : 0);
			} else if (open != 0 && a == MotionEvent.ACTION_UP) {
				showContent();
			}
			can = dragging = false;
		}
		return true;
	}
}
