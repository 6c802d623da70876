/*
 * A text view that draws its text in the regular Roboto font from the app's assets. Each
 * constructor runs the parent setup first and then sets the typeface.
 */
package bme.aright.blastingguide.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RobotoTextView extends AppCompatTextView {

	public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadTypeface();
	}

	public RobotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadTypeface();
	}

	public RobotoTextView(Context context) {
		super(context);
		loadTypeface();
	}

	private void loadTypeface() {
		// The font is not loaded in the layout editor preview, where isInEditMode() is true.
		if(!isInEditMode()) {
			setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf"));
		}
	}
}
