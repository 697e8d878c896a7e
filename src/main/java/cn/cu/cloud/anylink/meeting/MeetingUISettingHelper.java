package cn.cu.cloud.anylink.meeting;

import us.zoom.sdk.InstantMeetingOptions;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.StartMeetingOptions;

public class MeetingUISettingHelper {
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
		joinMeetingOptions.no_audio = meetingOptions.no_audio;
		return joinMeetingOptions;
	}

	private static MeetingOptions fillMeetingOption(MeetingOptions meetingOptions1) {
		meetingOptions1.no_driving_mode = meetingOptions.no_driving_mode;
		meetingOptions1.no_invite = meetingOptions.no_invite;
		meetingOptions1.no_meeting_end_message = meetingOptions.no_meeting_end_message;
		meetingOptions1.no_titlebar = meetingOptions.no_titlebar;
		meetingOptions1.no_bottom_toolbar = meetingOptions.no_bottom_toolbar;
		meetingOptions1.no_dial_in_via_phone = meetingOptions.no_dial_in_via_phone;
		meetingOptions1.no_dial_out_to_phone = meetingOptions.no_dial_out_to_phone;
		meetingOptions1.no_disconnect_audio = meetingOptions.no_disconnect_audio;
		meetingOptions1.no_share = meetingOptions.no_share;
		meetingOptions1.invite_options = meetingOptions.invite_options;
		meetingOptions1.no_video = meetingOptions.no_video;
		meetingOptions1.meeting_views_options = meetingOptions.meeting_views_options;
		meetingOptions1.no_meeting_error_message = meetingOptions.no_meeting_error_message;
		meetingOptions1.participant_id = meetingOptions.participant_id;
		return meetingOptions1;
	}

	public static InstantMeetingOptions getInstantMeetingOptions() {
		InstantMeetingOptions instantMeetingOptions = new InstantMeetingOptions();
		fillMeetingOption(instantMeetingOptions);

		return instantMeetingOptions;
	}
}
