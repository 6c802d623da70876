/*
 * Builds a contact form with name, e-mail, country and message fields, plus three icons that open
 * a web page, a mail composer or a second web page. The view and every listener are created once
 * and kept in rootView, so later onCreateView calls return the same form with its text intact.
 * Each text change runs updateSendButton, which enables the send card only when the name, e-mail
 * and message are non-empty and the country exactly matches an entry of CountryData.countries.
 * Tapping the card runs validateForm, which marks bad fields and opens showConfirmDialog only when
 * all checks pass. Focus listeners undo those marks when a field is re-entered, and the hidden
 * fakeInput takes focus whenever the real fields must lose it.
 */
package bme.aright.blastingguide.fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import dialog.OkMessageDialog;
import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;
import bme.aright.blastingguide.utility.AppUtils;
import bme.aright.blastingguide.utility.CountryData;

public class ContactFragment extends Fragment
{
    /**
     * fakeInput is never read; it only receives focus, so the real fields lose it and their focus
     * listeners switch their icons back to gray.
     */
    private EditText nameInput,
                     emailInput,
                     messageInput,
                     fakeInput;

    private TextInputLayout nameLayout,
                            emailLayout,
                            countryLayout;

    private AutoCompleteTextView countryInput;
    private CardView sendButton;
    private ImageView linkedinIcon, earthIcon, mailIcon;
    private ImageView nameIcon, emailIcon, countryIcon;
    /**
     * Kept across onCreateView calls; null means the layout has not been inflated yet.
     */
    private View rootView;



