/*
 * Marshaller for posting a finished quiz to social media. marshal builds a request keyed
 * "Nutrition.quiz" from the correct count and the points, and adds incorrect and total only when
 * they were supplied. unmarshal reads the JSON reply into a SocialMediaPostResponse.
 */
package com.dradatro.android.nutritionmyth.social;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityParameters;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.webservice.Marshaller;

final class QuizPostRequest implements Marshaller {
    final int correct;
    final int points;
    /**
     * These are boxed so that null can mean the value was not given.
     */
    final Integer incorrect;
    final Integer total;

    QuizPostRequest(int correct, int points, Integer incorrect, Integer total) {
        this.correct = correct;
        this.points = points;
        this.incorrect = incorrect;
        this.total = total;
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

    public SocialMediaPostActivityRequest buildRequest(Object... values)
    {
        SocialMediaPostActivityRequest postRequest = new SocialMediaPostActivityRequest();
        postRequest.setPostKey("Nutrition.quiz");
        
        SocialMediaPostActivityParameters postParameters = new SocialMediaPostActivityParameters();
        postParameters.setCorrect(correct);
        postParameters.setPoints(points);
        
        // These are set only when supplied, so a null incorrect or total leaves that parameter as
        // a new parameters object starts.
        if(incorrect != null)
        {
            postParameters.setIncorrect(incorrect);
        }
        
        if(total != null)
        {
            postParameters.setTotal(total);
        }
    
        postRequest.setParameters(postParameters);
    
        return postRequest;
    }
}
