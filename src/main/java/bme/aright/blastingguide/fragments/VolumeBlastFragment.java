/*
 * Computes blast volume from burden, spacing and bench height entered in text fields, and shows a
 * total result and a per-hole result. Both results start from the product burden × spacing × bench
 * height; the total is also multiplied by the hole count. When the stored Language value equals
 * the French locale string, the product is divided by 27. A calculation runs only when the
 * keyboard's Done action fires on one of the four inputs. Each calculation calls updateFieldColors
 * first, which marks every field red or grey and raises four error flags that the focus listeners
 * then read.
 */
package bme.aright.blastingguide.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;
import bme.aright.blastingguide.utility.AppUtils;
import bme.aright.blastingguide.utility.EncryptedPrefs;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;

import java.util.Locale;

/**
 * The views are held in fields bound in onCreateView; the listeners, clearInputs and both
 * calculation methods read them, so none of these may run before that inflation.
 */
public class VolumeBlastFragment extends android.support.v4.app.Fragment {

    TextView volumeResultText, volumePerHoleText, rulesOfThumbText;
    /**
     * hiddenInput exists only to take focus away from the four real inputs when the rules-of-thumb
     * header is tapped.
     */
    EditText burdenInput, spacingInput, benchHeightInput, holesInput,hiddenInput;
    /**
     * Read once per view creation and compared against frenchLocale on every calculation; a null
     * value would make that equals call throw, which the calculation's catch turns into a "0"
     * result.
     */
    private String language;
    /**
     * Locale.FRENCH.toString() gives the bare language code "fr", so the stored Language value
     * must be exactly that string to select the divided-by-27 branch.
     */
    String frenchLocale = Locale.FRENCH.toString();
    ExpandableLinearLayout expandableLayout;
    ImageView arrowImage;
    private View rootView;
    LinearLayout resultLayout;
    /**
     * Each calculation sets all four flags to true; gaining focus clears only that field's flag,
     * so a red warning from the focus listener can appear only for a calculation that ran after
     * the field last gained focus.
     */
    private boolean burdenFocusError=false,spacingFocusError=false,benchHeightFocusError=false,holesFocusError=false;

