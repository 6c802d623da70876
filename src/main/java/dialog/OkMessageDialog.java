/*
 * A dialog without a title bar that has an OK card, a close area and a title text, exposed as
 * public fields for the caller to wire up.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import bme.aright.blastingguide.R;

public class OkMessageDialog extends Dialog
{
    /**
     * Null until onCreate runs, which Dialog does on the first show() or create(); listeners can
     * only be attached after that.
     */
    public CardView okButton;
    public LinearLayout crossButton;
    public TextView titleView;

    public OkMessageDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.getWindow();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_message_with_ok);

        okButton = (CardView) this.findViewById(R.id.ok_bt);
        crossButton = (LinearLayout) this.findViewById(R.id.cross);
        titleView = (TextView) this.findViewById(R.id.title);
    }
}
