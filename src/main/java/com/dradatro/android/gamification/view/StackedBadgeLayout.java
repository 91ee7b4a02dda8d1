package com.dradatro.android.gamification.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradatro.android.common.util.BitmapMaskProcessor;
import com.dradatro.android.common.CommonResources.ResourceIds;
import com.dradatro.android.gamification.model.Badge;
import com.dradatro.android.gamification.model.BadgeGroup;

/**
 * Draws a group's badges stacked upward, each offset by spacing. An optional progress badge sits
 * at the bottom right, and the title sits below.
 */
public class StackedBadgeLayout extends ViewGroup {
	// The spacing between badges when drawn in a stacked layout
	private int spacing = 6;

	// Whether the entire layout should be vertically centered
	private boolean centerVertical = false;

	// How many badge images are to be shown
	private int visibleCount = 0;

	// The badges group for this layout
	private BadgeGroup badgeGroup;

	// Badge and progress badge dimensions
	private int badgeWidth = -1;
	/**
	 * -1 means the size is not set in XML; computeDimensions derives it from the view width.
	 */
	private int badgeHeight = -1;

	private int progressBadgeWidth = -1;
	private int progressBadgeHeight = -1;

	// Offset applied to the progress badge position
	private int progressOffset = 0;

	private ProgressBadgeView progressBadge;
	private TextView title;

	// Font for the badge title, if set
	private Typeface typeface;

	// Constructors
	public StackedBadgeLayout(Context context) {
		this(context, null);
	}

