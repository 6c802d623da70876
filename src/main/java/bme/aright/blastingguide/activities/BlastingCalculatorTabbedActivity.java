/*
 * Hosts the blasting calculator as two tabs, input and results, in a TabHost driven by a
 * LocalActivityManager. On each tab change, the listener reads the input fields and the explosive
 * spinner from the calculator activity and pushes those strings to showResults on the results
 * activity. Order matters: the manager must be set up and given dispatchCreate before tabs are
 * added, and the listener needs the tabHost that setupTabs assigns. The lifecycle overrides
 * forward each host event to the manager so the embedded activities follow the host.
 */
package bme.aright.blastingguide.activities;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.utility.VerticalTextView;

import java.util.Locale;

public class BlastingCalculatorTabbedActivity extends LocaleActivity {
    /**
     * Static and public, so it refers to the TabHost of whichever instance ran setupTabs most
     * recently.
     */
    public static TabHost tabHost;
    LocalActivityManager localActivityManager;
    /**
     * Reassigned from the manager on every tab change before the instanceof test, so the value
     * onCreate stores is never the one passed to showResults.
     */
    public Activity resultsActivity = null;
    /**
     * Creates two tabs for the blasting calculator. The first tab contains the different metric
     * input fields. The second tab contains the calculated values, which are populated when the
     * tab changes.
     */
    private void setupTabs(Bundle savedInstanceState){
        try
        {
            tabHost = (TabHost) findViewById(R.id.BlastingCalculatorTabHost);

            // These tags are the keys the change listener passes to getActivity, so the two places
            // must stay in step.
            TabHost.TabSpec calculatorSpec = tabHost.newTabSpec("calculator");
            TabHost.TabSpec resultsSpec = tabHost.newTabSpec("results");

            calculatorSpec.setIndicator("Calculator");
            calculatorSpec.setContent(new Intent(this, BlastingCalculatorActivity.class));
            resultsSpec.setIndicator("Results");
            resultsSpec.setContent(new Intent(this,BlastingCalculatorResultsActivity.class));

            tabHost.setEnabled(false);

            // With singleMode false, the manager keeps both tab activities alive at once, which
            // lets the listener read the inputs while switching to results.
            localActivityManager = new LocalActivityManager(this,false);
            tabHost.setup(localActivityManager);
            // Must follow setup and precede addTab, because adding a tab whose content is an
            // Intent starts that activity through this manager.
            localActivityManager.dispatchCreate(savedInstanceState);

            tabHost.addTab(calculatorSpec);
            tabHost.addTab(resultsSpec);

            // Index 1 is the results tab, since it was added second; only its indicator view is
            // disabled.
            tabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
        }
        catch(Exception e)
        {

        }

    }

    private void setTabChangeListener()
    {

        try
        {
            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

                @Override
                public void onTabChanged(String tabId) {
                    // Fires on a change in either direction, so results are also recomputed when
                    // returning to the calculator tab.
                    resultsActivity = localActivityManager.getActivity("results");

                    Activity calculatorActivity = localActivityManager.getActivity("calculator");

                    String holeDiameter = ((EditText)calculatorActivity.findViewById(R.id.BlastingCalculatorHoleDiameterEditText)).getText().toString();
                    String benchHeight = ((EditText)calculatorActivity.findViewById(R.id.BlastingCalculatorBenchHeightEditText)).getText().toString();
                    String burden = ((EditText)calculatorActivity.findViewById(R.id.BlastingCalculatorBurdenEditText)).getText().toString();
                    String spacing = ((EditText)calculatorActivity.findViewById(R.id.BlastingCalculatorSpacingEditText)).getText().toString();
                    String subDrill = ((EditText)calculatorActivity.findViewById(R.id.BlastingCalculatorSubDrillEditText)).getText().toString();
                    String stemmingLength = ((EditText)calculatorActivity.findViewById(R.id.BlastingCalculatorStemmingLength)).getText().toString();
                    String airGapLength = ((EditText)calculatorActivity.findViewById(R.id.BlastingCalculatorAirGapLengthEditText)).getText().toString();

                    Spinner explosiveSpinner = (Spinner) calculatorActivity.findViewById(R.id.explosiveListSpinner);
                    // This spinner text becomes the key that the results activity matches in its
                    // density and energy-factor switches.
                    String explosiveSelection = explosiveSpinner.getSelectedItem().toString();

                    if(resultsActivity instanceof BlastingCalculatorResultsActivity)
                    {
                        ((BlastingCalculatorResultsActivity)resultsActivity).showResults(holeDiameter,benchHeight,burden,
                                spacing,subDrill, stemmingLength,airGapLength,explosiveSelection);
                    }

                }
            });
        }
        catch(Exception e)
        {

        }



    }

    public void OnBlastingCalculatorTabbedBackButton_Click(View view)
    {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blasting_calculator_tabbed);

        Locale defaultLocale = getResources().getConfiguration().locale;
        Log.e("locale blasintg cal tab",defaultLocale.toString());
        // setupTabs must run before setTabChangeListener, which dereferences the static tabHost it
        // assigns.
        setupTabs(savedInstanceState);
        setTabChangeListener();
        VerticalTextView sideText = (VerticalTextView)findViewById(R.id.verticalBlastingCalculatorText);
        sideText.setText(getString(R.string.blasting_calculator_sidebar_string));
        resultsActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // dispatchPause and dispatchDestroy below also pass isFinishing, so the embedded
        // activities learn whether the host is going away.
        localActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        localActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        localActivityManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localActivityManager.dispatchDestroy(isFinishing());
    }
}