    /**
     * Runs after the host activity exists and writes this screen's title into MainActivity's
     * static toolbarTitle.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        MainActivity.toolbarTitle.setText("Contact Example Co");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only the first call inflates and wires the views; later calls skip this block and return
        // the cached view, so listeners are never added twice and typed text survives.
        if ( rootView == null )
        {
            rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
            nameInput = (EditText) rootView.findViewById(R.id.edittext_name);
            emailInput = (EditText) rootView.findViewById(R.id.edittext_email);
            messageInput = (EditText) rootView.findViewById(R.id.edittext_msg);
            fakeInput = (EditText) rootView.findViewById(R.id.edittext_fake);
            countryInput = (AutoCompleteTextView) rootView.findViewById(R.id.country_email);
            sendButton = (CardView) rootView.findViewById(R.id.send_bt);
            nameIcon = (ImageView) rootView.findViewById(R.id.imageview_name);
            countryIcon = (ImageView) rootView.findViewById(R.id.imageview_country);
            emailIcon = (ImageView) rootView.findViewById(R.id.imageview_email);
            nameLayout = (TextInputLayout) rootView.findViewById(R.id.name_txtinput);
            emailLayout = (TextInputLayout) rootView.findViewById(R.id.email_txtinput);
            countryLayout = (TextInputLayout) rootView.findViewById(R.id.country_txtinput);
            linkedinIcon = (ImageView) rootView.findViewById(R.id.linkedin_iv);
            earthIcon = (ImageView) rootView.findViewById(R.id.earth_iv);
            mailIcon = (ImageView) rootView.findViewById(R.id.email_iv);

            // Starts disabled because every field is empty; setEnabled(true) is reached only from
            // updateSendButton.
            sendButton.setEnabled(false);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.instance, android.R.layout.select_dialog_item, CountryData.countries);
            // Suggestions appear only after two characters have been typed.
            countryInput.setThreshold(2);
            countryInput.setAdapter(adapter);

            // Picking a suggestion writes that exact list string into the field, which is what
            // updateSendButton needs to accept the country; the keyboard is then toggled and focus
            // moves to fakeInput, so the country icon turns gray.
            countryInput.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    AppUtils.toggleKeyboard(getActivity());
                    countryInput.clearFocus();
                    fakeInput.requestFocus();
                }
            });

            // A disabled card gets no clicks, so validateForm only runs once updateSendButton has
            // seen all fields filled and a listed country; the e-mail pattern is the check that
            // can still fail here.
            sendButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    validateForm();
                }
            });

            // On focus, clears any error left by validateForm and restores the normal hint and
            // text styles; the icon is blue while focused and gray once focus leaves.
            nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View view, boolean focused)
                {
                    if ( focused )
                    {
                        AppUtils.showKeyboard(MainActivity.instance);

                        nameLayout.setError(null);
                        nameLayout.setHint("Your name");

                        nameInput.setTextAppearance(MainActivity.instance, R.style.TextLabehintcolor );

                        nameLayout.setHintTextAppearance(R.style.errorTextInputLayout  );

                        nameIcon.setColorFilter(getResources().getColor(R.color.active_blue), PorterDuff.Mode.SRC_ATOP);
                    }
                    else
                    {
                        nameIcon.setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            });

            // Same reset as the name field, applied to the e-mail layout, text and icon.
            emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View view, boolean focused)
                {
                    if ( focused )
                    {
                        AppUtils.showKeyboard(MainActivity.instance);

                        emailLayout.setError(null);
                        emailLayout.setHint("E-mail address");

                        emailInput.setTextAppearance(MainActivity.instance, R.style.TextLabehintcolor );

                        emailLayout.setHintTextAppearance(R.style.errorTextInputLayout  );

                        emailIcon.setColorFilter(getResources().getColor(R.color.active_blue), PorterDuff.Mode.SRC_ATOP);
                    }
                    else
                    {
                        emailIcon.setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            });

            // Same reset as the name field, applied to the country layout, text and icon.
            countryInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View view, boolean focused)
                {
                    if ( focused )
                    {
                        AppUtils.showKeyboard(MainActivity.instance);

                        countryLayout.setError(null);
                        countryLayout.setHint("Country");

                        countryInput.setTextAppearance(MainActivity.instance, R.style.TextLabehintcolor );

                        countryLayout.setHintTextAppearance(R.style.errorTextInputLayout  );

                        countryIcon.setColorFilter(getResources().getColor(R.color.active_blue), PorterDuff.Mode.SRC_ATOP);
                    }
                    else
                    {
                        countryIcon.setColorFilter(getResources().getColor(R.color.inactive_gray), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            });

            // The message field has no TextInputLayout, so its error state lives in its background
            // drawable and hint. This listener swaps the background on each focus change, and on
            // both branches it sets the hint color back from validateForm's red to gray.
            messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View view, boolean focused)
                {
                    if ( focused )
                    {
                        AppUtils.showKeyboard(MainActivity.instance);
                        messageInput.setBackground(getResources().getDrawable(R.drawable.active_blue_back));
                        messageInput.setHint("Message");
                    }
                    else
                    {
                        messageInput.setBackground(getResources().getDrawable(R.drawable.rect_back));
                    }

                    messageInput.setHintTextColor(getResources().getColor(R.color.inactive_gray));
                }
            });

            // Each of the four watchers recomputes the send card on every edit, including the
            // programmatic clears in showConfirmDialog.
            nameInput.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s)
                {
                    updateSendButton();
                }
            });

            emailInput.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s)
                {
                    updateSendButton();
                }
            });

            messageInput.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s)
                {
                    updateSendButton();
                }
            });

            // A country typed by hand enables sending only if it equals a list entry exactly, so a
            // trailing space or a different letter case leaves the card disabled.
            countryInput.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s)
                {
                    updateSendButton();
                }
            });

            // Opens the profile page URL through openUrl.
            linkedinIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    openUrl("https://www.linkedin.com/mwlite/company/example-company");
                }
            });

            // ACTION_SENDTO with a mailto URI offers only apps that handle e-mail addresses.
            mailIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Addressed to the head office; the chooser also copes with no mail app.
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:sales.za@company.example"));

                    startActivity(Intent.createChooser(mailIntent, null));
                }
            });

            earthIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    openUrl("http://www.company.example/");
                }
            });

            // The form opens with the name field focused and the keyboard shown, which also
            // happens only on the first inflation.
            nameInput.requestFocus();
            AppUtils.showKeyboard(getActivity());
        }

        return rootView;
    }


    /**
     * Hands the URL to any app that can view it, started from MainActivity.instance rather than
     * from the fragment.
     */
    private void openUrl(String url)
    {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        MainActivity.instance.startActivity(intent);
    }


