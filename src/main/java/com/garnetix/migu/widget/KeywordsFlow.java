/*
 * Collects keywords, turns them into clickable text views on each go2Show, and lays them out in
 * rows whose spare width is shared between the words. No member removes words, so each go2Show
 * rebuilds every word fed so far.
 */
package com.garnetix.migu.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键词飘入区：feedKeyword 收下的词（最后收下的排最前）由 go2Show 逐个做成可点的文字，
 * 按行排开，点击交给 setOnItemClickListener 的监听
 */
public class KeywordsFlow extends FrameLayout {
	/** go2Show 的动画：放大淡入 */
	public static final int ANIMATION_IN = 1;
	/**
	 * Text colours, cycled by position: word i takes COLORS[i % 5].
	 */
	private static final int[] COLORS = { 0xFFD32F2F, 0xFF1976D2, 0xFF388E3C, 0xFFF57C00, 0xFF7B1FA2 };

	private final List<String> keywords = new ArrayList<String>();
	/**
	 * Animation length in milliseconds, used only for ANIMATION_IN.
	 */
	private long duration = 800;
	/**
	 * One listener is shared by every word view; set it before go2Show, since views already built
	 * keep the old one.
	 */
	private OnClickListener itemClickListener;

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOnItemClickListener(OnClickListener listener) {
		itemClickListener = listener;
	}

	public void feedKeyword(String keyword) {
		keywords.add(0, keyword);
	}

	public void go2Show(int animType) {
		// Old views are dropped, so calling go2Show twice doesn't duplicate words.
		removeAllViews();
		for (int i = 0; i < keywords.size(); i++) {
			TextView word = new TextView(getContext());
			word.setText(keywords.get(i));
			word.setTextSize(16);
			word.setTextColor(COLORS[i % COLORS.length]);
			word.setBackgroundColor(Color.WHITE);
			word.setPadding(16, 8, 16, 8);
			word.setOnClickListener(itemClickListener);
			addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// Any other animType shows the words without animation.
			if (animType == ANIMATION_IN) {
				AnimationSet in = new AnimationSet(true);
				in.addAnimation(new AlphaAnimation(0f, 1f));
				in.addAnimation(new ScaleAnimation(0.3f, 1f, 0.3f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
				in.setDuration(duration);
				word.startAnimation(in);
			}
		}
	}

	/** 按行排开，每行的空余平分在词之间 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left - getPaddingLeft() - getPaddingRight();
		int y = getPaddingTop(), first = 0;
		while (first < getChildCount()) {
			int last = first, used = 0, height = 0;
			// The first word of a row is always placed, even if wider than the row, so the layout
			// always moves forward.
			while (last < getChildCount() && (last == first || used + getChildAt(last).getMeasuredWidth() <= width)) {
				used += getChildAt(last).getMeasuredWidth();
				height = Math.max(height, getChildAt(last).getMeasuredHeight());
				last++;
			}
			// Spare width is split into count + 1 gaps: a 300px row holding words of 100 and 80
			// gets a gap of 40, so the words start at 40 and 180.
			int gap = Math.max(0, width - used) / (last - first + 1), x = getPaddingLeft() + gap;
			for (int i = first; i < last; i++) {
				View word = getChildAt(i);
				word.layout(x, y, x + word.getMeasuredWidth(), y + word.getMeasuredHeight());
				x += word.getMeasuredWidth() + gap;
			}
			// Rows sit 12px apart, measured from the tallest word in the row.
			y += height + 12;
			first = last;
		}
	}
}
