/*
 * Signs the member in to LinkedIn with OAuth 1.0a through the LinkedIn API client library and
 * reads their profile. onCreate builds the OAuth service and the client factory from the consumer
 * credentials in string resources and fetches a request token bound to CALLBACK_URL. It then
 * passes the launching intent to onNewIntent, which handles any redirect delivered later the same
 * way. onNewIntent swaps the request token and the verifier in the intent's data URI for an access
 * token, builds a client, posts a network update, fetches the current profile and logs its fields.
 */
package com.zenvalor.gpca2021.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.google.code.linkedinapi.schema.Person;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.utils.Utils;

import java.util.EnumSet;

public class LinkedInNew extends XPBase {
    private static final String TAG = "LinkedInNew";
    /** Where LinkedIn sends the member back with the oauth_verifier (this screen, see the manifest). */
    private static final String CALLBACK_URL = "gpca2021-linkedin://callback";
    private LinkedInOAuthService oAuthService;
    private LinkedInApiClientFactory factory;
    /**
     * Request token from onCreate. onNewIntent needs it in the access token exchange, so it must
     * be set before any callback is handled.
     */
    private LinkedInRequestToken liToken;
    private LinkedInApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sponsor_item);
        System.out.print("new intent---000--------------");
        Log.i(TAG, "new intent---000--------------");
        String consumerKey = getString(R.string.linkedin_consumer_key);
        String consumerSecret = getString(R.string.linkedin_consumer_secret);
        oAuthService = LinkedInOAuthServiceFactory.getInstance().createLinkedInOAuthService(consumerKey, consumerSecret);
        factory = LinkedInApiClientFactory.newInstance(consumerKey, consumerSecret);
        liToken = oAuthService.getOAuthRequestToken(CALLBACK_URL);
        // The launching intent is handled as the callback, so this screen must be started with a
        // data URI that carries oauth_verifier. A null data URI throws here.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.print("new intent---1----------------");
        // The verifier is the query parameter LinkedIn adds when it redirects to CALLBACK_URL.
        String verifier = intent.getData().getQueryParameter("oauth_verifier");
        Log.i("verifier", verifier + "");
        LinkedInAccessToken accessToken = oAuthService.getOAuthAccessToken(liToken, verifier);
        client = factory.createLinkedInApiClient(accessToken);

        client.postNetworkUpdate("Test");
        // Only ID, first name, last name and headline are requested, and these are the fields the
        // profile lookup asks LinkedIn for.
        Person p = client.getProfileForCurrentUser(EnumSet.of(ProfileField.ID, ProfileField.FIRST_NAME,
                ProfileField.LAST_NAME, ProfileField.HEADLINE));

        Log.i("ACCESS TOKEN ", "received: " + (accessToken != null));
        System.out.print("new intent-----2--------------");

        Log.i("++==>First Name", "  :  " + p.getFirstName());
        Log.i("++==>Last Name", "  :  " + p.getLastName());
        Log.i("++==>Head Line", "  :  " + p.getHeadline());
        Log.i("++==>getEmailAddress", "  :  " + p.getEmailAddress());
        Log.i("++==>getMainAddress", "  :  " + p.getMainAddress());
        Log.i("++==>getPictureUrl", "  :  " + p.getPictureUrl());
        Log.i(TAG, "++==> getPublicProfileUrl  :  " + p.getPublicProfileUrl());
        Log.i("++==> getPhoneNumbers", "  :  " + p.getPhoneNumbers());
        Log.i("++==> getId", "  :  " + p.getId());
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
    }

}
