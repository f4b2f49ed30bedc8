package com.zenvalor.gpca2021.ui.fragments;

/**
 * The event list screen's fragment. The app shows one event, so no screen hosts it: the other
 * screens use its simple name as their log tag only.
 */
public class EventListFragment extends XPFragment {
}
