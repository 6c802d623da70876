/*
 * Computes an initial column length from three numeric fields: the final column length multiplied
 * by the final powder factor and divided by the initial powder factor, shown to one decimal place.
 * onCreateView inflates the layout into rootView and adds text watchers that reset the result to
 * "0" whenever any of the three fields is empty. It then wires each field's Done keyboard action
 * to calculateResult. A new number is produced only by a Done action; typing alone can only clear
 * the result to "0".
 */
package bme.aright.blastingguide.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bme.aright.blastingguide.R;

public class InitialColumnLengthFragment extends Fragment
{
    /**
     * Inflated root assigned in onCreateView; setupEditorActions and calculateResult find their
     * views through it, so both need onCreateView to have run first.
     */
    private View rootView;

    /**
     * Hides the soft keyboard for this fragment's window; any exception, such as when the fragment
     * has no activity or view, is caught and the keyboard stays as it was.
     */
    private void hideKeyboard ()
    {
        try
        {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity ().getSystemService (Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow (getView ().getWindowToken (), 0);
        }
        catch (Exception ex)
        {
        }
    }

    private void setupEditorActions ()
    {
        try
        {
            final EditText finalColLengthEt = rootView.findViewById (R.id.BlastingFormulaeInitialColumnLengthFinalColLength);

            // Each of the three listeners follows the same steps: the keyboard is hidden for every
            // editor action, but only a masked IME_ACTION_DONE recalculates and clears focus from
            // its field.
            finalColLengthEt.setOnEditorActionListener (new TextView.OnEditorActionListener ()
            {
                @Override
                public boolean onEditorAction (TextView v, int actionId, KeyEvent event)
                {
                    hideKeyboard();
                    // Masking with IME_MASK_ACTION drops the option flags packed into actionId, so
                    // the switch compares only the action itself.
                    switch (actionId & EditorInfo.IME_MASK_ACTION)
                    {
                        case EditorInfo.IME_ACTION_DONE:
                            calculateResult ();
                            finalColLengthEt.clearFocus();
                    }

                    // Returning true marks every action as handled, including ones other than
                    // Done, so the TextView skips its default handling such as moving focus to the
                    // next field.
                    return true;
                }
            });

            final EditText finalPowderFactorEt = rootView.findViewById (R.id.BlastingFormulaeInitialColumnLengthFinalPowderFactor);

            finalPowderFactorEt.setOnEditorActionListener (new TextView.OnEditorActionListener ()
            {
                @Override
                public boolean onEditorAction (TextView v, int actionId, KeyEvent event)
                {
                    hideKeyboard();
                    switch (actionId & EditorInfo.IME_MASK_ACTION)
                    {
                        case EditorInfo.IME_ACTION_DONE:
                            calculateResult ();
                            finalPowderFactorEt.clearFocus();
                    }

                    return true;
                }
            });

            final EditText initialPowderFactorEt = rootView.findViewById (R.id.BlastingFormulaeInitialColumnLengthInitialPowderFactor);

            initialPowderFactorEt.setOnEditorActionListener (new TextView.OnEditorActionListener ()
            {
                @Override
                public boolean onEditorAction (TextView v, int actionId, KeyEvent event)
                {
                    hideKeyboard();
                    switch (actionId & EditorInfo.IME_MASK_ACTION)
                    {
                        case EditorInfo.IME_ACTION_DONE:
                            calculateResult ();
                            initialPowderFactorEt.clearFocus();
                    }

                    return true;
                }
            });
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Reads the three fields and shows a toast, then stops, at the first empty one in field order;
     * otherwise it writes finalColLength × (finalPowderFactor ÷ initialPowderFactor) to the result
     * view. For example 10, 0.5 and 0.25 give 10 × 2 = 20, shown as "20.0".
     */
    private void calculateResult ()
    {
        try
        {
            EditText finalColLengthInput = rootView.findViewById (R.id.BlastingFormulaeInitialColumnLengthFinalColLength);
            EditText finalPowderFactorInput = rootView.findViewById (R.id.BlastingFormulaeInitialColumnLengthFinalPowderFactor);
            EditText initialPowderFactorInput = rootView.findViewById (R.id.BlastingFormulaeInitialColumnLengthInitialPowderFactor);
            TextView result = rootView.findViewById (R.id.BlastingFormulaeInitialColumnLengthResult);

            String finalColumnLengthInputString = finalColLengthInput.getText ().toString ();
            String finalPowderFactorString = finalPowderFactorInput.getText ().toString ();
            String initialPowderFactorString = initialPowderFactorInput.getText ().toString ();

            if (finalColumnLengthInputString.isEmpty ())
            {
                Toast.makeText (getActivity (), "Missing final column length value", Toast.LENGTH_SHORT).show ();
                return;
            }

            if (finalPowderFactorString.isEmpty ())
            {
                Toast.makeText (getActivity (), "Missing final density value", Toast.LENGTH_SHORT).show ();
                return;
            }

            if (initialPowderFactorString.isEmpty ())
            {
                Toast.makeText (getActivity (), "Missing initial density value", Toast.LENGTH_SHORT).show ();
                return;
            }

            // Text that is not a valid float, such as "." or "1.2.3", throws here, and the catch
            // ends the method with the result left as it was.
            float finalColumnLength = Float.parseFloat (finalColumnLengthInputString);
            float finalPowderFactor = Float.parseFloat (finalPowderFactorString);
            float initialPowderFactor = Float.parseFloat (initialPowderFactorString);

            // Zero is rejected before dividing, because float division by zero gives Infinity or
            // NaN instead of throwing; -0.0 also equals 0 and is rejected.
            if (initialPowderFactor == 0)
            {
                Toast.makeText (getActivity (), "Cannot have an initial density of 0", Toast.LENGTH_SHORT).show ();
                return;
            }

            float resultInitialColumnLength = finalColumnLength * (finalPowderFactor / initialPowderFactor);

            // String.format without a locale uses the default locale, so the decimal separator may
            // be a comma on some devices.
            String resultText = String.format ("%.1f", resultInitialColumnLength);
            result.setText (resultText);
            // Only after a successful calculation is the label with this id set to the
            // meter_string resource; every early return leaves its previous text.
            TextView meterText = rootView.findViewById (R.id.BlastingFormulaeRockDensityCalculationResultmesures);
            meterText.setText (getString (R.string.meter_string));
        }
        catch (Exception ex)
        {

        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate (R.layout.fragment_initial_column_length, container, false);

        final EditText finalColLengthEt = rootView.findViewById (R.id.BlastingFormulaeInitialColumnLengthFinalColLength);
        final EditText finalPowderFactorEt = rootView.findViewById (R.id.BlastingFormulaeInitialColumnLengthFinalPowderFactor);
        final EditText initialPowderFactorEt = rootView.findViewById (R.id.BlastingFormulaeInitialColumnLengthInitialPowderFactor);
        final TextView resultView = rootView.findViewById (R.id.BlastingFormulaeInitialColumnLengthResult);

        // Each watcher checks all three fields, not only the one that changed, and writes "0" when
        // any of them is empty; when all are filled it leaves the result alone, so an old number
        // stays until the next Done.
        finalColLengthEt.addTextChangedListener (new TextWatcher ()
        {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged (Editable s)
            {
                if (finalColLengthEt.getText ().toString ().equals ("") || finalPowderFactorEt.getText ().toString ().equals ("") || initialPowderFactorEt.getText ().toString ().equals (""))
                {
                    resultView.setText ("0");
                }
            }
        });

        // Same check as the first watcher, run after edits to the final powder factor field.
        finalPowderFactorEt.addTextChangedListener (new TextWatcher ()
        {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged (Editable s)
            {
                if (finalColLengthEt.getText ().toString ().equals ("") || finalPowderFactorEt.getText ().toString ().equals ("") || initialPowderFactorEt.getText ().toString ().equals (""))
                {
                    resultView.setText ("0");
                }
            }
        });

        // Same check again, run after edits to the initial powder factor field.
        initialPowderFactorEt.addTextChangedListener (new TextWatcher ()
        {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged (Editable s)
            {
                if (finalColLengthEt.getText ().toString ().equals ("") || finalPowderFactorEt.getText ().toString ().equals ("") || initialPowderFactorEt.getText ().toString ().equals (""))
                {
                    resultView.setText ("0");
                }
            }
        });

        // Editor actions are attached only after rootView is assigned, because setupEditorActions
        // looks the fields up through it.
        setupEditorActions ();

        return rootView;
    }

}
