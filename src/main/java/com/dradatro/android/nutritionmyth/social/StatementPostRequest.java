/*
 * Marshaller for sharing a single statement. marshal builds a SocialMediaPostActivityRequest with
 * the post key "Nutrition.statement", carrying the statement text and its detail link. unmarshal
 * parses the JSON reply into a SocialMediaPostResponse through SocialPostRequests.fromJson. Both
 * strings are fixed at construction, and the arguments passed to marshal are not used.
 */
package com.dradatro.android.nutritionmyth.social;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityParameters;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.webservice.Marshaller;

final class StatementPostRequest implements Marshaller {
    final String statement;
    final String statementUrl;

    StatementPostRequest(String statement, String statementUrl) {
        this.statement = statement;
        this.statementUrl = statementUrl;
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
     * Each call creates new request and parameter objects, so a returned request shares no objects
     * with earlier ones.
     */
    public SocialMediaPostActivityRequest buildRequest(Object... values)
    {
        SocialMediaPostActivityRequest postRequest = new SocialMediaPostActivityRequest();
        postRequest.setPostKey("Nutrition.statement");
        
        SocialMediaPostActivityParameters postParameters = new SocialMediaPostActivityParameters();
        postParameters.setStatement(statement);
        postParameters.setStatementUrl(statementUrl);
    
        postRequest.setParameters(postParameters);
    
        return postRequest;
    }
}
