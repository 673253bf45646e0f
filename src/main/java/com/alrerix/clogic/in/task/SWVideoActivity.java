/*
 * Shows a full-screen SplashView and plays the video whose URI is read from the SW_VIDEO_PATH
 * meta-data. The activity ends with RESULT_OK when skip is tapped, the video completes or playback
 * fails, and all three paths go through finishVideo.
 */
package com.alrerix.clogic.in.task;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alrerix.package_.params.SplashView;
import com.alrerix.package_.util.MetaDataReader;

/**
 * 启动视频：plays the video named by SW_VIDEO_PATH in SplashView. The end of the video, an error
 * or the skip button finishes it, and the dispatcher's result for 1028 then completes init.
 */
public class SWVideoActivity extends Activity {
    public SplashView splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashView = new SplashView(this);
        setContentView(splashView);
        splashView.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishVideo();
            }
        });
        splashView.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finishVideo();
            }
        });
        splashView.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finishVideo();
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls the completion listener afterwards.
                return true;
            }
        });
        splashView.videoView.setVideoURI(Uri.parse(MetaDataReader.readMetaData(this, "SW_VIDEO_PATH")));
        splashView.videoView.start();
    }

    public void finishVideo() {
        // Guards against a second finish when, say, skip is tapped and completion then fires; the
        // result is set only once.
        if (!isFinishing()) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
