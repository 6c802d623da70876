/*
 * A text view that draws its text in the bold Roboto font from the app's assets. Each of the three
 * constructors runs the parent setup first and then applies the typeface.
 */
package bme.aright.blastingguide.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class BoldRobotoTextView extends AppCompatTextView {

	public BoldRobotoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadTypeface();
	}

	public BoldRobotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadTypeface();
	}

	public BoldRobotoTextView(Context context) {
		super(context);
		loadTypeface();
	}

	private void loadTypeface() {
		// The font is not applied in the layout editor preview, where isInEditMode() is true.
		if(!isInEditMode()) {
			setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Bold.ttf"));
		}
	}
}
