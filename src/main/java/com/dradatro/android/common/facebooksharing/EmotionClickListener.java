/*
 * Turns taps on the sharing screen's five emotion views into a feeling value stored in the
 * fragment's sharingInfo. It then redraws all five emotion images so that only the chosen one
 * shows its highlighted drawable. Clicking the emotion that is already selected clears the value
 * back to 0.
 */
package com.dradatro.android.common.facebooksharing;

import android.view.View;

import com.dradatro.android.common.CommonResources;

class EmotionClickListener implements View.OnClickListener {

    /**
     * Host fragment whose sharingInfo and five feeling image views this listener reads and writes.
     */
    final SharingFragment fragment;

    EmotionClickListener(SharingFragment sharingFragment) {
        this.fragment = sharingFragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A view id not listed below leaves 0, and both branches of the check that follows then
        // store 0, so any selection is cleared.
        int emotion = 0;

        if (id == CommonResources.ViewIds.fragment_sharing_emotion_awesome) {
            emotion = 1;
        } else if (id == CommonResources.ViewIds.fragment_sharing_emotion_good) {
            emotion = 5;
        } else if (id == CommonResources.ViewIds.fragment_sharing_emotion_soso) {
            emotion = 2;
        } else if (id == CommonResources.ViewIds.fragment_sharing_emotion_sluggish) {
            emotion = 3;
        } else if (id == CommonResources.ViewIds.fragment_sharing_emotion_injured) {
            emotion = 4;
        }

        //unselect an emotion when the selected one is clicked again
        if (emotion == fragment.sharingInfo.feeling) {
            fragment.sharingInfo.feeling = 0;
        } else {
            fragment.sharingInfo.feeling = emotion;
        }

        updateFeelingImages();
    }

    //mark the selected feeling
    private void updateFeelingImages() {
        // Each image compares its own number with the stored feeling, so at most one gets its
        // _multi drawable, and a feeling of 0 leaves all five plain.
        int emotion = fragment.sharingInfo.feeling;

        fragment.feelingAwesomeImage.setImageResource(emotion == 1 ? CommonResources.Drawables.ic_feeling_1_multi : CommonResources.Drawables.ic_feeling_1);
        fragment.feelingGoodImage.setImageResource(emotion == 5 ? CommonResources.Drawables.ic_feeling_5_multi : CommonResources.Drawables.ic_feeling_5);
        fragment.feelingSosoImage.setImageResource(emotion == 2 ? CommonResources.Drawables.ic_feeling_2_multi : CommonResources.Drawables.ic_feeling_2);
        fragment.feelingSluggishImage.setImageResource(emotion == 3 ? CommonResources.Drawables.ic_feeling_3_multi : CommonResources.Drawables.ic_feeling_3);
        fragment.feelingInjuredImage.setImageResource(emotion == 4 ? CommonResources.Drawables.ic_feeling_4_multi : CommonResources.Drawables.ic_feeling_4);
    }

}
