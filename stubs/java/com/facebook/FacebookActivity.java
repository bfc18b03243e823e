// Stand-in for the Facebook SDK's FacebookActivity: the screen login and like dialogs start for
// result. It shows nothing of its own; the run hands back its result.
package com.facebook;

import android.app.Activity;

public class FacebookActivity extends Activity {
}
