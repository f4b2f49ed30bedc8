package com.zenvalor.gpca2021.utils;

/**
 * Constants shared by the screens and services.
 */
public class Globals {

    /** Timeout of one try of a server request, in ms. */
    public static final int timeOutLimit = 30000;

    /** Time between two banner ads, in ms. */
    public static final long adsRollTime = 5000;

    /** Storage key: which base screen is current. */
    public static final String XPBASE_OF = "xpbase_of";

    /** Storage keys of the social feed URLs and of the list of present feeds. */
    public static final String twitterScreenName = "twitter_screen_name";
    public static final String facebookScreenName = "facebook_screen_name";
    public static final String linkedInScreenName = "linkedin_screen_name";
    public static final String youTubeScreenName = "youtube_screen_name";
    public static final String instagramScreenName = "instagram_screen_name";
    public static final String pinterestScreenName = "pinterest_screen_name";
    public static final String socialMediaTitles = "social_media_titles";

    /** Button labels of the yes/no prompts. */
    public static final String B_POSITIVE_YES = "Yes";
    public static final String B_NEGATIVE_NO = "No";
}