	public StackedBadgeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StackedBadgeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Default values
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing,
			getResources().getDisplayMetrics());

		// Always 0 px; kept as a hook for moving the progress badge.
		progressOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
			getResources().getDisplayMetrics());

		// Attributes configurable by the XML and styles
		TypedArray a = context.obtainStyledAttributes(
			attrs, ResourceIds.StyleableIds.StackedBadgeLayout, defStyle, 0);

		// XML dimensions arrive already in pixels and override the dp-based defaults above.
		try {
			spacing = a.getDimensionPixelSize(
				ResourceIds.StyleableIds.StackedBadgeLayout_spacing, spacing);

			centerVertical = a.getBoolean(
				ResourceIds.StyleableIds.StackedBadgeLayout_centerVertical, centerVertical);

			badgeWidth = a.getDimensionPixelSize(
				ResourceIds.StyleableIds.StackedBadgeLayout_badgeWidth, badgeWidth);
			badgeHeight = a.getDimensionPixelSize(
				ResourceIds.StyleableIds.StackedBadgeLayout_badgeHeight, badgeHeight);

			progressBadgeWidth = a.getDimensionPixelSize(
				ResourceIds.StyleableIds.StackedBadgeLayout_progressBadgeWidth, progressBadgeWidth);
			progressBadgeHeight = a.getDimensionPixelSize(
				ResourceIds.StyleableIds.StackedBadgeLayout_progressBadgeHeight, progressBadgeHeight);
		} finally {
			// Recycle the attributes
			a.recycle();
		}
	}

	/**
	 * value is in dp, unlike the XML attribute, which is resolved to pixels.
	 */
	public void setSpacing(int value) {
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
			getResources().getDisplayMetrics());
		requestLayout();
	}

	public void setCenterVertical(boolean value) {
		centerVertical = value;
		requestLayout();
	}

	/**
	 * index counts all children. Only ImageViews are updated; a ProgressBadgeView also qualifies,
	 * but the title does not.
	 */
	public void setBadgeDrawable(int index, Drawable drawable) {
		View view = getChildAt(index);
		if (view != null && view instanceof ImageView) {
			ImageView image = (ImageView) view;
			image.setImageDrawable(drawable);

			requestLayout();
		}
	}

	public void setTitle(String value) {
		if (title != null) {
			title.setText(value);
			requestLayout();
		}
	}

	public void setTypeface(Typeface value) {
		typeface = value;

		if (title != null) {
			title.setTypeface(typeface);
			invalidate();
		}
	}

	/**
	 * group must be non-null. All child views are rebuilt, with badge images added first so that
	 * their indexes match their stack position in onLayout.
	 */
	public void setBadgeGroup(BadgeGroup group) {
		badgeGroup = group;
		
		// Remove any previous views from the layout
		removeAllViews();

		// Check for invalid badge sets
		if (group.getBadges() == null
			|| group.getBadges().size() == 0) {
			return;
		}

		// Show badges according to the type of badge group
		if (group.getType() == BadgeGroup.GroupType.Normal) {
			// Only show the badge
			visibleCount = 1;
			addBadgeView(group.getBadges().get(0));
		} else if (group.getType() == BadgeGroup.GroupType.Stack) {
			// Show all the badges from the first one up to the last fulfilled one
			visibleCount = Math.max(group.getLastFulfilledIndex(), 0) + 1;
			int last = group.getLastFulfilledIndex();

			if (last >= 0) {
				for (int i = 0; i <= last; i++) {
					addBadgeView(group.getBadges().get(i));
				}
			} else {
				// Show the first badge if none has been fulfilled yet
				addBadgeView(group.getBadges().get(0));
			}
		} else if (group.getType() == BadgeGroup.GroupType.Milestone) {
			// Show the last fulfilled badge, or the first one
			visibleCount = 1;
			if (group.getLastFulfilledIndex() >= 0) {
				addBadgeView(group.getBadges().get(group.getLastFulfilledIndex()));
			} else {
				addBadgeView(group.getBadges().get(0));
			}
		}

		// Add the progress badge for stacked and milestone groups
		if (group.getType() == BadgeGroup.GroupType.Stack
			|| group.getType() == BadgeGroup.GroupType.Milestone) {
			
			Badge badge = group.getCurrentBadge();
			// A progress badge is only added when there is a current badge and at least one badge
			// before the next unfulfilled one.
			if (badge != null && group.getNextUnfulfilledIndex() > 0) {
				if (group.getType() == BadgeGroup.GroupType.Stack) {
					progressBadge = new ProgressBadgeView(getContext());
					progressBadge.setScaleType(ImageView.ScaleType.FIT_XY);
					// Stack groups show the visible image as is; no progress composition takes
					// place.
					addView(progressBadge);
					
					DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory()
						.cacheOnDisc()
						.showStubImage(ResourceIds.DrawableIds.badge_default_small)
						.preProcessor(new BitmapMaskProcessor(getContext(), ResourceIds.DrawableIds.badge_mask_small))
						.build();

					String url = badge.getSmallImageUrl(Badge.ImageType.Visible);
					ImageLoader.getInstance().displayImage(url, progressBadge, options);
				} else { // GroupType.Milestone
					progressBadge = new ProgressBadgeView(getContext());
					progressBadge.setScaleType(ImageView.ScaleType.FIT_XY);
					addView(progressBadge);
					
					int progress = badge.getProgress();

					// With no progress there is nothing to overlay, so the view is taken out
					// again.
					if (progress == 0) {
						removeView(progressBadge);
					} else {
						// The default drawable shown until the images are loaded
						Drawable defaultDrawable = getResources().getDrawable(
							ResourceIds.DrawableIds.badge_default_small);

						String fullUrl = badge.getSmallImageUrl(Badge.ImageType.Visible);
						String progressUrl = badge.getSmallImageUrl(Badge.ImageType.Awarded);

						progressBadge.setDefaultDrawable(defaultDrawable);
						progressBadge.setMask(ResourceIds.DrawableIds.badge_mask_small);

						// The view loads both images and composes them into a single image
						progressBadge.setProgress(fullUrl, progressUrl, progress);
					}
				}
			}
		}

		// Bind the title of the badge based on the first item of the set
		title = new TextView(getContext());
		title.setPadding(0, spacing, 0, 0);
		title.setTextSize(14);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setText(group.getBadges().get(0).getName());

		if (typeface != null) {
			title.setTypeface(typeface);
		}

		addView(title);
	}

	public BadgeGroup getBadgeGroup() {
		return badgeGroup;
	}
	
	private void addBadgeView(Badge badge) {		
		if (badge != null) {
			ImageView view = new ImageView(getContext());
			addView(view);

			String url = badge.getSmallImageUrl(Badge.ImageType.Current);

			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.showStubImage(ResourceIds.DrawableIds.badge_default_small)
				.preProcessor(new BitmapMaskProcessor(getContext(), ResourceIds.DrawableIds.badge_mask_small))
				.build();

			ImageLoader.getInstance().displayImage(url, view, options);
		}
	}

	/**
	 * Runs only while a dimension is still negative, so the size is fixed by the first non-zero
	 * width. E.g. w 100 with 10 px padding on each side gives a badge of 64 and a progress badge
	 * of 38.
	 */
	private void computeDimensions(int w, int h) {
		// Compute the default dimensions: badge width/height is set to 80% of width available
		// Progress badge will be 60% of the already computed width
		if (badgeWidth < 0 && w > 0) {
			badgeWidth = (w - getPaddingLeft() - getPaddingRight()) * 80 / 100;
			badgeHeight = badgeWidth;
		}

		if (progressBadgeWidth < 0 && w > 0) {
			progressBadgeWidth = badgeWidth * 60 / 100;
			progressBadgeHeight = progressBadgeWidth;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		computeDimensions(w, h);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure the badges: the height of the layout is defined by the amount of badges
		// needing to be rendered
		int heightImages = badgeHeight + (visibleCount - 1) * spacing;
		int maxWidth = badgeWidth + getPaddingLeft() + getPaddingRight();
		int maxHeight = heightImages + getPaddingTop();

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
		}

		// Add the height of the title view, if a group has added it, to the total height
		maxHeight += (title != null ? title.getMeasuredHeight() : 0) + getPaddingBottom();

		// Measure the entire view
		maxWidth = resolveSize(maxWidth, widthMeasureSpec);
		maxHeight = resolveSize(maxHeight, heightMeasureSpec);
		setMeasuredDimension(maxWidth, maxHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();

		// Compute container's total height (so we can center vertically if needed)
		int heightImages = badgeHeight + (visibleCount - 1) * spacing;

		// Align the top coordinate of the view so we can easily center the badges
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		int originCenterX = (int) (width / 2f);
		int cx = (int) (originCenterX - badgeWidth/2f);
		int cy;

		if (centerVertical) {
			int originCenterY = (int) (height / 2f);
			// cy is the top of the first, lowest badge. The later badges sit higher, so the block
			// is centered and then shifted down by the stack offset. E.g. height 200, block 76,
			// three badges gives 200/2 - 38 + 12 = 74, with tops at 74, 68 and 62.
			cy = (int) (originCenterY - heightImages / 2f) + (visibleCount-1)*spacing;
		} else {
			// Without centering, the first badge sits directly on top of the title.
			cy = height - getPaddingBottom() - (title != null ? title.getMeasuredHeight() : 0) - badgeHeight;
		}

		// Position each child using the custom LayoutParams
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// Assume the view is a badge image; the progress badge and the title are handled below
			lp.childWidth = badgeWidth;
			lp.childHeight = badgeHeight;

			lp.x = cx;
			// Uses the child index, so badges must be the first children for the offsets to stack
			// upward.
			lp.y = cy - i * spacing;

			if (child instanceof ProgressBadgeView) {
				lp.childWidth = progressBadgeWidth;
				lp.childHeight = progressBadgeHeight;

				// The right edge is aligned with the badge, and the bottom sits on the title,
				// whether or not the layout is centered.
				lp.x = (int) (originCenterX + badgeWidth/2f - lp.childWidth) + progressOffset;
				lp.y = height - getPaddingBottom() - title.getMeasuredHeight() - lp.childHeight + progressOffset;
			}

			// Only the title matches here; it is centered horizontally at the bottom padding.
			if (child instanceof TextView) {
				lp.childWidth = child.getMeasuredWidth();
				lp.childHeight = child.getMeasuredHeight();

				lp.x = (int) (originCenterX - lp.childWidth/2f);
				lp.y = height - getPaddingBottom() - lp.childHeight;
			}

			child.layout(lp.x, lp.y, lp.x + lp.childWidth, lp.y + lp.childHeight);
		}
	}

	// Override to allow type-checking of LayoutParams
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Foreign params are rejected and converted by generateLayoutParams, which keeps only
		// width and height.
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return createDefaultLayoutParams();
	}

	protected LayoutParams createDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return createLayoutParams(p);
	}

	protected LayoutParams createLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height);
	}

	// Per-child layout params
	public static class LayoutParams extends ViewGroup.LayoutParams {
		private int x;
		private int y;

		private int childWidth;
		private int childHeight;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
