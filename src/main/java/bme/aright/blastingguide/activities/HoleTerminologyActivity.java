/*
 * Shows a hole terminology image that the user can pinch to zoom. Every touch on the activity goes
 * to a ScaleGestureDetector, whose listener multiplies a running zoom factor and applies it to the
 * image's X and Y scale.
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

public class HoleTerminologyActivity extends Activity {

    /**
     * Cumulative scale across gestures, never reset; e.g. factors 1.5 then 0.8 leave it at 1.2.
     */
    float zoom = 1f;

    ScaleGestureDetector scaleDetector;
    ImageView imageView;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoom *= detector.getScaleFactor();
            imageView.setScaleX(zoom);
            imageView.setScaleY(zoom);

            Log.i("Main", String.valueOf(zoom));
            return true;
        }
    }

    private void initViews(){

        try
        {
            imageView = (ImageView) findViewById(R.id.HoleTerminologyImageView);
            scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        }
        catch(Exception exc)
        {
            Toast.makeText(this,exc.toString(),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_terminology);

        // Must follow setContentView so the image is found; onTouchEvent uses the detector created
        // here.
        initViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Every touch is reported as handled, whether or not it was part of a scale gesture.
        return true;
    }
}
