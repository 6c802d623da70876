/*
 * Shows one blasting-formula screen, chosen by a "position" extra in the starting Intent. onCreate
 * reads that extra and, on a first start only, calls showFormulaeFragment. That method maps the
 * position to a new fragment and adds it to the holder view in a single committed transaction. The
 * back image button, the back handler and the system back key all finish the activity directly.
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
import bme.aright.blastingguide.fragments.ChargeMassPerDelayFragment;
import bme.aright.blastingguide.fragments.EnergyFactorFragment;
import bme.aright.blastingguide.fragments.FinalColumnLengthFragment;
import bme.aright.blastingguide.fragments.FinalStemmingFragment;
import bme.aright.blastingguide.fragments.InitialColumnLengthFragment;
import bme.aright.blastingguide.fragments.InitialStemmingLengthFragment;
import bme.aright.blastingguide.fragments.MassOfExplosivesFragment;
import bme.aright.blastingguide.fragments.PowderFactorFragment2;
import bme.aright.blastingguide.fragments.PpvFragment;
import bme.aright.blastingguide.fragments.RelativeBulkStrengthFragment;
import bme.aright.blastingguide.fragments.RelativeWeightStrengthFragment;
import bme.aright.blastingguide.fragments.RockMassFragment;
import bme.aright.blastingguide.fragments.VolumeBlastedFragment;
import bme.aright.blastingguide.utility.VerticalTextView;

public class SingleBlastingFormulaeActivity extends Activity {

    /**
     * These three fields are assigned and read only inside showFormulaeFragment and carry no state
     * between calls.
     */
    private FragmentTransaction fragmentTransaction;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_blasting_formulae);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Calling toString before parsing accepts the position whether the sender stored it as an
        // int or as a String, so both 3 and "3" yield 3.
        String itemPosition = bundle.get("position").toString();

        int detailsPosition = Integer.parseInt(itemPosition);

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            showFormulaeFragment(detailsPosition); //show fragment based on intent value
        }
        final ImageButton back = (ImageButton)findViewById(R.id.backButtonImageView);
        // The listener forwards to the public back handler, so both click paths end in finish.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnBlastingEquationBackButtonPressed(view);
            }
        });

        VerticalTextView vertical = (VerticalTextView)findViewById(R.id.blastingFormulaeVerticalTextView);
        vertical.setText(getString(R.string.explosive_formulae_sidebar_string));
    }

    public void OnBlastingEquationBackButtonPressed(View view){
        finish();
    }

    /**
     * Positions 0 to 12 each map to one fragment. Position 13 and any other value leave
     * currentFragment null. Any exception while building or committing the transaction is caught
     * with no message.
     */
    private void showFormulaeFragment(int itemPosition){
        try {
            currentFragment = null;
            fragmentManager = getFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            // The position is used as a plain index, so these cases must stay in the same order
            // the sender of the Intent uses. For example, position 5 opens PowderFactorFragment2.
            switch (itemPosition){
                case 0: {
                    currentFragment = new RockMassFragment();
                    break;
                }
                case 1: {
                    currentFragment = new VolumeBlastedFragment();
                    break;
                }
                case 2: {
                    currentFragment = new RelativeWeightStrengthFragment();
                    break;
                }
                case 3: {
                    currentFragment = new RelativeBulkStrengthFragment();
                    break;
                }
                case 4: {
                    currentFragment = new MassOfExplosivesFragment();
                    break;
                }
                case 5: {
                    currentFragment = new PowderFactorFragment2();
                    break;
                }
                case 6: {
                    currentFragment = new EnergyFactorFragment();
                    break;
                }
                case 7: {
                    currentFragment = new InitialColumnLengthFragment();
                    break;
                }
                case 8: {
                    currentFragment = new FinalColumnLengthFragment();
                    break;
                }
                case 9: {
                    currentFragment = new InitialStemmingLengthFragment();
                    break;
                }
                case 10: {
                    currentFragment = new FinalStemmingFragment();
                    break;
                }
                case 11: {
                    currentFragment = new PpvFragment();
                    break;
                }
                case 12: {
                    currentFragment = new ChargeMassPerDelayFragment();
                    break;
                }
                case 13: {
                    break;
                }
                default:
                    currentFragment = null;
                    break;
            }

            fragmentTransaction.add(R.id.singleFormulaeFragmentHolder,currentFragment);
            // Puts the add on the back stack, although onBackPressed below finishes the activity
            // before that stack is ever popped.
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