    /**
     * Focus moves to fakeInput before the checks below, so each field's lost-focus branch sets its
     * icon gray first. If focus moved afterwards, that gray would overwrite the red error colors
     * set here.
     */
    private void validateForm()
    {
        nameInput.clearFocus();
        emailInput.clearFocus();
        countryInput.clearFocus();
        messageInput.clearFocus();

        fakeInput.requestFocus();

        if (nameInput.getText().toString().equals(""))
        {
            // A one-space error switches the layout into its error state, while the readable
            // message goes into the hint.
            nameLayout.setError(" ");
            nameLayout.setHint("Invalid name");

            nameIcon.setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        }

        // An empty address and one that fails Patterns.EMAIL_ADDRESS get the same mark. The
        // pattern is checked only here and not in updateSendButton, so an address such as "abc"
        // enables the card but fails on tap.
        if (emailInput.getText().toString().equals(""))
        {
            emailLayout.setError(" ");
            emailLayout.setHint("Invalid email-address");

            emailIcon.setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        }
        else
        {
            // Check if e-mail address is valid
            if ( !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches() )
            {
                emailLayout.setError(" ");
                emailLayout.setHint("Invalid email-address");

                emailIcon.setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
            }
        }

        // Only emptiness is tested here, because list membership was already required to enable
        // the card.
        if ( countryInput.getText().toString().equals("") )
        {
            countryLayout.setError(" ");
            countryLayout.setHint("Invalid country");

            countryIcon.setColorFilter(getResources().getColor(R.color.error_red), PorterDuff.Mode.SRC_ATOP);
        }

        if ( messageInput.getText().toString().equals("") )
        {
            messageInput.setBackground(getResources().getDrawable(R.drawable.rect_back_error));
            messageInput.setHint("Invalid message");
            messageInput.setHintTextColor(getResources().getColor(R.color.error_red));
        }

        // Repeats the checks above as one condition, so the dialog opens only when no field was
        // marked.
        if (!nameInput.getText().toString().equals("") &&
             !emailInput.getText().toString().equals("") && Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches() &&
             !countryInput.getText().toString().equals("") &&
             !messageInput.getText().toString().equals("") )
        {
            showConfirmDialog();
        }
    }




    /**
     * Any empty name, e-mail or message greys out and disables the card without scanning the list.
     * Otherwise a linear scan of CountryData.countries decides: a hit enables the card, and a miss
     * such as "France " with a trailing space disables it.
     */
    private void updateSendButton()
    {
        boolean validCountry = false;

        if ( !nameInput.getText().toString().isEmpty() &&
              !emailInput.getText().toString().isEmpty() &&
              !messageInput.getText().toString().isEmpty() )
        {
            // Check if it's a country from the list
            for ( int i = 0; i < CountryData.countries.length; i++ )
            {
                if ( countryInput.getText().toString().equals(CountryData.countries[i]) )
                {
                    validCountry = true;
                    break;
                }
            }

            if ( validCountry )
            {
                sendButton.setCardBackgroundColor(getResources().getColor(R.color.reg_bt_active));
                sendButton.setEnabled(true);
            }
            else
            {
                sendButton.setCardBackgroundColor(getResources().getColor(R.color.reg_bt_inactive));
                sendButton.setEnabled(false);
            }
        }
        else
        {
            sendButton.setCardBackgroundColor(getResources().getColor(R.color.reg_bt_inactive));
            sendButton.setEnabled(false);
        }
    }


    /**
     * Either dialog button dismisses the dialog and empties all four fields. Each setText("")
     * fires that field's watcher, so the send card ends up disabled again.
     */
    private void showConfirmDialog()
    {
        final OkMessageDialog confirmDialog = new OkMessageDialog(MainActivity.instance, R.style.DialogShort);
        confirmDialog.show();

        confirmDialog.okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirmDialog.dismiss();

                nameInput.setText("");
                emailInput.setText("");
                messageInput.setText("");
                countryInput.setText("");
            }
        });

        confirmDialog.crossButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirmDialog.dismiss();

                nameInput.setText("");
                emailInput.setText("");
                messageInput.setText("");
                countryInput.setText("");
            }
        });

        confirmDialog.show();
    }

}
