package vip.qfq.component.user;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the reward ("+0.5元") until the video covers it, then closes.
 */
public class VideoRewardTempActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvData = new TextView(this);
        tvData.setGravity(Gravity.CENTER);
        tvData.setTextSize(32);
        tvData.setText(getIntent().getStringExtra("data"));
        setContentView(tvData);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The video has started on top of this screen.
        finish();
    }
}
