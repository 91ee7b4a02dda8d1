/*
 * Marshaller for a social highscore post. marshal builds a SocialMediaPostActivityRequest with the
 * post key "Nutrition.quiz.highscore" and only the points given at construction. unmarshal parses
 * the JSON reply into a SocialMediaPostResponse through SocialPostRequests.fromJson.
 */
package com.dradatro.android.nutritionmyth.social;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityParameters;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.webservice.Marshaller;

final class HighscorePostRequest implements Marshaller {
    final int points;

    HighscorePostRequest(int points) {
        this.points = points;
    }

    @Override
    public Object unmarshal(String data) {
        return parseResponse(data);
    }

    @Override
    public Object marshal(Object[] data) {
        return buildRequest(data);
    }

    public SocialMediaPostResponse parseResponse(String response)
    {
        return SocialPostRequests.fromJson(response, SocialMediaPostResponse.class);
    }

    /**
     * The values passed in from marshal are not read; the request depends only on the points
     * field, so repeated calls build equal requests.
     */
    public SocialMediaPostActivityRequest buildRequest(Object... values)
    {
        SocialMediaPostActivityRequest postRequest = new SocialMediaPostActivityRequest();
        postRequest.setPostKey("Nutrition.quiz.highscore");
        
        SocialMediaPostActivityParameters postParameters = new SocialMediaPostActivityParameters();
        postParameters.setPoints(points);
        postRequest.setParameters(postParameters);
    
        return postRequest;
    }
}
