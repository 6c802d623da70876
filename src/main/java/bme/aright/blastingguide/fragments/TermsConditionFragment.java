/*
 * Shows the terms-and-conditions screen, where each of two text views opens an external web page
 * in whatever app handles a view intent. The layout is inflated and both listeners are attached
 * only on the first onCreateView call, and later calls return the cached rootView.
 */
package bme.aright.blastingguide.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bme.aright.blastingguide.R;

public class TermsConditionFragment extends Fragment {
    private View rootView;
    TextView termsTextView;
    TextView privacyPolicyTextView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_terms_condition, container, false);
            termsTextView = (TextView) rootView.findViewById(R.id.textview_term_policy);
            privacyPolicyTextView = (TextView) rootView.findViewById(R.id.privacy_policy);
            privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent carries a fixed web address and is started through the fragment,
                    // which hands it to the hosting activity.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/privacy-policy"));
                    startActivity(browserIntent);
                }
            });
            termsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This follows the same pattern as the privacy link but points at the standard
                    // terms page.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/standard-terms-and-conditions"));
                    startActivity(browserIntent);
                }
            });
        }

        return rootView;
    }
}
