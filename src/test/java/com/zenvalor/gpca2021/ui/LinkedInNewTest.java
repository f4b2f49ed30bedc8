/*
 * Launches LinkedInNew with a VIEW intent on its custom callback URI carrying an oauth_verifier.
 * It then uses Robolectric's ShadowLog to check that the activity logged a received access token
 * and the profile fields it fetched.
 */
package com.zenvalor.gpca2021.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LinkedInNewTest {

    @Test
    public void callbackRunsThroughToTheProfile() {
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse("gpca2021-linkedin://callback?oauth_verifier=81726"));
        Robolectric.buildActivity(LinkedInNew.class, callback).setup();

        assertTrue(logged("ACCESS TOKEN ", "received: true"));
        assertTrue(logged("++==>First Name", "  :  Sam"));
        assertTrue(logged("++==>Head Line", "  :  Delegate at Stand-in Co."));
        // not among the four fields asked for
        assertTrue(logged("++==>getEmailAddress", "  :  null"));
    }

    /**
     * Scans only the entries logged under the given tag and matches the message exactly, so extra
     * spaces or another separator in the logged text make it return false.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
