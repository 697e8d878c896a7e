// Stand-in for the meeting SDK, which can't be had here: the base of the app's meeting screen.
package us.zoom.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

public abstract class MeetingActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        if (isMeetingConnected()) {
            onMeetingConnected();
            onJoinMeetingConfirmed();
        }
    }

    protected abstract int getLayout();

    protected void onMeetingConnected() {
    }

    protected void onJoinMeetingConfirmed() {
    }

    /**
     * This stub never calls this hook, onStartShare or onStopShare, as it has no waiting room or
     * sharing; the SDK calls them on those events.
     */
    protected void onSilentModeChanged(boolean inSilentMode) {
    }

    protected void onStartShare() {
    }

    protected void onStopShare() {
    }

    protected boolean isAlwaysFullScreen() {
        return false;
    }

    protected boolean isSensorOrientationEnabled() {
        return false;
    }

    protected boolean isMeetingConnected() {
        return ZoomSDK.getInstance().getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING;
    }

    /** No waiting room here, so never in silent mode. */
    protected boolean isInSilentMode() {
        return false;
    }

    /** Shows the meeting id as the screen's title. */
    protected void setCustomizedMeetingId(String meetingId) {
        setTitle(meetingId);
    }

    @Override
    public void onClick(View view) {
    }

    /** Asks to leave; confirming leaves the meeting and closes the screen. */
    protected void showLeaveDialog() {
        new AlertDialog.Builder(this)
                .setMessage("Leave the meeting?")
                .setPositiveButton("Leave", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting();
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
