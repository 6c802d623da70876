/*
 * Lets the user pinch to zoom the bench terminology image: touches that reach the activity go to a
 * ScaleGestureDetector, and its ScaleListener scales the image in place.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.Toast;

import bme.aright.blastingguide.R;

public class BenchTerminologyActivity extends Activity {

    ScaleGestureDetector scaleDetector;
    ImageView imageView;
    /**
     * Running zoom factor shared across gestures; it starts at 1 and is never reset, so each pinch
     * continues from the last zoom.
     */
    float scale = 1;

    private void initViews() {
        try {
            imageView = (ImageView) findViewById(R.id.BenchTerminologyTabbedImageView);

            scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        }
        catch (Exception ex) {
            Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bench_terminology);

        initViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        return true;
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Each event multiplies in the detector's factor, so two steps of 1.1 give 1.21, with
            // no upper or lower limit.
            scale *= scaleGestureDetector.getScaleFactor();
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
            Log.i("Main", String.valueOf(scale));
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            // Returning true lets the detector keep delivering onScale calls for this gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

        }

    }
}
