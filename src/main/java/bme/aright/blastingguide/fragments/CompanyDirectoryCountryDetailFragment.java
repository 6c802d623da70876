/*
 * Shows one country's entry in the company directory, built from the fragment's argument Bundle: a
 * title, a description, and up to two contact people, each with a name, contact, email and photo.
 * onCreateView inflates and fills the layout once and caches it in rootView. setPersonImage maps a
 * person's name to a drawable and is called for the first person, and also for the second when
 * "noofperson" is "2". One title value skips filling the view and instead makes the shared
 * MainActivity instance show ContactFragment. onActivityCreated sets the shared toolbar title.
 */
package bme.aright.blastingguide.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;

public class CompanyDirectoryCountryDetailFragment extends Fragment {
	private View rootView;
	private Bundle arguments;
	private TextView titleText, descriptionText, nameText, contactText, emailText,
			nameSecondText, contactSecondText, emailSecondText;
	private ImageView imageView, secondImageView;
	private LinearLayout secondLayout;
	/**
	 * These are copied from the arguments only on the non-head-office path, so on the other path
	 * personCount keeps its empty default and the second-person block is skipped.
	 */
	String personCount = "", secondName = "", secondEmail = "", secondContact="";

	/**
	 * Works in two steps: the name is matched exactly and case-sensitively to an index from 0 to
	 * 11, and then the index picks a drawable. A null name makes the string switch throw, and the
	 * catch only logs it, which leaves the image unchanged.
	 */
	private void setPersonImage(String personName, ImageView img) {
		try {
			// -1 stands for "no match" and sends the second switch to its default branch.
			int personIndex = -1;
			switch (personName) {
			case "Adam Baker":
				personIndex = 0;
				break;
			case "Ben Carter":
				personIndex = 1;
				break;
			case "Colin Dale":
				personIndex = 2;
				break;
			case "David Evans":
				personIndex = 3;
				break;
			case "Eric Fisher":
				personIndex = 4;
				break;
			case "Frank Green":
				personIndex = 5;
				break;
			case "George Hill":
				personIndex = 6;
				break;
			case "Henry Irwin":
				personIndex = 7;
				break;
			case "Ian Jones":
				personIndex = 8;
				break;
			case "Jack Lewis":
				personIndex = 9;
				break;
			case "Kevin Moore":
				personIndex = 10;
				break;
			case "Leo Nash":
				personIndex = 11;
				break;
			}

			// For example, the third listed name gives index 2 and its drawable, while any name
			// that is not listed keeps -1.
			switch (personIndex) {
			case 0:
				img.setBackgroundResource(R.drawable.directory_charles_hurley);
				break;
			case 1:
				img.setBackgroundResource(R.drawable.directory_donald);
				break;
			case 2:
				img.setBackgroundResource(R.drawable.directory_mike_klaasen);
				break;
			case 3:
				img.setBackgroundResource(R.drawable.directory_johannes);
				break;
			case 4:
				img.setBackgroundResource(R.drawable.directory_terrance);
				break;
			case 5:
				img.setBackgroundResource(R.drawable.directory_tinus_strauss_snr);
				break;
			case 6:
				img.setBackgroundResource(R.drawable.directory_johannes);
				break;
			case 7:
				img.setBackgroundResource(R.drawable.directory_umesh_chikka);
				break;
			case 8:
				img.setBackgroundResource(R.drawable.directory_cliff_kelly);
				break;
			case 9:
				img.setBackgroundResource(R.drawable.agusman);
				break;
			case 10:
				img.setBackgroundResource(R.drawable.wayde);
				break;
			case 11:
				img.setBackgroundResource(R.drawable.charlvorster);
				break;
			default:
				// Resource id 0 clears any background, so an unknown person shows no photo.
				img.setBackgroundResource(0);
			}
		} catch (Exception e) {
			Log.d("BlastingGuideLog", e.toString());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflation and binding happen only on the first call, so the arguments are read once per
		// fragment instance and later calls return the same filled tree.
		if (rootView == null) {

			rootView = inflater.inflate(
					R.layout.fragment_company_directory_country_detail,
					container, false);

			// Detail UI
			titleText = (TextView) rootView
					.findViewById(R.id.coundtry_detail_title);
			descriptionText = (TextView) rootView.findViewById(R.id.desc);
			nameText = (TextView) rootView.findViewById(R.id.name);
			contactText = (TextView) rootView.findViewById(R.id.contact);
			emailText = (TextView) rootView.findViewById(R.id.email);
			imageView = (ImageView) rootView.findViewById(R.id.image);

			secondLayout = (LinearLayout) rootView.findViewById(R.id.second_layout);
			nameSecondText = (TextView) rootView.findViewById(R.id.name_second);
			contactSecondText = (TextView) rootView.findViewById(R.id.contact_second);
			emailSecondText = (TextView) rootView.findViewById(R.id.email_second);
			secondImageView = (ImageView) rootView.findViewById(R.id.imageSecond);

			// When no Bundle was supplied, the inflated views keep their layout defaults.
			arguments = getArguments();
			if (arguments != null) {

				// The head office is shown on the contact page instead
				if (arguments.getString("title").equalsIgnoreCase("South Africa (Head Office)")) {
					// The replacement is requested with false as the second argument, and this
					// fragment still returns its inflated but unfilled view.
					ContactFragment contactUsFragment = new ContactFragment();
					((MainActivity) MainActivity.instance)
							.showFragment(contactUsFragment, false,
									"ContactUsFragment",
									"ContactUsFragment");
				} else {
					titleText.setText(arguments.getString("title"));
					descriptionText.setText(arguments.getString("desc"));
					nameText.setText(arguments.getString("name"));
					contactText.setText(arguments.getString("contact"));
					emailText.setText(arguments.getString("email"));
					personCount = arguments.getString("noofperson");
					secondName = arguments.getString("name2");
					secondEmail = arguments.getString("email2");
					secondContact = arguments.getString("contact2");
					setPersonImage(arguments.getString("name"), imageView);
					// An empty description is hidden with GONE so that it takes up no space in the
					// layout.
					if(arguments.getString("desc").equals("")){
						descriptionText.setVisibility(View.GONE);
					}
				}

				// Only the exact string "2" reveals the second person, and any other count leaves
				// secondLayout as the layout declares it.
				if (personCount.equals("2")) {
					// setting second content
					secondLayout.setVisibility(View.VISIBLE);
					nameSecondText.setText(secondName);
					emailSecondText.setText(secondEmail);
					contactSecondText.setText(secondContact);
					setPersonImage(secondName, secondImageView);
				}

			}

		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs each time the hosting activity is created, so the static toolbar title shows this
		// text whatever the previous screen set.
		MainActivity.toolbarTitle.setText("Company directory");
	}

}
