/*
 * Holds one shared set of meeting UI options and hands out fresh start, join and instant option
 * objects filled from it. Callers edit the shared object returned by getMeetingOptions first, then
 * ask for a typed object. Each builder copies the shared field values as they stand at that call.
 * All three builders use one field copier, and only the join builder also carries over no_audio.
 */
package cn.cu.cloud.anylink.meeting;

import us.zoom.sdk.InstantMeetingOptions;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.StartMeetingOptions;

public class MeetingUISettingHelper {
	/**
	 * Static and mutable: every caller of getMeetingOptions gets this same instance and edits it.
	 * It serves as the template for every object the builders create.
	 */
	private static StartMeetingOptions meetingOptions = new StartMeetingOptions();

	public static StartMeetingOptions getMeetingOptions() {
		return meetingOptions;
	}

	public static StartMeetingOptions getStartMeetingOptions() {
		StartMeetingOptions startMeetingOptions = new StartMeetingOptions();
		fillMeetingOption(startMeetingOptions);

		return startMeetingOptions;
	}

	public static JoinMeetingOptions getJoinMeetingOptions() {
		JoinMeetingOptions joinMeetingOptions = new JoinMeetingOptions();
		fillMeetingOption(joinMeetingOptions);
		// no_audio is copied only here, so start and instant objects keep their constructor
		// default for it.
		joinMeetingOptions.no_audio = meetingOptions.no_audio;
		return joinMeetingOptions;
	}

	/**
	 * Copies the common MeetingOptions fields from the template onto the given object and returns
	 * that same object. Callers ignore the return value.
	 */
	private static MeetingOptions fillMeetingOption(MeetingOptions options) {
		options.no_driving_mode = meetingOptions.no_driving_mode;
		options.no_invite = meetingOptions.no_invite;
		options.no_meeting_end_message = meetingOptions.no_meeting_end_message;
		options.no_titlebar = meetingOptions.no_titlebar;
		options.no_bottom_toolbar = meetingOptions.no_bottom_toolbar;
		options.no_dial_in_via_phone = meetingOptions.no_dial_in_via_phone;
		options.no_dial_out_to_phone = meetingOptions.no_dial_out_to_phone;
		options.no_disconnect_audio = meetingOptions.no_disconnect_audio;
		options.no_share = meetingOptions.no_share;
		options.invite_options = meetingOptions.invite_options;
		options.no_video = meetingOptions.no_video;
		options.meeting_views_options = meetingOptions.meeting_views_options;
		options.no_meeting_error_message = meetingOptions.no_meeting_error_message;
		options.participant_id = meetingOptions.participant_id;
		return options;
	}

	public static InstantMeetingOptions getInstantMeetingOptions() {
		InstantMeetingOptions instantMeetingOptions = new InstantMeetingOptions();
		fillMeetingOption(instantMeetingOptions);

		return instantMeetingOptions;
	}
}
