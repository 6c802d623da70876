/*
 * A dialog without a title bar that has a discard button, an OK card and a close area, exposed as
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

public class TwoButtonDialog extends Dialog
{
    public TextView discardButton;
    public CardView okButton;
    public LinearLayout crossButton;

    public TwoButtonDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.getWindow();
        // The no-title feature must be requested before setContentView, or the window rejects the
        // request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_msg_with_two_button);

        // These fields stay null until the dialog is first shown or created.
        discardButton = (TextView) this.findViewById(R.id.discard_bt);
        okButton = (CardView) this.findViewById(R.id.ok_bt);
        crossButton = (LinearLayout) this.findViewById(R.id.cross);
    }
}
