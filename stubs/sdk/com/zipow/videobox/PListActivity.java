// Stand-in for the meeting SDK, which can't be had here: its participants list screen, empty.
package com.zipow.videobox;

import android.app.Activity;

/**
 * Empty, so opening it shows no participants, unlike the SDK's participants list screen.
 */
public class PListActivity extends Activity {
}
