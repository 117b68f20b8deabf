/*
 * Reuses the news detail screen for video news: the showMedia hook, which initData calls once the
 * content loads, reveals the VideoView and plays the file at HOST plus the JSON "mediaPath".
 */
package com.renverel;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.renverel.util.Setting;

import org.json.JSONObject;

/**
 * 视频新闻详情：在新闻详情之上播放新闻的视频
 */
public class NewsVideoDetailActivity extends NewsDetailActivity {

	@Override
	protected void showMedia(JSONObject json) throws Exception {
		VideoView videoView = (VideoView) findViewById(R.id.surface_view);
		videoView.setVisibility(View.VISIBLE);
		videoView.setMediaController(new MediaController(this));
		// getString throws if "mediaPath" is missing; the parent's initData catches that and shows
		// its empty notice.
		videoView.setVideoURI(Uri.parse(Setting.HOST + json.getString("mediaPath")));
		videoView.start();
	}
}
