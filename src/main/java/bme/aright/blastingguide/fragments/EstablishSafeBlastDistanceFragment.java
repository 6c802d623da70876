/*
 * Computes a distance from three typed values (SDOB, FoS and hole diameter) and shows it to one
 * decimal place. The calculation runs only when the keyboard's Done action fires in one of the
 * three fields. calculateDistance reads all three fields each time. The unit handling depends on
 * the device locale's language.
 */
package bme.aright.blastingguide.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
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

import java.util.Locale;

public class EstablishSafeBlastDistanceFragment extends Fragment {

    private View rootView ;

    public EstablishSafeBlastDistanceFragment() {

    }

    /**
     * Reads the three inputs, scales FoS by 11 and multiplies it by sdob raised to -2.167 and by
     * the scaled hole diameter raised to 0.667, then writes the value to the result view. Any
     * exception aborts the method and leaves the previous result on screen.
     */
    private void calculateDistance()
    {
        try
        {
            String sdobText = ((EditText)rootView.findViewById(R.id.establishblastEdittext1)).getText().toString();
            String fosDataText = ((EditText)rootView.findViewById(R.id.establishblastEdittext2)).getText().toString();
            String holeDiameterText = ((EditText)rootView.findViewById(R.id.establishblastEdittext3)).getText().toString();

            // These checks only show a toast and do not return. An empty field then makes
            // Float.parseFloat throw, and the catch below leaves the result unchanged.
            if(sdobText.equals(""))
            {
                Toast.makeText(getActivity(),"Missing SDOB value",
                        Toast.LENGTH_SHORT).show();
            }
            if(fosDataText.equals(""))
            {
                Toast.makeText(getActivity(),"Missing FoS value",
                        Toast.LENGTH_SHORT).show();
            }
            if(holeDiameterText.equals(""))
            {
                Toast.makeText(getActivity(),"Missing Hole Diameter value",
                        Toast.LENGTH_SHORT).show();
            }
            float sdob = Float.parseFloat(sdobText);
            float fos = Float.parseFloat(fosDataText);
            float holeDiameter = Float.parseFloat(holeDiameterText);

            // Reads the language of the current resource configuration; French selects the
            // imperial branch.
            String lang = getResources().getConfiguration().locale.getLanguage();
            boolean imperial=false;
            double sdobTerm = 0;
            double factor = 0;
            // The stored unit choice "fr" (imperial) is the locale here, as on the other screens.
            if(lang.equals(Locale.FRENCH.getLanguage()))
            {
                imperial = true;
            }


            // The two branches differ only in the hole-diameter divisor: 1000 here and 12 for
            // imperial.
            if(!imperial)
            {
                fos = fos * 11.0F;
                sdobTerm = Math.pow(sdob, -2.167);
                factor = Math.pow(holeDiameter/1000, 0.667);
            }
            else
            {
                fos = fos * 11.0F;
                sdobTerm = Math.pow(sdob, -2.167);
                factor = Math.pow(holeDiameter/12, 0.667);
            }

            // Metric example: sdob 1.5, FoS 2 and diameter 100 give 22 * 0.4154 * 0.2153 ≈ 1.97,
            // shown as "2.0".
            float result =  (float)(fos * sdobTerm * factor);
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            String stringResultFloat =  String.format(Locale.US, "%.1f", result);
            ((TextView)rootView.findViewById(R.id.establishblastDistanceresult)).setText(stringResultFloat);

        }
        catch(Exception ex)
        {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated on every onCreateView call, and the listeners are attached again to
        // the new view.
        rootView = inflater.inflate(R.layout.fragment_establishing_safe_blast_distance,
                container, false);

        bindEditorActions();

        return rootView;

    }

    /**
     * Hides the soft keyboard using the fragment view's window token. Any failure, such as the
     * fragment being detached, is swallowed.
     */
    private void hideKeyboard()
    {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getView().getWindowToken(),
                    0);
        } catch (Exception e) {
        }
    }


    /**
     * Attaches identical editor-action handlers to the three inputs, so Done in any field
     * recalculates from all three.
     */
    private void bindEditorActions()
    {
        try{
            final EditText sdobEditText = (EditText) rootView.findViewById(R.id.establishblastEdittext1);
            sdobEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    // The mask keeps only the action bits of actionId; other actions just hide the
                    // keyboard without calculating.
                    if((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE)
                    {
                        calculateDistance();
                        sdobEditText.clearFocus();
                    }
                    // Returning true consumes every editor action, including non-Done ones.
                    return true;
                }
            });

            final EditText fosEditText = (EditText) rootView.findViewById(R.id.establishblastEdittext2);
            fosEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE)
                    {
                        calculateDistance();
                        fosEditText.clearFocus();
                    }
                    return true;
                }
            });

            final EditText holeDiameterEditText = (EditText) rootView.findViewById(R.id.establishblastEdittext3);
            holeDiameterEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    if((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE)
                    {
                        calculateDistance();
                        holeDiameterEditText.clearFocus();
                    }
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }
}
