/*
 * Shows one fly-rock calculation screen, chosen by a "position" extra in the starting Intent.
 * onCreate parses that extra and, on a first start only, calls showFlyRockFragment. That method
 * maps the position to a new fragment and adds it in one committed transaction. The back image
 * button and the system back key both finish the activity.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.fragments.AllowingForErrorFragment;
import bme.aright.blastingguide.fragments.MaximumProjectionRangeFragment;
import bme.aright.blastingguide.fragments.EstablishSafeBlastDistanceFragment;
import bme.aright.blastingguide.fragments.MinimumStemmingLengthFragment;
import bme.aright.blastingguide.utility.VerticalTextView;

public class SingleFlyRockActivity extends Activity {

    /**
     * Used only inside showFlyRockFragment, these fields hold no state between calls.
     */
    private FragmentTransaction fragmentTransaction;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fly_rock);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Calling toString and then parseInt accepts the position whether it was stored as an int
        // or as a String extra.
        String itemPosition = bundle.get("position").toString();

        int detailsPosition = Integer.parseInt(itemPosition);

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            showFlyRockFragment(detailsPosition); //show fragment based on intent value
        }
        final ImageButton back = (ImageButton)findViewById(R.id.backButtonImageViewflyrock);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same handler name as the blasting-formulae screen; here it only
                // finishes this activity.
                OnBlastingEquationBackButtonPressed(view);
            }
        });

        VerticalTextView vertical = (VerticalTextView)findViewById(R.id.blastingFormulaeVerticalTextViewflyrock);
        vertical.setText(getString(R.string.fly_rock_string));
    }

    public void OnBlastingEquationBackButtonPressed(View view){
        finish();
    }

    /**
     * Positions 0 to 3 each create one fragment, and any other value leaves currentFragment null.
     * Exceptions while building or committing the transaction are caught with no message.
     */
    private void showFlyRockFragment(int itemPosition){
        try {
            currentFragment = null;
            fragmentManager = getFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            switch (itemPosition){
                case 0: {
                    currentFragment = new MaximumProjectionRangeFragment();
                    break;
                }
                case 1: {
                    currentFragment = new EstablishSafeBlastDistanceFragment();
                    break;
                }
                case 2: {
                    currentFragment = new MinimumStemmingLengthFragment();
                    break;
                }
                case 3: {
                    currentFragment = new AllowingForErrorFragment();
                    break;
                }

                default:
                    currentFragment = null;
                    break;
            }

            // The fragment goes into the view whose id is R.id.OnFlyRockButton_Click, so that id
            // must name a container in activity_single_fly_rock.
            fragmentTransaction.add(R.id.OnFlyRockButton_Click,currentFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        }catch (Exception e){

        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
