package com.example.cj.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.beltaren.qualitylife.activity.VideoSendActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Stands in for the camera recorder. The device's clip is the video file named by the system
 * property "recorder.clip": it is copied into <app_name>/video/ on external storage and its path
 * handed to VideoSendActivity (bundle_params).
 */
public class RecordedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clip = System.getProperty("recorder.clip");
        if (clip == null || !new File(clip).isFile()) {
            Toast.makeText(this, "No video recorded", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String appName = getString(getResources().getIdentifier("app_name", "string", getPackageName()));
        File video = new File(Environment.getExternalStorageDirectory(),
                appName + "/video/" + UUID.randomUUID() + ".mp4");
        try {
            video.getParentFile().mkdirs();
            Files.copy(new File(clip).toPath(), video.toPath());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "No video recorded", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startActivity(new Intent(this, VideoSendActivity.class).putExtra("bundle_params", video.getAbsolutePath()));
        finish();
    }
}