    @Override
    public void onResume() {
        super.onResume();
        // Called each time the fragment returns to the foreground, so no soft keyboard stays open
        // from a previous screen.
        AppUtils.hideKeyboard(getActivity());

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // toolbarTitle is a static view on MainActivity, set here because the activity exists by
        // this point.
        MainActivity.toolbarTitle.setText("Quick calculations");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView=inflater.inflate(R.layout.fragment_volume_blast, container, false);

        // Determines which units the calculations must be for
        language= EncryptedPrefs.readDecrypted("Language");

        burdenInput=(EditText) rootView.findViewById(R.id.VolumeBlastBurden);
        spacingInput=(EditText) rootView.findViewById(R.id.VolumeBlastSpacing);
        benchHeightInput=(EditText) rootView.findViewById(R.id.VolumeBlastBenchHeight);
        holesInput=(EditText) rootView.findViewById(R.id.VolumeBlastNumberOfHoles);

        expandableLayout=(ExpandableLinearLayout)rootView.findViewById(R.id.expandableLayout);
        hiddenInput=(EditText) rootView.findViewById(R.id.hideedittext);
        RelativeLayout rulesOfThumb=(RelativeLayout) rootView.findViewById(R.id.rulesofThumb);
        arrowImage=(ImageView) rootView.findViewById(R.id.arr);

        resultLayout=(LinearLayout) rootView.findViewById(R.id.res_layout);

        volumeResultText=(TextView)rootView.findViewById(R.id.VolumeofBlastResult);
        // clearInputs runs before any TextWatcher is attached below, so blanking the fields here
        // does not trigger restrictInputTo6x2. It needs resultLayout and the four inputs, which
        // are looked up above.
        clearInputs();

        rulesOfThumbText=(TextView) rootView.findViewById(R.id.rulesofThumbTextview);
        rulesOfThumbText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus moves from all four inputs to hiddenInput so that no field stays active or
                // blue while the panel opens or closes.
                burdenInput.clearFocus();
                spacingInput.clearFocus();
                benchHeightInput.clearFocus();
                holesInput.clearFocus();
                hiddenInput.requestFocus();
                hideKeyboard();
                expandableLayout.toggle();
                // The arrow image is chosen from isExpanded as read after toggle: down_arr when it
                // reports expanded, up_arr otherwise.
                if(expandableLayout.isExpanded()){
                    arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.down_arr));
                }
                else {
                    arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.up_arr));
                    // Only on collapse is focus handed to the empty view, after the 200 ms delay
                    // in focusEmptyView.
                    focusEmptyView();
                }
            }
        });

        // All four fields start grey; the focus listeners below switch between grey, blue and red.
        burdenInput.getBackground().setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);

        spacingInput.getBackground().setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);

        benchHeightInput.getBackground().setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);

        holesInput.getBackground().setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);

        burdenInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus gives red only if the error flag is set and the field is empty;
                // non-numeric text still turns grey here. Example: with burden empty, pressing
                // Done in burden runs a calculation that sets the flag, and the handler then
                // clears focus, so the field turns red. Gaining focus clears the flag and turns
                // the field blue.
                if(!hasFocus)
                    if(burdenFocusError&&burdenInput.getText().toString().equals(""))
                        burdenInput.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
                    else
                        burdenInput.getBackground().setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
                 else {
                    if(burdenFocusError)
                        burdenFocusError=false;
                    burdenInput.getBackground().setColorFilter(getResources().getColor(R.color.active_blue), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });

        // Same three-colour rule as burden, driven by spacingFocusError.
        spacingInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus)
                    if(spacingFocusError&&spacingInput.getText().toString().equals(""))
                        spacingInput.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
                    else
                        spacingInput.getBackground().setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
                else {
                    if(spacingFocusError)
                        spacingFocusError=false;
                    spacingInput.getBackground().setColorFilter(getResources().getColor(R.color.active_blue), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });

        // Same three-colour rule as burden, driven by benchHeightFocusError.
        benchHeightInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus)
                    if(benchHeightFocusError&&benchHeightInput.getText().toString().equals(""))
                        benchHeightInput.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
                    else
                        benchHeightInput.getBackground().setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
                else {
                    if(benchHeightFocusError)
                        benchHeightFocusError=false;
                    benchHeightInput.getBackground().setColorFilter(getResources().getColor(R.color.active_blue), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });

        // Same three-colour rule as burden; the holes Done handler clears focus before it
        // calculates, so this blur sees flags left from an earlier calculation.
        holesInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus)
                    if(holesFocusError&&holesInput.getText().toString().equals(""))
                        holesInput.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
                    else
                        holesInput.getBackground().setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
                else {
                    if(holesFocusError)
                        holesFocusError=false;
                    holesInput.getBackground().setColorFilter(getResources().getColor(R.color.active_blue), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });

        // Bound here rather than with volumeResultText; it is only read by calculateVolume2D,
        // which cannot run before onCreateView returns.
        volumePerHoleText=(TextView)rootView.findViewById(R.id.VolumeBlastResult);

        burdenInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // After every edit the current text and the field itself are passed to
                // restrictInputTo6x2; the holes field gets no such watcher.
                AppUtils.restrictInputTo6x2(VolumeBlastFragment.this.burdenInput.getText().toString(), burdenInput);
            }
        });

        spacingInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppUtils.restrictInputTo6x2(VolumeBlastFragment.this.spacingInput.getText().toString(), spacingInput);
            }
        });

        benchHeightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppUtils.restrictInputTo6x2(VolumeBlastFragment.this.benchHeightInput.getText().toString(), benchHeightInput);
            }
        });

        // Without this call no Done action triggers a calculation.
        bindEditorActions();

        return rootView;
    }
    /**
     * Total volume. Example: burden 3, spacing 4, bench height 10 and holes 5 give 3×4×10 = 120,
     * then 120 × 5 = 600, shown as "600.0". With the French setting, 120 / 27 × 5 ≈ 22.2.
     */
    private void calculateVolume3D(){
        try{

            String burdenInputHelper,spacingInputHelper,benchHeightInputHelper,numberHolesInRowInputHelper;
            burdenInputHelper=burdenInput.getText().toString();
            spacingInputHelper=spacingInput.getText().toString();
            benchHeightInputHelper=benchHeightInput.getText().toString();
            numberHolesInRowInputHelper=holesInput.getText().toString();

            // Colours are updated before parsing, so they reflect the inputs even when a parse
            // below throws.
            updateFieldColors();

            double burdenHelper,spacingHelper,benchHeightHelper,numberHolesInRowHelper,volumeHelper;

            // An empty or non-numeric field throws NumberFormatException here and jumps to the
            // catch, which shows "0" but leaves the resultLayout outline as it was.
            burdenHelper=Double.parseDouble(burdenInputHelper);

            spacingHelper=Double.parseDouble(spacingInputHelper);

            benchHeightHelper=Double.parseDouble(benchHeightInputHelper);

            numberHolesInRowHelper=Double.parseDouble(numberHolesInRowInputHelper);

            volumeHelper=burdenHelper*spacingHelper*benchHeightHelper;

            if(language.equals(frenchLocale)){
                // Division happens before multiplying by the hole count, and holes can be
                // fractional because they are parsed as double.
                volumeHelper = (volumeHelper / 27) * numberHolesInRowHelper;
            }
            else {
                volumeHelper *= numberHolesInRowHelper;
            }

            // Locale.US fixes '.' as the decimal separator whatever the device locale, with one
            // decimal place, e.g. 22.222 becomes "22.2".
            String formattedVolume = String.format(Locale.US, "%.1f", volumeHelper);

            volumeResultText.setText(AppUtils.formatThousands(formattedVolume));

            // The blue outline is shown only when all four fields have text; in the Done handlers
            // calculateVolume2D runs afterwards and makes the final outline decision.
            if(AppUtils.hasText(burdenInput) && AppUtils.hasText(spacingInput) &&
                    AppUtils.hasText(benchHeightInput) && AppUtils.hasText(holesInput))
                resultLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
            else
                resultLayout.setBackground(null);

        } catch (Exception e) {
            // Catches any exception, including parse failures and a null language.
            Log.e("exception", e.toString());
            volumeResultText.setText("0");
        }

    }
    /**
     * Per-hole volume: the same product without the hole count. Example: 3 × 4 × 10 = 120, shown
     * as "120.0", or 120 / 27 ≈ "4.4" with the French setting.
     */
    private void calculateVolume2D(){
        try{

            String burdenInputHelper,spacingInputHelper,benchHeightInputHelper;
            burdenInputHelper=burdenInput.getText().toString();
            spacingInputHelper=spacingInput.getText().toString();
            benchHeightInputHelper=benchHeightInput.getText().toString();

            updateFieldColors();

            double burdenHelper,spacingHelper,benchHeightHelper,volumeHelper;

            burdenHelper=Double.parseDouble(burdenInputHelper);

            spacingHelper=Double.parseDouble(spacingInputHelper);

            benchHeightHelper=Double.parseDouble(benchHeightInputHelper);

            volumeHelper=burdenHelper*spacingHelper*benchHeightHelper;

            if(language.equals(frenchLocale)){
                volumeHelper = (volumeHelper / 27);
            }

            String formattedVolume = String.format(Locale.US, "%.1f", volumeHelper);

            volumePerHoleText.setText(AppUtils.formatThousands(formattedVolume));

            // The hole count is not used in this result, yet an empty holes field still removes
            // the outline while the per-hole value is shown.
            if(AppUtils.hasText(burdenInput) && AppUtils.hasText(spacingInput) &&
                    AppUtils.hasText(benchHeightInput) && AppUtils.hasText(holesInput))
                resultLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_back));
            else
                resultLayout.setBackground(null);

        } catch (Exception e) {
            Log.e("exception", e.toString());
            volumePerHoleText.setText("0");
            // Unlike calculateVolume3D, a failure here also removes the outline; since this method
            // runs second, a bad input always ends with no outline.
            resultLayout.setBackground(null);
        }

    }
    /**
     * Hides the soft keyboard for this fragment's window; any exception, such as a missing
     * activity or view, is ignored and the keyboard stays as it is.
     */
    private void hideKeyboard(){
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
        catch (Exception e){

        }
    }

    /**
     * Every action hides the keyboard, but only Done calculates. Each listener returns true, so
     * the action is always consumed and the keyboard does not move focus to the next field by
     * itself.
     */
    private void bindEditorActions() { // called methods after done button of keyboard
        try {

            holesInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Hides keyboard
                    hideKeyboard();
                    // Masking keeps only the action bits of actionId, so the comparison with
                    // IME_ACTION_DONE is not disturbed by other bits.
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        // Here focus is cleared before calculating, unlike the other three
                        // handlers; burden focus is cleared too.
                        holesInput.clearFocus();
                        burdenInput.clearFocus();
                        calculateVolume3D();
                        calculateVolume2D();
                    }
                    return true;
                }
            });

            benchHeightInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    hideKeyboard();
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        // Calculating before clearFocus means the flags are already true when the
                        // field blurs, so an empty bench height turns red.
                        calculateVolume3D();
                        calculateVolume2D();
                        benchHeightInput.clearFocus();
                    }
                    return true;
                }
            });

            spacingInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    hideKeyboard();
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        // Same order as the bench height handler: calculate, then blur so an empty
                        // spacing field turns red.
                        calculateVolume3D();
                        calculateVolume2D();
                        spacingInput.clearFocus();
                    }
                    return true;
                }
            });

            burdenInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    hideKeyboard();
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        // Same order again; blurring after the calculation lets an empty burden
                        // field turn red.
                        calculateVolume3D();
                        calculateVolume2D();
                        burdenInput.clearFocus();
                    }
                    return true;
                }
            });
        }
        catch (Exception e){
        }
    }

    /**
     * Blanks the four inputs and removes the result outline; the two result texts keep their last
     * values.
     */
    public void clearInputs(){
        resultLayout.setBackground(null);

        burdenInput.setText("");

        spacingInput.setText("");

        benchHeightInput.setText("");

        holesInput.setText("");
    }

    /**
     * Every call first sets all four error flags, then colours each field red if it is empty or
     * Float.parseFloat rejects it, grey otherwise. Example: "1.2.3" turns red and "2.5" turns
     * grey. Grey also replaces the blue of a field that still has focus.
     */
    private void updateFieldColors() {
        burdenFocusError=true;
        spacingFocusError=true;
        benchHeightFocusError=true;
        holesFocusError=true;

        if(burdenInput.getText().toString().isEmpty()){
            burdenInput.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        }
        else {
            try {
                Float helperFloat = Float.parseFloat(burdenInput.getText().toString());
                burdenInput.getBackground().setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
            } catch (Exception e) {
                burdenInput.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
            }
        }

        if(spacingInput.getText().toString().isEmpty()){
            spacingInput.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        }
        else {
            try {
                Float helperFloat = Float.parseFloat(spacingInput.getText().toString());
                spacingInput.getBackground().setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
            }
            catch (Exception e){
                spacingInput.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
            }
        }

        if(benchHeightInput.getText().toString().isEmpty()){
            benchHeightInput.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        }
        else {
            try {
                Float helperFloat = Float.parseFloat(benchHeightInput.getText().toString());
                benchHeightInput.getBackground().setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
            }
            catch (Exception e){
                benchHeightInput.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
            }
        }

        if(holesInput.getText().toString().isEmpty()){
            holesInput.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        }
        else {
            try {
                Float helperFloat = Float.parseFloat(holesInput.getText().toString());
                holesInput.getBackground().setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
            }
            catch (Exception e){
                holesInput.getBackground().setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
            }
        }

    }
    /**
     * After 200 ms the empty view's parent is asked to give focus to R.id.empty. The Handler posts
     * to the looper of the calling thread, here the UI thread of the click listener.
     */
    private void focusEmptyView(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View emptyView=rootView.findViewById(R.id.empty);
                ViewParent parentView=emptyView.getParent();
                parentView.requestChildFocus(emptyView,emptyView);
            }
        },200);
    }
}
