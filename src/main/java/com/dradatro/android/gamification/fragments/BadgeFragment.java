/*
 * Shows a list of badges in a GalleryFlow and the name, description and unlock date of the badge
 * under selection. onCreate copies the badges and options out of the arguments, so arguments must
 * be set before the fragment is created. onCreateView builds the inner BadgeAdapter, scales the
 * gallery up from 0 with a 400 ms delay and, if requested, posts a PlaySoundRunnable after the
 * same delay. Each gallery selection updates the text views and is passed to the host activity
 * when that activity implements OnBadgeSelectedListener. The adapter finds the first unawarded
 * badge, which sets both the starting position and which item gets a progress view.
 */
package com.dradatro.android.gamification.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.BitmapMaskProcessor;
import com.dradatro.android.common.CommonResources.ResourceIds;
import com.dradatro.android.gamification.model.Badge;
import com.dradatro.android.gamification.model.BadgeGroup;
import com.dradatro.android.gamification.view.GalleryFlow;
import com.dradatro.android.gamification.view.ProgressBadgeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BadgeFragment extends Fragment implements AdapterView.OnItemSelectedListener
{
	  
	private BadgeAdapter adapter;
	private List<Badge> badges;
	
	private BadgeGroup.GroupType groupType;
	private TextView titleView, descriptionView, awardedView;
	private OnBadgeSelectedListener listener;
	
	GalleryFlow gallery;
	private boolean playSound;
	private boolean displayAwarded;
	
	public static BadgeFragment newInstance() {
		return new BadgeFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		badges = new ArrayList<Badge>();

		// getArguments() must not be null here; BadgeActivity always supplies at least an empty
		// Bundle.
		if (getArguments().containsKey("badgeList")) {
			// The serialized list is copied into the fragment's own list, which the adapter then
			// uses.
			badges.addAll((List<Badge>)getArguments().getSerializable("badgeList"));
		}

		if (getArguments().containsKey("groupType")) {
			groupType = (BadgeGroup.GroupType)getArguments().getSerializable("groupType");
		}
		else {
			groupType = BadgeGroup.GroupType.Normal;
		}

		// Sound is off unless asked for, and the unlock date is shown unless "displayAwarded" is
		// false.
		playSound = getArguments().getBoolean("playSound", false);
		displayAwarded = getArguments().getBoolean("displayAwarded", true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnBadgeSelectedListener)
		{
			// A host that does not implement the interface leaves listener null, and selections
			// then only update this fragment's views.
			listener = (OnBadgeSelectedListener)activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(ResourceIds.layout.fragment_badge, container, false);
		
		gallery = (GalleryFlow)rootView.findViewById(ResourceIds.id.fragment_badge_gallery);
		titleView = (TextView)rootView.findViewById(ResourceIds.id.fragment_badge_title);
		descriptionView = (TextView)rootView.findViewById(ResourceIds.id.fragment_badge_description);
		awardedView = (TextView)rootView.findViewById(ResourceIds.id.fragment_badge_awarded);

		// The resource ids are 0 because getView builds its own ProgressBadgeView instead of
		// inflating a layout.
		adapter = new BadgeAdapter(getActivity(), 0, 0, badges);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(this);
		// Starts on the badge just before the first unawarded one (see getCurrentPosition).
		gallery.setSelection(adapter.getCurrentPosition());
		
		// The texts stay hidden until the gallery reports the first selection.
		titleView.setVisibility(View.INVISIBLE);
		descriptionView.setVisibility(View.INVISIBLE);
		awardedView.setVisibility(View.INVISIBLE);
		
		descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());

		Typeface tf = ApplicationStatus.getInstance().getProjectConfiguration().getTitleTypeface();
		if (tf != null) {
			titleView.setTypeface(tf);
		}

		if (playSound) {
			Handler handler = new Handler();
			// The sound is posted with the same 400 ms delay as the gallery animation's start.
			handler.postDelayed(new PlaySoundRunnable(this), 400);
		}

		gallery.setScale(0f);
		// ObjectAnimator finds the "scale" property through GalleryFlow's setScale(float), so
		// renaming that setter breaks the animation.
		ObjectAnimator animator = ObjectAnimator.ofFloat(gallery, "scale", 0f, 1f);
		// With tension 0.5 the scale goes a little past 1 before it settles.
		animator.setInterpolator(new OvershootInterpolator(0.5f));
		animator.setDuration(350);
		animator.setStartDelay(400);
		animator.addListener(new GalleryAnimatorListener(this));
		animator.start();

		return rootView;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Badge badge = adapter.getItem(position);
		if (badge != null) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(badge.getName());
			descriptionView.setVisibility(View.VISIBLE);
			
			if (badge.isAwarded()) {
				descriptionView.setText(badge.getDescription());
				// awardedTime is read as milliseconds since the epoch and shown as a short date in
				// the default locale.
				String formattedAwardedDate = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(new Date(badge.getAwardedTime()));
				awardedView.setText(getString(ResourceIds.string.unlocked_on, formattedAwardedDate));
			}
			else {
				descriptionView.setText(badge.getLockedDescription());
			}

			// The unlock line is set only for awarded badges, so for any other badge it is hidden
			// and keeps its old text.
			if (displayAwarded && badge.isAwarded()) {
				awardedView.setVisibility(View.VISIBLE);
			}
			else {
				awardedView.setVisibility(View.INVISIBLE);	
			}
			
			if (listener != null)
			{				
				listener.onBadgeSelected(badge);
			}
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	class BadgeAdapter extends ArrayAdapter<Badge> {
		
		LayoutInflater inflater;
		Drawable defaultDrawable;
		int progress, padding;
		/**
		 * Index of the first unawarded badge, or the list size when every badge is awarded.
		 */
		int milestoneIndex;
		
		public BadgeAdapter(Context context, int resource,
				int textViewResourceId, List<Badge> objects) {
			super(context, resource, textViewResourceId, objects);
			
			progress = 0;
			milestoneIndex = 0;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			defaultDrawable = getResources().getDrawable(ResourceIds.drawable.badge_default);
			// Default for when every badge is awarded; progress then stays 0. Example: awarded,
			// awarded, unawarded at 40 gives milestoneIndex 2 and progress 40.
			milestoneIndex = objects.size();
			
			for (int i=0; i<objects.size(); i++) {
				Badge badge = objects.get(i);
				if (!badge.isAwarded()) {
					progress = badge.getProgress();
					milestoneIndex = i;
					break;
				}
			}
			
			// 10 dp of padding converted to pixels for the current screen density.
			padding = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			// Recycled views are reused and cast to ProgressBadgeView, so every view this adapter
			// returns must be one.
			if (v == null) {
				v = new ProgressBadgeView(getContext());
			}
			
			Badge badge = getItem(position);
			
			ProgressBadgeView badgeView = (ProgressBadgeView)v;
			int size = getResources().getDimensionPixelSize(ResourceIds.dimen.badge_detail_size);
			badgeView.setLayoutParams(new Gallery.LayoutParams(size, size));
			badgeView.setPadding(padding, padding, padding, padding);
			
			// We don't show a progress view for the first badge and not even if the last badge was achieved.
			if ((position == 0) || (groupType != BadgeGroup.GroupType.Milestone) || (position != milestoneIndex) || (progress <= 0)) { 
				DisplayImageOptions options =
						new DisplayImageOptions.Builder()
								.cacheInMemory()
								.cacheOnDisc()
								.showStubImage(ResourceIds.drawable.badge_default)
								.preProcessor(new BitmapMaskProcessor(getContext(), ResourceIds.drawable.badge_mask))
								.build();
				
				// The Current image is masked with badge_mask, cached in memory and on disk, and
				// shows the default badge while it loads.
				ImageLoader.getInstance().displayImage(badge.getImageUrl(Badge.ImageType.Current), badgeView, options);
			}
			else {
				// The progress view gets the Visible image as full image and the Awarded image as
				// progress image, at the milestone's progress.
				String fullUrl = badge.getImageUrl(Badge.ImageType.Visible);
				String progressUrl = badge.getImageUrl(Badge.ImageType.Awarded);

				badgeView.setDefaultDrawable(defaultDrawable);
				badgeView.setMask(ResourceIds.drawable.badge_mask);
				badgeView.setProgress(fullUrl, progressUrl, progress);
			}
				
			return v;
		}
		
		public int getCurrentPosition() {
			// Example: milestoneIndex 2 gives position 1, the last awarded badge; with all 3
			// awarded it gives 2; with none awarded, or an empty list, it gives 0.
			return milestoneIndex != 0 ? milestoneIndex - 1 : 0;
		}
		
	}
	
	/**
	 * Implemented by the host activity to learn which badge is selected; BadgeActivity uses it to
	 * show or hide sharing.
	 */
	public interface OnBadgeSelectedListener {
		void onBadgeSelected(Badge badge);
	}
	
}
