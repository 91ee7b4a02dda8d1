/*
 * Shows one quiz statement with its image, texts, hint and favorite state, and writes statement
 * and user statistics for it. The statement id comes from the arguments; onCreateView binds the
 * layout and starts a loader that joins the statement with the current user's data. loadStatement
 * fills the views once per view, and the statistics are written either there or from
 * setMenuVisibility, whichever finds data and visibility together. isFavorite is shared with
 * FavoriteClickListener, which flips it and starts ToggleFavoriteTask, while the share methods
 * hand the loaded headline and share address to the shared sharing view model.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.nutritionmyth.contentprovider.ContentDescriptor;
import com.dradatro.android.nutritionmyth.contentprovider.NutritionMythDb;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.social.SocialPostRequests;
import com.dradatro.android.nutritionmyth.util.ImageHelper;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;
import com.dradatro.android.webservice.Marshaller;

import gueei.binding.Binder;

public class StatementDetailFragment extends BaseNutritionFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private View rootView;
	private ImageView image;
	private TextView statementIdText;
	private TextView headlineText;
	private TextView descriptionText;
	private TextView solutionText;
	private View hintContainer;
	private TextView hintText;
	private Button favoriteButton;
	/**
	 * Stays 0 without the argument, which also stops setMenuVisibility from writing statistics, as
	 * it needs a positive id.
	 */
	private long statementId;
	/**
	 * headline and shareUrl are set by loadStatement and read by the share methods; before loading
	 * they are null.
	 */
	private String headline;
	private String shareUrl;
	/**
	 * Makes loadStatement fill the views once per view and gates the statistics write in
	 * setMenuVisibility.
	 */
	private boolean dataLoaded;
	/**
	 * Last value passed to setMenuVisibility; loadStatement reads it to decide whether to write
	 * statistics itself.
	 */
	private boolean menuVisible;
	/**
	 * Package-visible: FavoriteClickListener flips it before ToggleFavoriteTask stores it.
	 */
	boolean isFavorite = false;

	public static StatementDetailFragment newInstance(long p_statementId) {
		StatementDetailFragment f = new StatementDetailFragment();
		Bundle b = new Bundle();
		b.putLong("statementId", p_statementId);
		f.setArguments(b);
		return f;
	}

	public StatementDetailFragment() {
		menuVisible = false;
		dataLoaded = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NutritionMythViewModel.getInstance().createSocialSharingViewModel(getActivity());

		View root = Binder.inflateView(getActivity(), R.layout.fragment_statement_detail, container, false);
		root = Binder.bindView(getActivity(), root, NutritionMythViewModel.getInstance().getSocialSharingViewModel());
		rootView = root;

		if (getArguments() != null) {
			if (getArguments().containsKey("statementId")) {
				statementId = getArguments().getLong("statementId");
			}
		}
        // Reset on every view creation, so a rebuilt view is filled again by the next delivery.
        dataLoaded = false;

		image = (ImageView) rootView.findViewById(R.id.ivImage);
		statementIdText = (TextView) rootView.findViewById(R.id.tvStatementId);
        // The id and seen-count text is filled later but kept hidden.
        statementIdText.setVisibility(View.GONE);
		headlineText = (TextView) rootView.findViewById(R.id.tvHeadline);
		descriptionText = (TextView) rootView.findViewById(R.id.tvDescription);
		solutionText = (TextView) rootView.findViewById(R.id.tvSolution);
		hintContainer = rootView.findViewById(R.id.vwHint);
		hintText = (TextView) rootView.findViewById(R.id.tvHint);
		favoriteButton = (Button) rootView.findViewById(R.id.btnFavorite);
		favoriteButton.setOnClickListener(new FavoriteClickListener(this));
		// Hidden until updateFavoriteButton runs after loading, so no state shows before the
		// stored one is known.
		favoriteButton.setVisibility(View.INVISIBLE);

        getLoaderManager().initLoader(2, null, this);

		return rootView;
	}

	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		menuVisible = visible;
		// Covers data that arrived before the fragment became visible; each later change to
		// visible with loaded data writes again.
		if (menuVisible && statementId > 0 && dataLoaded) {
			new InsertStatisticsStatementTask().execute();
		}
	}

	public void shareOnFacebook() {
		// Each share first replaces the model's request with one built from this statement, so a
		// request left there by another screen, such as a quiz result, is not posted; the new View
		// only fills the parameter Invoke takes.
		NutritionMythViewModel.getInstance().getSocialSharingViewModel().setWsHelper(buildShareRequest());
		NutritionMythViewModel.getInstance().getSocialSharingViewModel().shareOnFacebook.Invoke(new View(getActivity()));
	}

	public void shareOnTwitter() {
		NutritionMythViewModel.getInstance().getSocialSharingViewModel().setWsHelper(buildShareRequest());
		NutritionMythViewModel.getInstance().getSocialSharingViewModel().shareOnTwitter.Invoke(new View(getActivity()));
	}

	public void shareOnGplus() {
		NutritionMythViewModel.getInstance().getSocialSharingViewModel().setWsHelper(buildShareRequest());
		NutritionMythViewModel.getInstance().getSocialSharingViewModel().shareOnGplus.Invoke(new View(getActivity()));
	}

	public void shareByIntent() {
		NutritionMythViewModel.getInstance().getSocialSharingViewModel().setWsHelper(buildShareRequest());
		NutritionMythViewModel.getInstance().getSocialSharingViewModel().shareByIntent.Invoke(new View(getActivity()));
	}

	/**
	 * Built from the loaded headline and shareUrl; before loading both are null.
	 */
	private Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> buildShareRequest() {
		return SocialPostRequests.createStatementPost(headline, shareUrl);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// ifnull turns a null from the joined user data into 0, so isFavorite and countSeen read
		// as 0 for a statement with no user row.
		final String[] projection = new String[]{
				"statements._id",
				"headline",
				"description",
				"solution",
				"hint",
				"pictureRed",
				"slug",
                "ifnull(isFavorite,0) as isFavorite",
				"ifnull(countSeen,0) as countSeen"
		};
		// Selects the single statement by id through a bound argument.
		final String queryString = "statements._id = ?";

		CursorLoader cursor = null;
		if (getActivity() != null) {
            User userSettings = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
            long userId = userSettings.isUserLoggedIn() ? userSettings.id.get() : 0;
            final String[] queryArgs = new String[]{String.valueOf(statementId)};
            // Logged-out users map to id 0, as on the quiz summary screen.
            Uri uri = ContentDescriptor.Statement.getContentUriJoinedByUserId(userId);
			cursor = new CursorLoader(
					getActivity(),
					uri,
					projection,
					queryString,
					queryArgs,
					null);
		}

		// null when the fragment is detached.
		return cursor;
	}

	public void loadStatement(Loader<Cursor> loader, Cursor data) {
        // Later deliveries, such as after the provider reports a change, are ignored; the favorite
        // button is redrawn by ToggleFavoriteTask instead.
        if (!dataLoaded) {
            // take first row
            data.moveToFirst();

            int headlineColIdx = data.getColumnIndexOrThrow("headline");
            // Each text column value goes through getStringResourceByName with the statement id;
            // the resolved headline is kept for sharing.
            headline = ImageHelper.getStringResourceByName(getActivity(), data.getString(headlineColIdx), statementId);
            headlineText.setText(headline);

            int descriptionColIdx = data.getColumnIndexOrThrow("description");
            descriptionText.setText(ImageHelper.getStringResourceByName(getActivity(), data.getString(descriptionColIdx), statementId));

            int solutionColIdx = data.getColumnIndexOrThrow("solution");
            solutionText.setText(ImageHelper.getStringResourceByName(getActivity(), data.getString(solutionColIdx), statementId));

            int hintColIdx = data.getColumnIndexOrThrow("hint");
            String hint = ImageHelper.getStringResourceByName(getActivity(), data.getString(hintColIdx), statementId);
            hintText.setText(hint);
            // The hint block shows only for a non-null, non-empty resolved hint.
            if (hint != null && hint.length() > 0) {
                hintContainer.setVisibility(View.VISIBLE);
            } else {
                hintContainer.setVisibility(View.GONE);
            }

            String pictureRed = data.getString(data.getColumnIndexOrThrow("pictureRed"));
            String imageUri = ImageHelper.getThumbnailOrImagePath(getActivity(), null, pictureRed, false);

            // Loaded images are cached in memory and on disk and faded in over 250 ms; RGB_565
            // uses 2 bytes per pixel instead of 4.
            if (imageUri != null) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory()
                        .cacheOnDisc()
                        .displayer(new FadeInBitmapDisplayer(250))
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

                ImageLoader.getInstance().displayImage(imageUri, image, options);

            } else {
                // no image available, clear it
                image.setImageDrawable(null);
            }

            String statementSlug = data.getString(data.getColumnIndexOrThrow("slug"));
            // The share address is a fixed prefix plus the statement's slug.
            shareUrl = "http://www.quiz-app.example/nutrition/nutrition-quiz/" + statementSlug;

            int colIdx = data.getColumnIndexOrThrow("isFavorite");
            // Any positive stored value counts as favorite; null or 0 does not.
            if (!data.isNull(colIdx) && data.getInt(colIdx) > 0) {
                isFavorite = true;
            } else {
                isFavorite = false;
            }
            updateFavoriteButton();

            // Pairs with setMenuVisibility: whichever of data arrival and visibility comes second
            // writes the statistics.
            if (menuVisible && !dataLoaded) {
                new InsertStatisticsStatementTask().execute();
            }

            int countSeen = data.getInt(data.getColumnIndexOrThrow("countSeen"));
            // Goes into the hidden id text set up in onCreateView.
            statementIdText.setText(String.valueOf(statementId) + " seen: " + countSeen);

            // Set last, so setMenuVisibility writes only once the fields used for sharing and
            // statistics are filled.
            dataLoaded = true;
        }
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		loadStatement(loader, data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * Started only from InsertStatisticsStatementTask's onPostExecute, so the user write follows
	 * the statement write.
	 */
	private class InsertStatisticsUserTask extends AsyncTask<Long, Long, Integer> {
		@Override
		protected Integer doInBackground(Long... params) {
			return insertStatisticsUser(params);
		}
		@Override
		protected void onPostExecute(Integer integer) {
			onUserStatisticsInserted(integer);
		}
		protected Integer insertStatisticsUser(Long... params) {
			return NutritionMythDb.insertOrUpdateStatisticsUser(getActivity().getContentResolver(), false, false);
		}
		protected void onUserStatisticsInserted(Integer result) {
        }
	}

	private class InsertStatisticsStatementTask extends AsyncTask<Long, Long, Integer> {
		@Override
		protected Integer doInBackground(Long... params) {
			return insertStatisticsStatement(params);
		}
		@Override
		protected void onPostExecute(Integer integer) {
			onStatementInserted(integer);
		}
		protected Integer insertStatisticsStatement(Long... params) {
			return NutritionMythDb.insertOrUpdateStatisticsStatement(getActivity().getContentResolver(), statementId, false, false);
		}
		protected void onStatementInserted(Integer result) {
			// Runs on the UI thread, where AsyncTask.execute must be called, and chains the user
			// write after the statement write.
			new InsertStatisticsUserTask().execute();
		}
	}

	/**
	 * Package-visible so FavoriteClickListener can start it; params[0] is 1 to mark and 0 to
	 * unmark.
	 */
	class ToggleFavoriteTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
            return toggleFavorite(params);
		}

		protected Integer toggleFavorite(Integer... params) {
            return NutritionMythDb.insertOrUpdateIsFavorite(getActivity().getContentResolver(), statementId, params[0]);
		}

		@Override
		protected void onPostExecute(Integer integer) {
            onFavoriteToggled(integer);
		}

		protected void onFavoriteToggled(Integer result) {
            // Redraws from isFavorite, which the listener already flipped, so the button changes
            // only after the write returns.
            updateFavoriteButton();
        }

	}

	/**
	 * Shows the button on its first call and picks the red or grey background from isFavorite.
	 */
	public void updateFavoriteButton() {
		favoriteButton.setVisibility(View.VISIBLE);
		if (isFavorite) {
			favoriteButton.setBackgroundResource(R.drawable.button_favorite_red);
		} else {
			favoriteButton.setBackgroundResource(R.drawable.button_favorite_grey);
		}
	}

}
